/*
 * Provides an open Builder on the shared topic-and-button dialog base that sets vertical
 * orientation and keeps its settings in AlertParams5.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.widget.LinearLayout

class AlertDialogProvider5 {
	open class Builder(
			context: Context
	) : BaseTopicAndButtonAlertDialogProvider.Builder(context) {

		init {
			orientation = LinearLayout.VERTICAL
		}

		override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
			return AlertParams5()
		}
	}
}
