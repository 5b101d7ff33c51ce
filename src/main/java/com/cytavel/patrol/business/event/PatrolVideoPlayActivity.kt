/*
 * Plays one video whose path arrives in the "video_path" intent extra, which the companion start
 * helper puts there. initViews wires the views and listeners, and onStart loads the path and
 * starts playback. onPause records the position and stops playback, and onResume seeks back to it
 * once. A long press on the video container opens a confirm dialog that downloads the file through
 * MediaHelper. The download callbacks post code 200 or 400 to SaveHandler, which shows a message
 * and, on success, hands the saved file to the media scanner.
 */
package com.cytavel.patrol.business.event

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView

import app.common.MediaHelper

import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.dialog.EasyBikeDialog

import java.io.File

/**
 * 视频播放界面
 */
class PatrolVideoPlayActivity : BaseActivity(), MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, View.OnClickListener,
    View.OnLongClickListener {

    /**
     * Receives download results as message codes: 200 with the saved File in obj, and 400 for
     * failure.
     */
    private val saveHandler: SaveHandler = SaveHandler(this)

    /**
     * Playback position in milliseconds, captured in onPause; -1 means there is nothing to
     * restore.
     */
    private var savedPosition = -1

    /**
     * Serves both as the playback source and as the download source for the save action.
     */
    private var videoPath: String = ""

    private var videoView: VideoView? = null

    private var playButton: ImageView? = null

    /**
     * Built on the first long press and reused on later ones.
     */
    private var saveDialog: EasyBikeDialog? = null

    private var backButton: ImageView? = null

    /**
     * Cancel action for the save dialog, which only dismisses it.
     */
    private class DismissClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
    }

    override fun initViews() {
        super.initViews()

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // The extra is put by the companion start helper.
        videoPath = intent.getStringExtra("video_path")

        backButton = findViewById<ImageView>(R.id.back)
        videoView = findViewById<VideoView>(R.id.videoView)
        // Black covers the view until the first frame renders; the info listener set in onPrepared
        // then switches it to transparent.
        videoView?.setBackgroundColor(Color.BLACK)
        playButton = findViewById<ImageView>(R.id.play)

        videoView?.setOnCompletionListener(this)
        videoView?.setOnPreparedListener(this)

        backButton?.setOnClickListener(this)
        playButton?.setOnClickListener(this)

        // The long press is attached to the container layout rather than the VideoView, so
        // onLongClick matches rl_video.
        findViewById<RelativeLayout>(R.id.rl_video).setOnLongClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.patrol_activity_video_play
    }

    override fun onStart() {
        // The path is set on every start because onPause calls stopPlayback; the player has to be
        // loaded again before onResume seeks.
        videoView!!.setVideoPath(videoPath)
        videoView!!.start()

        super.onStart()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            R.id.play -> {
                videoView!!.start()
                // The button stays hidden while playing, and onCompletion shows it again.
                playButton!!.visibility = View.INVISIBLE
            }
            else -> {
            }
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        playButton?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        videoView = null
        playButton = null

        super.onDestroy()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onLongClick(v: View?): Boolean {
        when (v!!.id) {
            // The listener is attached to rl_video; other ids fall through and still consume the event.
            R.id.rl_video -> {
                if (saveDialog == null) {
                    val builder = EasyBikeDialog.Builder(this)
                    saveDialog = builder.setTitle(
                            resources.getString(R.string.patrol_save_video))
                            .setCancelButton(resources.getString(R.string.cancel),
                                    DismissClickListener())
                            .setCancelTextColor(resources.getColor(R.color.c_9a9a9a))
                            .setConfirmButton(resources.getString(R.string.ok)
                    ) { dialog, _ ->
                        MediaHelper.downloadFile(videoPath, object : MediaHelper.DownloadListener {

                            override fun onFailure() {
                                // Download results go through saveHandler, so showMessage runs in
                                // handleMessage rather than inside the download callback.
                                val msg = saveHandler.obtainMessage()
                                msg.what = 400
                                saveHandler.sendMessage(msg)
                            }

                            override fun onProgress(progress: Int) {
                            }

                            override fun onSuccess(outputPath: File) {
                                val msg = saveHandler.obtainMessage()
                                msg.what = 200
                                // handleMessage casts obj back to File for the media scan.
                                msg.obj = outputPath
                                saveHandler.sendMessage(msg)
                            }
                        })
                        // The dialog closes right after the download is started, without waiting
                        // for its result.
                        dialog.dismiss()
                    }
                            .setConfirmTextColor(resources.getColor(R.color.white2)).create()
                }
                saveDialog?.show()
            }
            else -> {
            }
        }
        // Returning true consumes the long press for every id.
        return true
    }

    override fun onPause() {
        // The position must be read before stopPlayback clears the player.
        savedPosition = videoView!!.currentPosition

        videoView!!.stopPlayback()

        super.onPause()
    }

    override fun onPrepared(mp: MediaPlayer) {
        // The listener is attached once the media is prepared, and it only watches for the first
        // rendered frame.
        mp.setOnInfoListener(object : MediaPlayer.OnInfoListener {

            override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {

                when (what) {

                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        videoView!!.setBackgroundColor(Color.TRANSPARENT)
                        // Returning true marks this info code as handled; every other code returns
                        // false.
                        return true
                    }
                }

                return false
            }
        })
    }

    override fun onResume() {
        // For example, after a pause at 12000 ms, onStart restarts from 0 and this seeks to 12000.
        // The reset to -1 keeps a later resume without a pause from seeking again.
        if (savedPosition >= 0) {
            videoView!!.seekTo(savedPosition)
            savedPosition = -1
        }

        super.onResume()
    }

    /**
     * A nested, not inner, class; it reaches the activity only through its constructor argument.
     */
    private class SaveHandler(private val activity: com.cytavel.patrol.business.event.PatrolVideoPlayActivity) : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {

                200 -> {
                    activity.showMessage("保存成功")

                    val destinationFile = msg.obj as File
                    val path: Array<out String> = arrayOf(destinationFile.absolutePath)

                    // Scanning the saved path with MIME type video/mp4 lets media apps index the
                    // file; the completion callback is ignored.
                    MediaScannerConnection.scanFile(activity, path,
                            arrayOf("video/mp4"), ScanListener)
                }

                400 -> {
                    activity.showMessage("保存失败")
                }

                else -> {
                }
            }
        }

        private object ScanListener : MediaScannerConnection.OnScanCompletedListener {

            override fun onScanCompleted(path: String?, uri: Uri?) {
            }
        }
    }

    companion object {

        /**
         * 启动界面
         */
        fun start(context: Activity, videoPath: String) {
            // Builds the only intent shown that carries "video_path" for initViews to read.
            val intent = Intent(context,
                com.cytavel.patrol.business.event.PatrolVideoPlayActivity::class.java)

            intent.putExtra("video_path", videoPath)
            context.startActivity(intent)
        }
    }
}
