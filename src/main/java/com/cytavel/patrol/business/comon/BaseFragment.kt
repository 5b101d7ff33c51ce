/*
 * Fragment base that shares its presenter list and progress dialog with BaseActivity through one
 * ScreenPresenters. onCreateView sets rootView, and onViewCreated passes that view to initView and
 * then calls onViewReady. Each lifecycle callback first calls super and then forwards to every
 * bound presenter, until onDestroy tears them down. The presenters' loading, progress and complete
 * callbacks drive a single dialog on the host activity, and messages and errors become toasts.
 */
package com.cytavel.patrol.business.comon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.amap.api.maps.AMap
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.inter.LoadingMessageView
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

/**
 * Base of every tab and page fragment: inflates [getLayoutId] into [rootView], runs [initView] then
 * [onViewReady], forwards the lifecycle to the presenters given to [bindPresenter], keeps the map handed
 * over by [onMapReady], and shows the presenters' loading, progress, message and error callbacks.
 */
abstract class BaseFragment : Fragment(), LocationListener, CompleteListener, MessageListener, ErrorListener,
    LoadingMessageView {

    private val presenters = ScreenPresenters()
    private var aMap: AMap? = null

    /**
     * lateinit: reading it, or getContentView, before onCreateView throws.
     */
    lateinit var rootView: View
        private set

    abstract fun getLayoutId(): Int

    fun getContentView(): View = rootView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here (false), because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        onViewReady()
    }

    open fun initView(rootView: View, savedInstanceState: Bundle?) {}

    open fun onViewReady() {}

    /**
     * Neither this nor loadData is called by this class; both do nothing unless overridden.
     */
    open fun initData() {}

    open fun loadData() {}

    /** The fragment is shown again (tab selected, page back on top); the host calls it. */
    open fun onResumed() {}

    /** The host hands its map over, now or once it is ready. */
    open fun onMapReady(map: AMap?) {
        // May be null; getMap returns null until a map is handed over.
        aMap = map
    }

    fun getMap(): AMap? = aMap

    fun bindPresenter(presenter: ActivityLifecycle) {
        presenters.bind(presenter)
    }

    override fun onResume() {
        super.onResume()
        presenters.forEach { it.onResume() }
    }

    override fun onPause() {
        super.onPause()
        presenters.forEach { it.onPause() }
    }

    override fun onStop() {
        super.onStop()
        presenters.forEach { it.onStop() }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        presenters.forEach { it.onLowMemory() }
    }

    override fun onDestroy() {
        // Before super runs, the dialog is dismissed and every presenter gets onDestroy and is
        // then dropped, so later events reach none.
        presenters.destroy()
        super.onDestroy()
    }

    override fun onLoading() {
        showProgress(getString(R.string.text_loading), "", "")
    }

    /**
     * The three texts become the dialog's loading, success and failure messages.
     */
    override fun onLocationUpdate(lat: String, lng: String, address: String) {
        showProgress(lat, lng, address)
    }

    override fun onStateChanged(success: Boolean) {
        presenters.finishProgress(success)
    }

    override fun onComplete() {
        dismissLoading()
    }

    override fun onMessage(msg: String) {
        showToast(msg)
    }

    override fun onError(msg: String) {
        showErrorToast(msg)
    }

    fun showToast(msg: String) {
        // With no context, as when the fragment is detached, no toast is shown.
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    fun showErrorToast(msg: String) {
        dismissLoading()
        showToast(msg)
    }

    /**
     * activity is null when the fragment is detached; ScreenPresenters then shows nothing, as it
     * also does for a finishing activity.
     */
    private fun showProgress(loading: String, success: String, fail: String) =
        presenters.showProgress(activity, loading, success, fail)

    private fun dismissLoading() = presenters.dismissLoading()
}
