package com.cytavel.patrol.business.comon

import android.app.Activity
import com.cytavel.patrol.business.comon.dialog.LoadingProgressDialog
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

/**
 * What BaseActivity and BaseFragment share: the presenters that follow the screen's lifecycle, and the one
 * progress dialog their loading, progress and complete callbacks show.
 */
class ScreenPresenters {
    private val presenters = ArrayList<ActivityLifecycle>()
    private var loadingDialog: LoadingProgressDialog? = null

    /** The presenter follows the screen's lifecycle from now on (it has missed onCreate if added later). */
    fun bind(presenter: ActivityLifecycle) {
        presenters.add(presenter)
        // onCreate is called right away, whatever state the screen is already in.
        presenter.onCreate()
    }

    fun forEach(event: (ActivityLifecycle) -> Unit) = presenters.forEach(event)

    fun destroy() {
        // The dialog goes first, then each presenter's onDestroy; clearing the list means later
        // events reach no one.
        dismissLoading()
        presenters.forEach { it.onDestroy() }
        presenters.clear()
    }

    fun showProgress(host: Activity?, loading: String, success: String, fail: String) {
        // No dialog for a missing or finishing host, whose window is going away.
        if (host == null || host.isFinishing) return
        // Closes any previous dialog, so at most one is tracked.
        dismissLoading()
        loadingDialog = LoadingProgressDialog(host).withMessages(loading, success, fail).build().also { it.show() }
    }

    fun finishProgress(success: Boolean) {
        loadingDialog?.finishWithStatus(success)
        // Dropped without dismissing; the dialog ends itself, and a later dismissLoading will not
        // touch it.
        loadingDialog = null
    }

    fun dismissLoading() {
        // Only a dialog still showing is dismissed; the reference is dropped either way.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        loadingDialog = null
    }
}
