/*
 * Adapts optional lambdas to PatrolApiCallback for a plain Context. Each override calls its lambda
 * and falls back to the parent only where the lambda is missing.
 */
package com.cytavel.patrol.business.comon.api

import android.content.Context

// Routes API results to the given handlers; a missing handler keeps the default behaviour
class LambdaApiCallback<Result>(
    private val completeHandler: (() -> Unit)?,
    private val successHandler: ((Result) -> Unit)?,
    private val failedHandler: ((code: Int, message: String?) -> Unit)?,
    private val alwaysShowToast: (() -> Boolean?)?,
    context: Context
) : PatrolApiCallback<Result>(context) {
    override fun onResult(result: Result) {
        successHandler?.invoke(result)
    }

    override fun onFailed(code: Int, message: String?) {
        // A handler returning Unit never yields null from invoke. So a supplied handler always
        // replaces the parent's failure handling, and the parent runs only when failedHandler is
        // null.
        if (failedHandler == null || failedHandler?.invoke(code, message) == null) {
            super.onFailed(code, message)
        }
    }

    override fun onCompleteLoadingDialog() {
        if (completeHandler == null || completeHandler?.invoke() == null) {
            super.onCompleteLoadingDialog()
        }
    }

    override fun isToastNetworkError(): Boolean {
        // A handler that returns null defers to the parent, so it can force or suppress the toast
        // in chosen cases only.
        alwaysShowToast?.invoke()?.let {
            return it
        }
        return super.isToastNetworkError()
    }
}
