package com.cytavel.patrol.business.comon.inter

/** A view with a loading indicator that also shows messages; [onComplete] hides the indicator. */
interface LoadingMessageView {
    /**
     * Same single method as LoadingView; the two types are unrelated.
     */
    fun onComplete()
}
