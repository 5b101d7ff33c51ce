/*
 * Provides a Builder on the shared topic-and-button dialog base that sets horizontal orientation
 * and keeps its settings in ContentAlertParams.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.widget.LinearLayout

class AlertDialogContentViewProvider {
	class Builder(
			context: Context
	) : BaseTopicAndButtonAlertDialogProvider.Builder(context) {

		init {
			orientation = LinearLayout.HORIZONTAL
		}

		override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
			return ContentAlertParams()
		}
	}
}
