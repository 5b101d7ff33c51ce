/*
 * Holds two values as a data class, printed as field1 and field2.
 */
package app.tuple

data class Tuple2<T1, T2>(val first: T1, val second: T2) : Tuple {

    override fun toString(): String {
        return "Tuple2(field1=$first, field2=$second)"
    }

}
