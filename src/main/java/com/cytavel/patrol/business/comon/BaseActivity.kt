package com.cytavel.patrol.business.comon

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.inter.LoadingMessageView
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

/**
 * Base of every screen: sets the content view from [getLayoutId] (-1: none), runs [setupMap], [initViews]
 * and [initData] in that order, forwards the lifecycle to the presenters given to [bindPresenter], and shows
 * the presenters' loading, progress, message and error callbacks.
 */
abstract class BaseActivity : AppCompatActivity(), LocationListener, CompleteListener, MessageListener,
    ErrorListener, LoadingMessageView {

    private val presenters = ScreenPresenters()

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 skips setContentView, leaving the subclass to set its own content.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId())
        }
        setupMap(savedInstanceState)
        initViews()
        initData()
    }

    /** Map views take the saved state here, before [initViews]. */
    protected open fun setupMap(savedInstanceState: Bundle?) {}

    protected open fun initViews() {}

    open fun initData() {}

    /** The presenter follows this screen's lifecycle from now on (it has missed onCreate if added later). */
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
        // Presenters and the dialog are torn down before super, while the window still exists.
        presenters.destroy()
        super.onDestroy()
    }

    /** A presenter's "show loading" call. */
    override fun onLoading() {
        showProgress(getString(R.string.text_loading), "", "")
    }

    /** A progress with the texts for loading, success and failure; [onStateChanged] ends it. */
    override fun onLocationUpdate(lat: String, lng: String, address: String) {
        showProgress(lat, lng, address)
    }

    override fun onStateChanged(success: Boolean) {
        // Hands the outcome to the open dialog and drops it; with no dialog open nothing happens.
        presenters.finishProgress(success)
    }

    override fun onComplete() {
        // Closes the dialog only if it is still showing.
        dismissLoading()
    }

    override fun onMessage(msg: String) {
        showMessage(msg)
    }

    override fun onError(msg: String) {
        showError(msg)
    }

    /**
     * Leaves any progress dialog open, unlike showError.
     */
    open fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    open fun showError(error: String) {
        dismissLoading()
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    private fun showProgress(loading: String, success: String, fail: String) =
        presenters.showProgress(this, loading, success, fail)

    private fun dismissLoading() = presenters.dismissLoading()
}
