package com.cytavel.ui.app.dialog

// The parameter sets of the alert-dialog builders that have no content of their own beyond the
// shared AlertParams (title, buttons, orientation, paddings, close button).

class AlertParams3 : BaseTopicAndButtonAlertDialogProvider.AlertParams()

class AlertParams5 : BaseTopicAndButtonAlertDialogProvider.AlertParams()

class AlertParams8 : BaseTopicAndButtonAlertDialogProvider.AlertParams()

class AlertParams9 : BaseTopicAndButtonAlertDialogProvider.AlertParams()

class AlertParams10 : BaseTopicAndButtonAlertDialogProvider.AlertParams()

class ContentAlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams()

/**
 * Dialogs built from these params start cancelable and in the default style until the setters
 * change them.
 */
class AlertParams6_7 : BaseTopicAndButtonAlertDialogProvider.AlertParams() {
    private var cancelable = true
    private var alternateStyle = false

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setAlternateStyle(alternateStyle: Boolean) {
        this.alternateStyle = alternateStyle
    }
}
