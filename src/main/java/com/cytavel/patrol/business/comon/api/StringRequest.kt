/*
 * Builds API requests whose reply data is read as a String that callers never see: success just
 * runs a no-argument lambda. Both constructors keep any force flag already set, otherwise take it
 * from CytavelApp, refill an empty apiUrl from the app config, and set the system code. The
 * buildCmd overloads wrap the given lambdas in a context-based or presenter-based
 * PatrolApiCallback subclass. Every lambda left null falls back to that base class's behaviour.
 * Unlike PatrolRequest's buildCmd, these do not set a token or version before building the task.
 */
package com.cytavel.patrol.business.comon.api

import android.content.Context
import app.network.callback.Task
import com.cytavel.corebundle.net.model.api.ApiRequest
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter

/**
 * 描述：封装返回字符串的网络请求，统一处理成功、失败回调及接收方是否已销毁的判断。
 */
@Suppress("LeakingThis")
abstract class StringRequest : ApiRequest<String> {

    /**
     * The force flag is only filled from CytavelApp when it is not already true after the super
     * constructor ran.
     */
    constructor(action: String) : super(action, CytavelApp.appConfig().apiUrl) {
        if (!this.isHasForce) {
            this.isHasForce = CytavelApp.forceFlag()
        }
        if (this.apiUrl.isNullOrEmpty()) this.apiUrl = CytavelApp.appConfig().apiUrl
        this.setSystemCode("82")
    }


    /**
     * An empty url still works: apiUrl is then refilled from the app config below.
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
    fun buildCmd(context: Context, onSuccess: (() -> Unit)? = null, onFailed: ((errCode: Int, errMsg: String?) -> Unit)? = null,
                 onStart: (() -> Unit)? = null, isDestroyed: (() -> Boolean)? = null): Task {

        // Argument order here is failure, destroyed check, start, success. It differs from
        // PatrolRequest's callbacks.
        val callback = ContextStringCallback(onFailed, isDestroyed, onStart, onSuccess, context)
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
    fun buildCmd(presenter: BasePresenter, onSuccess: (() -> Unit)? = null, onFailed: ((errCode: Int, errMsg: String?) -> Unit)? = null,
                 onStart: (() -> Unit)? = null, isDestroyed: (() -> Boolean)? = null): Task {
        // The lambdas are passed in failure, destroyed, start, success order, which the callback
        // constructors expect.
        val callback = PresenterStringCallback(onFailed, isDestroyed, onStart, onSuccess, presenter)
        return super.buildCmd(presenter.getContext(), false, callback)
    }

    /**
     * 设置自己的Data解析类class
     */
    override fun getDataClazz(): Class<String> {
        // Tells ApiRequest to parse the response data as a String.
        return String::class.java!!
    }

    /**
     * Context-based callback. With no presenter, its default destroyed check is false and failures
     * end in a toast or the 103 login reset.
     */
    class ContextStringCallback internal constructor(private val failureCallback: ((errCode: Int, msg: String?) -> Unit)?,
                                                     private val destroyedCheck: (() -> Boolean)?,
                                                     private val startCallback: (() -> Unit)?,
                                                     private val successCallback: (() -> Unit)?, context: Context) : PatrolApiCallback<String>(context) {

        /**
         * invoke() returns Unit, which is never null, so super.start() runs only when no start
         * lambda was given.
         */
        override fun start() {
            startCallback?.invoke() ?: super.start()
        }

        /**
         * The parsed string is dropped, since the success lambda takes no arguments.
         */
        override fun onResult(result: String) {
            successCallback?.invoke()
        }

        /**
         * Without destroyedCheck this is always false.
         */
        override fun isDestroyed(): Boolean = destroyedCheck?.invoke() ?: super.isDestroyed()

        /**
         * A null failure lambda hands the error to PatrolApiCallback.onFailed, which handles code
         * 103 or shows msg.
         */
        override fun onFailed(errCode: Int, errMsg: String?) {
            failureCallback?.invoke(errCode, errMsg) ?: super.onFailed(errCode, errMsg)
        }
    }

    /**
     * Presenter-based callback. Its defaults go through the presenter: start() calls
     * presenter.start(), and failures go to presenter.onFailed.
     */
    class PresenterStringCallback internal constructor(private val failureCallback: ((errCode: Int, msg: String?) -> Unit)?,
                                                       private val destroyedCheck: (() -> Boolean)?,
                                                       private val startCallback: (() -> Unit)?,
                                                       private val successCallback: (() -> Unit)?, presenter: BasePresenter) : PatrolApiCallback<String>(presenter) {

        override fun start() {
            startCallback?.invoke() ?: super.start()
        }

        override fun onResult(result: String) {
            successCallback?.invoke()
        }

        /**
         * Without a custom check, this reports whatever presenter.isDestroyed() returns.
         */
        override fun isDestroyed(): Boolean = destroyedCheck?.invoke() ?: super.isDestroyed()

        override fun onFailed(errCode: Int, errMsg: String?) {
            failureCallback?.invoke(errCode, errMsg) ?: super.onFailed(errCode, errMsg)
        }
    }
}
