/*
 * Groups four values with data-class equality and destructuring; toString prints them by position
 * as field1 through field4.
 */
package app.tuple

data class Tuple4<T1, T2, T3, T4>(
        val first: T1,
        val second: T2,
        val third: T3,
        val fourth: T4
) : Tuple {

    override fun toString(): String {
        return "Tuple4(field1=$first, field2=$second, field3=$third, field4=$fourth)"
    }
}
