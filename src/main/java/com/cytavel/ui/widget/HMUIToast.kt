/*
 * Shows a centered custom toast with optional text and icon, built through a private Builder from
 * the static entry points in the companion object. Each entry point builds a fresh instance that
 * copies the builder's fields and immediately calls show. The companion holds state shared by
 * every call: the last toast, its text and icon, and when it was shown. show uses that state to
 * drop an identical request made within two seconds and to cancel the previous toast before
 * showing a new one.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.res.Drawables
import app.res.Ids
import app.ui.res.Layouts

class HMUIToast private constructor(builder: Builder) {
    private val text = builder.text
    private val icon = builder.icon
    private val duration = builder.duration
    /**
     * Stores the application context rather than the caller's context, and uses it for the Toast
     * and for inflation.
     */
    private val context = builder.context.applicationContext

    private class Builder(var context: Context) {
        var text: String? = ""
        /**
         * -1 means no icon; show picks the text-only layout whenever icon is negative.
         */
        var icon = -1
        /**
         * 0 equals Toast.LENGTH_SHORT.
         */
        var duration: Int = 0
        fun build(): HMUIToast {
            return HMUIToast(this)
        }
    }

    private fun show() {
        // Nothing to display when there is no icon and the text is null or empty, so it returns
        // before touching the shared last-toast state.
        if (icon < 0 && (text == null || text!!.isEmpty())) {
            return
        }
        // Skip an identical toast shown less than two seconds ago
        if (lastToast != null && lastText == text && lastIcon == icon && System.currentTimeMillis() - lastShowTime < 2000) {
            return
        }
        // The previous toast is cancelled even if its duration has not elapsed, so at most one of
        // these toasts is visible.
        lastToast?.cancel()
        val toast = Toast(context)
        toast.duration = duration
        toast.setGravity(Gravity.CENTER, 0, 0)

        // A negative icon selects the text-only layout, whose root view is cast to TextView.
        // Otherwise the image layout is used, and its tip text is hidden when empty; for example,
        // toastSuccess(ctx) shows only the icon.
        val contentView = if (this.icon < 0) {
            (LayoutInflater.from(context).inflate(
                Layouts.hmui_text_toast,
                null
            ) as TextView).apply {
                text = this@HMUIToast.text
            }
        } else {
            LayoutInflater.from(context).inflate(Layouts.hmui_image_toast, null).apply {
                findViewById<TextView>(Ids.tv_tip).apply {
                    text = this@HMUIToast.text
                    visibility = if (this@HMUIToast.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                findViewById<ImageView>(Ids.iv_icon)
                    .setImageResource(this@HMUIToast.icon)
            }

        }
        toast.view = contentView
        // Records the values that the duplicate check compares on the next call.
        lastIcon = this.icon
        lastText = text
        lastShowTime = System.currentTimeMillis()
        toast.show()
        lastToast = toast
    }

    companion object {
        @JvmStatic
        fun toast(context: Context, text: String?) {
            Builder(context).apply {
                this.text = text
                this.duration = Toast.LENGTH_SHORT
            }.build().show()
        }

        @JvmStatic
        fun toastLong(context: Context, text: String?) {
            Builder(context).apply {
                this.text = text
                this.duration = Toast.LENGTH_LONG
            }.build().show()
        }

        @JvmStatic
        fun toastSuccess(context: Context, text: String? = "") {
            Builder(context).apply {
                this.text = text
                this.icon = Drawables.hmui_pop_icon_success
                this.duration = Toast.LENGTH_SHORT
            }.build().show()
        }

        @JvmStatic
        fun toastFail(context: Context, text: String? = "") {
            Builder(context).apply {
                this.text = text
                this.icon = Drawables.hmui_pop_icon_failed
                this.duration = Toast.LENGTH_SHORT
            }.build().show()
        }

        @JvmStatic
        fun toastWarning(context: Context, text: String? = "") {
            Builder(context).apply {
                this.text = text
                this.icon = Drawables.hmui_pop_icon_alert
                this.duration = Toast.LENGTH_SHORT
            }.build().show()
        }

        /**
         * Applies block to a fresh Builder and returns the built toast without showing it.
         */
        private fun build(context: Context, block: Builder.() -> Unit): HMUIToast {
            return Builder(context).apply {
                block()
            }.build()
        }


        /**
         * A null lastToast means nothing has been shown yet, which disables the duplicate check.
         */
        private var lastToast: Toast? = null
        private var lastText: String? = ""
        private var lastIcon = -1
        private var lastShowTime = -1L


    }
}
