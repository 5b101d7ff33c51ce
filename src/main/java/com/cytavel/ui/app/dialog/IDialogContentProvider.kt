/*
 * Defines the callbacks ContentDialog makes during its construction: setupDialog first, then
 * createTopView, createContentView, createBottomView and createButtonView in that order, then
 * layoutViews with their results. Returning null from a create method leaves that slot empty.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

interface IDialogContentProvider {
    companion object Holder

    fun setupDialog(context: Context, dialog: ContentDialog, container: RelativeLayout, topContainer: FrameLayout, contentContainer: FrameLayout, bottomContainer: FrameLayout)

    fun createTopView(context: Context): View?

    fun createContentView(context: Context): View?

    fun createBottomView(context: Context): View?

    fun createButtonView(context: Context): View?

    fun layoutViews(context: Context, container: RelativeLayout, topView: View?, contentView: View?, bottomView: View?, buttonView: View?)

    /**
     * buttonType and isEnabled are vals fixed at 0 and true; only text and the listener can be
     * changed.
     */
    class ButtonConfig {
        @ButtonType
        val buttonType: Int = 0
        var text: CharSequence = ""
        var onClickListener: View.OnClickListener? = null
        val isEnabled: Boolean = true
    }

    /**
     * Source retention, so neither annotation is kept in compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewTag
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonType
}
