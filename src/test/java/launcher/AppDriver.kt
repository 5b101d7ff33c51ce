package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.cytavel.patrol.application.CytavelApp
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Drives the app the way a user and Android would: starts the screens the app starts, answers
 * permission requests with "allow", and waits for the app's requests to the backend stand-in.
 */
class AppDriver(val backend: BackendServer) {

    /**
     * The last screen started that was not a permission request. It stays set until another such
     * screen starts.
     */
    var current: Activity? = null
        private set

    /** Stores the stand-in's addresses in the app's server settings (server_info). */
    fun pointAppAtBackend() {
        CytavelApp.environment().withApiServerUrl(backend.apiUrl()).withAuthServerUrl(backend.authUrl())
            .withTcpServer(backend.tcpHost()).withTcpPort(backend.tcpPort()).save()
    }

    /** Starts the manifest's launcher activity. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first(): this throws if the manifest has no launcher activity.
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        main.setClassName(app, info.name)
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(info.name) as Class<Activity>, main)
    }

    private fun start(type: Class<Activity>, intent: Intent): Activity {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Permission request screens are answered at once and never become current, so tests only
        // see the app's own screens.
        if (activity is BridgeActivity) allowPermissions(activity) else current = activity
        return activity
    }

    /** The user allows every permission the request screen asks for. */
    private fun allowPermissions(bridge: BridgeActivity) {
        // If nothing was asked, it returns without answering.
        val asked = shadowOf(bridge).lastRequestedPermission ?: return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // An all-zero result array reads as every permission granted, because PERMISSION_GRANTED
        // is 0.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size))
    }

    /** Runs the app (its main looper and clock) until [done] holds, starting the screens it opens meanwhile (bounded wait). */
    fun runUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        // Bounded by wall time. Each pass moves the app's clock on 20 ms, then sleeps 20 ms of
        // real time for work off the main thread.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the app's clock runs too (delayed posts)
            followStartedScreens()
            if (done()) return true
            Thread.sleep(20)
        }
        // Returns false once timeoutMs has passed, and the caller asserts on it.
        return false
    }

    /** Lets the app run for [ms], following the screens it opens. */
    fun settle(ms: Long = 1500) {
        // The condition never holds, so this always runs the full ms.
        runUntil(ms) { false }
    }

    private fun followStartedScreens() {
        val app = RuntimeEnvironment.getApplication()
        // Drains every started intent, including ones started by the screens just built.
        var next = shadowOf(app).nextStartedActivity
        while (next != null) {
            val name = next.component?.className
            // Intents without an explicit component are skipped.
            if (name != null) {
                @Suppress("UNCHECKED_CAST")
                start(Class.forName(name) as Class<Activity>, next)
            }
            next = shadowOf(app).nextStartedActivity
        }
    }

    /** The texts the user sees on the current screen (hints of empty fields included). */
    fun visibleTexts(root: View = current!!.window.decorView): List<String> {
        val out = ArrayList<String>()
        // A hidden view adds nothing, and neither do its children.
        if (!root.isShown) return out
        if (root is TextView) {
            // An empty EditText contributes its hint instead of its text.
            val text = if (root is EditText && root.text.isEmpty()) root.hint else root.text
            if (!text.isNullOrBlank()) out.add(text.toString())
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) out.addAll(visibleTexts(root.getChildAt(i)))
        return out
    }

    /** Draws the current screen into a PNG. */
    fun screenshot(file: File) {
        val view = current!!.window.decorView
        // coerceAtLeast(1) is needed because createBitmap throws on zero width or height, which a
        // screen not yet laid out has.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** Fails unless each of [views] is shown whole inside its window, of non-zero size, with its word or image, once the app has laid it out. */
        fun assertUsable(vararg views: View) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the layout pass
            for (view in views) {
                val seen = Rect()
                // The visible rectangle must equal the view's size, so a view that is partly
                // clipped fails.
                assertTrue("$view not usable: ${view.width}x${view.height}",
                    view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(seen)
                        && seen.width() == view.width && seen.height() == view.height)
                assertTrue("$view shows nothing", showsSomething(view))
            }
        }

        /** The user taps [view] where it shows: the touch goes through its window, so a control that another covers fails. */
        fun tap(view: View) {
            assertUsable(view)
            // Sent to the root at the view's centre in window coordinates, so whatever lies on top
            // there gets the touch.
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val t = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.rootView.dispatchTouchEvent(
                MotionEvent.obtain(t, t, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
            shadowOf(Looper.getMainLooper()).idle() // a click in a scrolling container is posted
        }

        /** A text control shows its word, an image its drawable or background; a group a shown child that shows something. */
        private fun showsSomething(view: View): Boolean = when (view) {
            is EditText -> !view.text.isNullOrBlank() || !view.hint.isNullOrBlank()
            is TextView -> !view.text.isNullOrBlank()
            is ImageView -> view.drawable != null || view.background != null
            is ViewGroup -> view.background != null ||
                (0 until view.childCount).any { view.getChildAt(it).isShown && showsSomething(view.getChildAt(it)) }
            else -> view.background != null
        }
    }
}
