/*
 * Provides an open Builder on the shared topic-and-button dialog base that sets horizontal
 * orientation and keeps its settings in AlertParams6_7.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.widget.LinearLayout

class AlertDialogProvider6_7 {
	open class Builder(
			context: Context
	) : BaseTopicAndButtonAlertDialogProvider.Builder(context) {

		init {
			orientation = LinearLayout.HORIZONTAL
		}

		override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
			return AlertParams6_7()
		}

		/**
		 * These setters cast the params to AlertParams6_7, so getAlertParams must return the
		 * createAlertParams object. Each setter returns the builder for chaining.
		 */
		fun setCancelable(cancelable: Boolean): Builder {
			(getAlertParams() as AlertParams6_7).let {
				it.setCancelable(cancelable)
			}
			return this
		}

		fun setAlternateStyle(alternateStyle: Boolean): Builder {
			(getAlertParams() as AlertParams6_7).setAlternateStyle(alternateStyle)
			return this
		}
	}
}
