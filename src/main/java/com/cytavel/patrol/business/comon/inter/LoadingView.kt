package com.cytavel.patrol.business.comon.inter

/** A view with a loading indicator; [onComplete] hides it. */
interface LoadingView {
    /**
     * Same single method as LoadingMessageView; the two types are unrelated.
     */
    fun onComplete()
}
