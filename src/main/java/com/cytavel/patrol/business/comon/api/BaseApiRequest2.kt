/*
 * Base for API requests that fills in app-wide defaults and wraps optional lambdas in a callback
 * before handing off to the inherited buildCmd. Construction takes the url from the app unless one
 * is given. The init block then fills an unset force flag or empty url and sets the system code.
 * Each buildCmd call stamps the current user's token and a fixed version just before building. The
 * Context overloads use LambdaApiCallback, and the BasePresenter overloads use
 * PresenterApiCallback with the presenter's context.
 */
package com.cytavel.patrol.business.comon.api

import android.content.Context
import app.network.callback.Task
import com.cytavel.corebundle.net.model.api.ApiRequest
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter

abstract class BaseApiRequest2<Result> : ApiRequest<Result> {
    constructor(action: String) : super(action, CytavelApp.getInstance().getApiUrl())

    constructor(action: String, apiUrl: String) : super(action, apiUrl)

    // Fall back to the app-wide force flag and server url when the request did not set them
    init {
        if (!this.isHasForce) {
            this.isHasForce = CytavelApp.isForceRequest()
        }
        if (this.apiUrl == null || this.apiUrl!!.isEmpty()) {
            this.apiUrl = CytavelApp.getInstance().getApiUrl()
        }
        // This is assigned on every construction, after the fallbacks, whichever constructor ran.
        systemCode = "82"
    }

    /**
     * Same as the overload below with requireData = true.
     */
    fun buildCmd(
        context: Context,
        onSuccess: ((Result) -> Unit)? = null,
        onFailed: ((code: Int, message: String?) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        alwaysShowToast: (() -> Boolean?)? = null
    ): Task = buildCmd(context, true, onSuccess, onFailed, onComplete, alwaysShowToast)

    fun buildCmd(
        context: Context,
        requireData: Boolean,
        onSuccess: ((Result) -> Unit)? = null,
        onFailed: ((code: Int, message: String?) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        alwaysShowToast: (() -> Boolean?)? = null
    ): Task {
        // A new callback is built on each call, so the handlers given here apply only to this
        // Task.
        val apiCallback = LambdaApiCallback(onComplete, onSuccess, onFailed, alwaysShowToast, context)
        // The token is read at build time rather than at construction, so a request object built
        // again after the user changes sends the newer token.
        this.token = CytavelApp.mCytavelUser.userToken
        this.version = "3.2.1"
        return super.buildCmd(context, requireData, apiCallback)
    }

    /**
     * Same as the overload below with requireData = true.
     */
    fun buildCmd(
        presenter: BasePresenter,
        onSuccess: ((Result) -> Unit)? = null,
        onFailed: ((code: Int, message: String?) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        alwaysShowToast: (() -> Boolean?)? = null
    ): Task = buildCmd(presenter, true, onSuccess, onFailed, onComplete, alwaysShowToast)

    fun buildCmd(
        presenter: BasePresenter,
        requireData: Boolean,
        onSuccess: ((Result) -> Unit)? = null,
        onFailed: ((code: Int, message: String?) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        alwaysShowToast: (() -> Boolean?)? = null
    ): Task {
        val apiCallback = PresenterApiCallback(onComplete, onSuccess, onFailed, alwaysShowToast, presenter)
        this.token = CytavelApp.mCytavelUser.userToken
        this.version = "3.2.1"
        // The presenter supplies the context, and its callback path handles failures by default.
        return super.buildCmd(presenter.getContext(), requireData, apiCallback)
    }
}
