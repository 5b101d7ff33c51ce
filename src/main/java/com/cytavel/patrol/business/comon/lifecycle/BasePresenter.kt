/*
 * Gives presenters a context, an optional message listener and a coroutine scope holder, with
 * empty lifecycle hooks to override. onDestroy marks the presenter and cancels the scope, so work
 * launched there stops and isDestroyed can guard late callbacks. Both start and onFailed hide
 * loading by notifying the listener, but only when it also implements a loading interface.
 */
package com.cytavel.patrol.business.comon.lifecycle

import android.content.Context
import app.common.CoroutineScopeHolder
import app.network.callback.FailureListener
import app.network.callback.Startable
import com.cytavel.patrol.business.comon.inter.LoadingMessageView
import com.cytavel.patrol.business.comon.inter.LoadingView
import com.cytavel.patrol.business.comon.callback.MessageListener

abstract class BasePresenter(@get:JvmName("context") val context: Context, val callback: MessageListener?) : ActivityLifecycle,
    FailureListener, Startable {
    private var destroyed: Boolean = false

    fun isDestroyed(): Boolean = destroyed

    lateinit var coroutine: CoroutineScopeHolder

    init {
        // The holder is created with null, and the lateinit is always set before any use.
        coroutine = CoroutineScopeHolder(null)
    }

    override fun start() {
        hideLoading()
    }

    override fun onCreate() {

    }

    override fun onDestroy() {
        destroyed = true
        // Cancelling here depends on the owner forwarding onDestroy.
        coroutine.cancelScope()
    }

    /**
     * Loading is hidden first, then msg goes to the listener. With a null callback, the only
     * effect is hiding loading.
     */
    override fun onFailed(code: Int, msg: String) {
        hideLoading()
        callback?.onMessage(msg)
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onLowMemory() {

    }

    fun getContext(): Context {
        return context
    }

    protected fun getStringById(resid: Int): String {
        return context.getString(resid)
    }

    protected fun formatString(resId: Int, vararg formatArgs: Any): String {
        return context.getString(resId, *formatArgs)
    }

    /**
     * Each interface is checked separately, so a listener implementing both is notified through
     * each.
     */
    protected fun hideLoading() {
        (callback as? LoadingView)?.onComplete()
        (callback as? LoadingMessageView)?.onComplete()
    }
}
