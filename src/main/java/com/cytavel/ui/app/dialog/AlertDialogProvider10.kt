/*
 * Provides an open Builder on the shared topic-and-button dialog base that sets horizontal
 * orientation and keeps its settings in AlertParams10.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.widget.LinearLayout

class AlertDialogProvider10 {
	open class Builder(
			context: Context
	) : BaseTopicAndButtonAlertDialogProvider.Builder(context) {

		init {
			orientation = LinearLayout.HORIZONTAL
		}

		override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
			return AlertParams10()
		}
	}
}
