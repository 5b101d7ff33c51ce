/*
 * Bundles an icon id, a color and a label text; icon is exposed only through getIcon().
 */
package app.battery

data class BatteryRes(private var icon: Int, val color: Int, val text: String) {

    fun getIcon(): Int = icon
}
