/*
 * Shows an available update and carries it out. initViews reads the UpdateBean from the intent and
 * wires the buttons. Mode "1" downloads the APK on a worker thread, then posts back to the main
 * thread to make the file readable and start the installer. Any other mode opens the URL in a
 * viewer. isForced reads the upgrade type on each call; a forced update hides "later", keeps the
 * screen open after opening the page and blocks the back key.
 */
package com.cytavel.patrol.business.upgrade

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import com.dalvetor.plugin_update.UpdateBean
import com.dalvetor.plugin_update.chmodFile
import com.dalvetor.plugin_update.getApkFile
import com.dalvetor.plugin_update.installApk
import com.dalvetor.plugin_update.showBottomToast
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The update prompt: shows the update's log; "update" opens the download address (upgrade mode "2") or
 * downloads the APK and hands it to the installer (mode "1"). Upgrade type "3" is a forced update: no
 * "later" and no leaving by the back key.
 */
class UpDateActivity : BaseActivity() {

    /**
     * Set from the intent in initViews, before any button can be tapped.
     */
    private lateinit var update: UpdateBean

    /**
     * Read and written only on the main thread, so a second tap during a download does nothing.
     */
    private var downloading = false

    override fun getLayoutId(): Int = R.layout.activity_update

    override fun initViews() {
        // The cast expects the extra that start puts in under EXTRA_UPDATE.
        update = intent.getSerializableExtra(EXTRA_UPDATE) as UpdateBean
        val info = update.version_info
        findViewById<TextView>(R.id.update_log).text = info.upgrade_log
        val later = findViewById<TextView>(R.id.update_later)
        later.visibility = if (isForced()) View.GONE else View.VISIBLE
        later.setOnClickListener { finish() }
        findViewById<TextView>(R.id.update_confirm).setOnClickListener {
            // Any mode other than "1", including an empty one, opens the page instead of
            // downloading.
            if (info.upgrade_mode == "1") download(info.upgrade_url) else openDownloadPage(info.upgrade_url)
        }
    }

    private fun isForced() = update.version_info.upgrade_type == "3"

    private fun openDownloadPage(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        // With a forced update the screen stays open after the page has been opened.
        if (!isForced()) finish()
    }

    private fun download(url: String) {
        if (downloading) return
        downloading = true
        // The file name is always the same, so each download writes over the previous file.
        val apk = getApkFile(this, "patrol.apk")
        val main = Handler(Looper.getMainLooper())
        Thread {
            // Any failure ends as false and leads to the toast below. This covers a bad status, a
            // missing body and a network or file exception.
            val ok = try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        // The body is streamed straight into the file instead of being held in
                        // memory.
                        apk.outputStream().use { body.byteStream().copyTo(it) }
                        true
                    } else false
                }
            } catch (e: Exception) {
                false
            }
            // The result returns to the main thread, where the flag is cleared and the file and UI
            // calls are made.
            main.post {
                downloading = false
                if (ok) {
                    chmodFile(apk.path)
                    installApk(this, apk.path)
                } else {
                    showBottomToast(getString(R.string.update_download_failed))
                }
            }
        }.start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so it cannot dismiss a forced update.
        if (keyCode == KeyEvent.KEYCODE_BACK && isForced()) return true
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private const val EXTRA_UPDATE = "update"

        fun start(context: Context, data: UpdateBean) {
            val intent = Intent(context, UpDateActivity::class.java).putExtra(EXTRA_UPDATE, data)
            // A context that is not an Activity, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
