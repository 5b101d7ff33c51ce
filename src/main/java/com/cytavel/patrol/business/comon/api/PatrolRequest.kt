package com.cytavel.patrol.business.comon.api

import android.content.Context
import app.network.callback.Task
import com.cytavel.corebundle.net.model.api.ApiRequest
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter

/**
 * 描述：封装网络请求，统一处理成功、失败回调及接收方是否已销毁的判断。
 */
@Suppress("LeakingThis")
abstract class PatrolRequest<Result : Any> : ApiRequest<Result> {

    /**
     * Every request gets the force flag when it has none, a fallback API URL and system code "82".
     */
    constructor(action: String) : super(action, CytavelApp.appConfig().apiUrl) {
        if (!this.isHasForce) {
            this.isHasForce = CytavelApp.forceFlag()
        }
        // Restores the configured URL if the superclass left apiUrl null or empty.
        if (this.apiUrl.isNullOrEmpty()) this.apiUrl = CytavelApp.appConfig().apiUrl
        this.setSystemCode("82")
    }



    /**
     * Same defaults as above, but starts from a caller-supplied URL. It is replaced only if apiUrl
     * is left null or empty.
     */
    constructor(action: String, url: String) : super(action, url) {
        if (!this.isHasForce) {
            this.isHasForce = CytavelApp.forceFlag()
        }
        if (this.apiUrl.isNullOrEmpty()) this.apiUrl = CytavelApp.appConfig().apiUrl
        this.setSystemCode("82")
    }

    /**
     * 构建网络请求任务.
     *
     * @param context
     * @param onSuccess         成功回调
     * @param onFailed          失败回调
     * @param onStart           任务将开始时回调此方法。
     * @param isDestroyed       用于判断接收方是否已销毁，返回 true 时不再回调。
     */
    fun buildCmd(context: Context, onSuccess: ((Result) -> Unit)? = null,
                 onFailed: ((errCode: Int, errMsg: String?) -> Unit)? = null,
                 onStart: (() -> Unit)? = null,
                 isDestroyed: (() -> Boolean)? = null): Task {

        // onFailed, onSuccess, onStart and isDestroyed map onto the callback's failure, success,
        // start and destroyed-check slots. Unset ones fall back to PatrolApiCallback.
        val callback = ContextCallback(onFailed, onSuccess, onStart, isDestroyed, context)
        // Token and version are set on every build, so each task carries the current user token.
        super.setToken(CytavelApp.userManager().userToken)
        super.setVersion("3.2.1")
        return super.buildCmd(context, false, callback)
    }


    /**
     * 构建网络请求任务.
     *
     * @param presenter
     * @param onSuccess         成功回调
     * @param onFailed          失败回调
     * @param onStart           任务将开始时回调此方法。
     * @param isDestroyed       用于判断接收方是否已销毁，返回 true 时不再回调。
     */
    fun buildCmd(presenter: BasePresenter, onSuccess: ((Result) -> Unit)? = null,
                 onFailed: ((errCode: Int, errMsg: String?) -> Unit)? = null,
                 onStart: (() -> Unit)? = null, isDestroyed: (() -> Boolean)? = null): Task {
        // The presenter supplies both the context and the default start, destroyed check and
        // failure handling.
        val callback = PresenterCallback(onFailed, onSuccess, onStart, isDestroyed, presenter)
        super.setToken(CytavelApp.userManager().userToken)
        super.setVersion("3.2.1")
        return super.buildCmd(presenter.getContext(), false, callback)
    }


    /**
     * Each lambda, when given, replaces the inherited behaviour for that event. onResult does
     * nothing without a success lambda.
     */
    class PresenterCallback<Result : Any>
    internal constructor(private val failureCallback: ((errCode: Int, msg: String?) -> Unit)?,
                         private val successCallback: ((Result) -> Unit)?,
                         private val startCallback: (() -> Unit)?,
                         private val destroyedCheck: (() -> Boolean)?,
                         presenter: BasePresenter?) : PatrolApiCallback<Result>(presenter) {

        override fun start() {
            // A given start lambda replaces super.start(). ?: falls back only when the lambda is
            // null, since its result is Unit, not null.
            startCallback?.invoke() ?: super.start()
        }

        // No data (requireData false) arrives as null: the callers read it as "none"
        override fun onResult(result: Result?) {
            @Suppress("UNCHECKED_CAST")
            (successCallback as ((Result?) -> Unit)?)?.invoke(result)
        }

        /**
         * A custom destroyed check fully overrides the presenter-based default.
         */
        override fun isDestroyed(): Boolean = destroyedCheck?.invoke() ?: super.isDestroyed()

        override fun onFailed(errCode: Int, errMsg: String?) {
            // A custom failure handler takes over code 103 too, so the logout and redirect are
            // skipped.
            failureCallback?.invoke(errCode, errMsg) ?: super.onFailed(errCode, errMsg)
        }
    }

    /**
     * Context-based variant. Without a presenter, super.isDestroyed() is always false.
     */
    class ContextCallback<Result : Any>
    internal constructor(private val failureCallback: ((errCode: Int, msg: String?) -> Unit)?,
                         private val successCallback: ((Result) -> Unit)?,
                         private val startCallback: (() -> Unit)?,
                         private val destroyedCheck: (() -> Boolean)?,
                         context: Context) : PatrolApiCallback<Result>(context) {

        override fun start() {
            startCallback?.invoke() ?: super.start()
        }

        override fun onResult(result: Result) {
            successCallback?.invoke(result)
        }

        /**
         * Without destroyedCheck this is always false, because this callback has no presenter.
         */
        override fun isDestroyed(): Boolean = destroyedCheck?.invoke() ?: super.isDestroyed()

        override fun onFailed(errCode: Int, errMsg: String?) {
            // With no failure lambda, super.onFailed shows a toast or runs the 103 logout flow.
            failureCallback?.invoke(errCode, errMsg) ?: super.onFailed(errCode, errMsg)
        }
    }
}
