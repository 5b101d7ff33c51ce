/*
 * Holds three values with data-class equality and destructuring; toString labels them field1 to
 * field3.
 */
package app.tuple

data class Tuple3<T1, T2, T3>(
        val first: T1,
        val second: T2,
        val third: T3
) : Tuple {

    override fun toString(): String {
        return "Tuple3(field1=$first, field2=$second, field3=$third)"
    }

}
