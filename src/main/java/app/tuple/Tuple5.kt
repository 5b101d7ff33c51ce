/*
 * Groups five values with data-class equality, hashing and componentN destructuring; toString
 * prints them by position as field1 through field5.
 */
package app.tuple

data class Tuple5<T1, T2, T3, T4, T5>(
        val first: T1,
        val second: T2,
        val third: T3,
        val fourth: T4,
        val fifth: T5) : Tuple {

    override fun toString(): String {
        return "Tuple5(field1=$first, field2=$second, field3=$third, field4=$fourth, field5=$fifth)"
    }

}
