/*
 * Builds alert dialogs whose body is centred grey content text or, when there is no text, a blank
 * spacer. The Builder fills an AlertParams with the text and a default 14sp pixel size. create
 * places those params in a new provider wrapped in a ContentDialog, and createContentView reads
 * them back to build the body.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cytavel.ui.R
import com.cytavel.ui.util.setLineSpacing

open class AlertDialogProvider1_2_4_X : BaseTopicAndButtonAlertDialogProvider() {

	/**
	 * The cast only holds when the params came from this Builder, whose createAlertParams returns
	 * this AlertParams type.
	 */
	private fun getTypedAlertParams(): AlertParams {
		return alertParams as AlertParams
	}

	override fun createContentView(context: Context): View? {
		// With no content text, an empty ImageView with 15dp bottom padding only adds spacing.
		// Otherwise the content text is shown as centred grey text.
		return if (getTypedAlertParams().getContentText().isNullOrEmpty()) {
			ImageView(context).also {
				it.setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp))
			}
		} else {
			TextView(context).also {
				// Tags the text view as tag_content_text_view so it can be looked up by that tag.
				setViewTag(it, "tag_content_text_view")
				it.text = getTypedAlertParams().getContentText()
				// The unit is raw pixels because the Builder stores the value already converted by
				// getDimensionPixelSize.
				it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTypedAlertParams().getContentTextSize().toFloat())
				it.setTextColor(ContextCompat.getColor(context, R.color.hmui_config_color_666666))
				it.gravity = Gravity.CENTER
				it.typeface = Typeface.DEFAULT
				it.setLineSpacing()
				// Padding is 25dp at each side, 10dp on top and 15dp at the bottom, so the bottom
				// gap matches the spacer's.
				it.setPadding(context.resources.getDimensionPixelSize(R.dimen.hmui_size_25dp),
						context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp),
						context.resources.getDimensionPixelSize(R.dimen.hmui_size_25dp),
						context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp))
			}
		}
	}

	open class Builder(
			context: Context
	) : BaseTopicAndButtonAlertDialogProvider.Builder(context) {

		init {
			orientation = LinearLayout.HORIZONTAL
			(getAlertParams() as AlertParams).let {
				// Default size, converted to pixels here so createContentView can apply it with
				// COMPLEX_UNIT_PX.
				it.setContentTextSize(context.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp))
			}
		}

		override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
			return AlertParams()
		}

		/**
		 * Stores the text in the params. Empty text later selects the spacer instead of a
		 * TextView.
		 */
		fun setContentText(contentText: CharSequence): Builder {
			(getAlertParams() as AlertParams).let {
				it.setContentText(contentText)
			}
			return this
		}

		/**
		 * Each call makes a new provider and gives it this builder's params, which
		 * createContentView then reads.
		 */
		open fun create(): ContentDialog {
			return ContentDialog(context, AlertDialogProvider1_2_4_X().also {
				it.alertParams = getAlertParams()
			})
		}
	}


	/**
	 * Adds content text and its pixel size to the base params. Null or empty text selects the
	 * spacer body.
	 */
	class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {
		private var contentText: CharSequence? = null
		/**
		 * Size in pixels, 0 until the Builder sets the 14sp default.
		 */
		private var contentTextSize = 0

		fun setContentText(contentText: CharSequence?) {
			this.contentText = contentText
		}

		fun setContentTextSize(contentTextSize: Int) {
			this.contentTextSize = contentTextSize
		}

		fun getContentText(): CharSequence? {
			return contentText
		}

		fun getContentTextSize(): Int {
			return contentTextSize
		}
	}

}
