/*
 * Checks two BaseActivity behaviours through a minimal subclass and its presenter. A presenter's
 * loading and completion callbacks must show and then hide a LoadingProgressDialog without moving
 * the screen out of RESUMED. A bound presenter must also report itself destroyed once its screen
 * is destroyed. TestScreen creates and binds TestPresenter in initViews, so the presenter exists
 * only after the Robolectric controller's setup has run. Each test then drives either the
 * presenter or the controller and reads the dialog and lifecycle state.
 */
package com.cytavel.patrol.business.comon

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.dialog.LoadingProgressDialog
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import launcher.AppProcess
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @After
    fun endProcess() = AppProcess.end()

    /** A screen with no layout whose presenter is registered in the init hook, as the app's screens do. */
    class TestScreen : BaseActivity() {
        lateinit var presenter: TestPresenter
        override fun getLayoutId(): Int = -1
        override fun initViews() {
            // initViews runs inside setup, so presenter is assigned before setup returns; reading
            // it earlier would throw UninitializedPropertyAccessException.
            presenter = TestPresenter(this, this)
            bindPresenter(presenter)
        }
    }

    /** Calls the view the way the app's presenters do before and after a request. */
    class TestPresenter(context: Context, private val view: LocationListener) : BasePresenter(context, null) {
        fun request() = view.onLoading()
        fun done() = view.onComplete()
    }

    @Test
    fun presenterLoadingShowsProgressAndDoesNotStopTheScreen() {
        val controller = Robolectric.buildActivity(TestScreen::class.java).setup()
        val screen = controller.get()

        screen.presenter.request()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingProgressDialog && dialog.isShowing)
        // The dialog must not pause the activity: the lifecycle stays RESUMED while the dialog
        // shows.
        assertEquals(Lifecycle.State.RESUMED, screen.lifecycle.currentState)
        screen.presenter.done()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun presenterIsMarkedDestroyedWithItsScreen() {
        val controller = Robolectric.buildActivity(TestScreen::class.java).setup()
        val presenter = controller.get().presenter
        assertFalse(presenter.isDestroyed())

        controller.pause().stop().destroy()

        assertTrue(presenter.isDestroyed())
    }
}
