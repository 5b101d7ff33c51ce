/*
 * Holds the notify codes, as strings, that subclasses compare with the notifyCode extra of a
 * broadcast.
 */
package com.cytavel.patrol.business.usemoped.receiver

import android.content.BroadcastReceiver

abstract class BaseReceiver : BroadcastReceiver() {
    val codeUnlock = "1011"
    val codePause = "1012"
    val codePark = "1013"
    val codeResume = "1014"
    val codeHelmetUnlock = "1016"
    val codeHelmetLock = "1017"
}
