package com.cytavel.patrol.business.usemoped.receiver

import android.content.BroadcastReceiver

abstract class BaseReceiver : BroadcastReceiver() {
    val codeFirst = "1011"
    val codeSecond = "1012"
    val codeThird = "1013"
    val codeFourth = "1014"
    /**
     * Codes run 1011 to 1014, then 1016 and 1017; 1015 has no handler, so it is dropped.
     */
    val codeFifth = "1016"
    val codeSixth = "1017"
}
