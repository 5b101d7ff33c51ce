/*
 * Visibility shortcuts; hide uses GONE, so the view also gives up its layout space.
 */
package app.common

import android.view.View

fun View.setVisible(visible: Boolean) {
    if (visible) show() else hide()
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
