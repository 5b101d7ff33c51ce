/*
 * Records a short MP4 clip from the legacy Camera API through MediaRecorder, shows a live preview
 * on a TextureView and counts elapsed time on a Chronometer. When the surface becomes available,
 * openCamera starts the preview. control() then switches between startRecording and stopRecording,
 * and the chronometer tick also stops recording on its own. stopRecording releases the recorder
 * and then the camera, and shows the playback panel. From there the user can play the file,
 * re-record (which reopens the camera), return the path as the result, or cancel. The camera,
 * recorder, recorderStatus and videoPath fields are shared by all these paths.
 */
package com.cytavel.patrol.business.event

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.view.TextureView
import android.view.View
import android.widget.Chronometer
import android.widget.Toast

import androidx.core.content.FileProvider

import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import app.common.CameraOrientation

import kotlinx.android.synthetic.main.activity_media_recorder.*

import java.io.File
import java.io.IOException

class MediaRecorderActivity : BaseActivity(), TextureView.SurfaceTextureListener, Chronometer.OnChronometerTickListener {

    /**
     * Set only by onSurfaceTextureAvailable; openCamera does nothing until it is non-null.
     */
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Output file, chosen in prepareRecorder and read by the play and use buttons.
     */
    var videoPath: String? = null
        private set
    private var camera: Camera? = null
    var mediaRecorder: MediaRecorder? = null
        private set
    /**
     * Passed as given to Camera.open and Camera.getCameraInfo; cameraState flips it after
     * switching cameras.
     */
    private var cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK
    private var displayOrientation: Int = 0
    /**
     * Becomes RECORDING only after MediaRecorder.start succeeds and RELEASED again in
     * releaseRecorder; control() decides start or stop from it.
     */
    private var recorderStatus: RecorderStatus = RecorderStatus.RELEASED

    override fun getLayoutId(): Int {
        return R.layout.activity_media_recorder
    }

    override protected fun initViews() {
        super.initViews()
        surface.surfaceTextureListener = this
        // A plain "%s" shows the chronometer's elapsed time with no extra text.
        record_time.format = "%s"
        record_time.onChronometerTickListener = this


        iv_play_video.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            val file = File(videoPath)
            var uri: Uri
            // Above API 23 the file is shared through the FileProvider authority as a content URI,
            // otherwise as a raw file URI; the read-grant flag lets the viewer app open the
            // content URI.
            if (Build.VERSION.SDK_INT > 23)
                uri = FileProvider.getUriForFile(this, "com.cytavel.patrol.fileprovider", file)
            else
                uri = Uri.fromFile(file)
            intent.setDataAndType(uri, "video/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        }
        // Re-record: openCamera releases any open camera first, and resetting the base shows the
        // chronometer at zero again.
        tv_reset_video.setOnClickListener {
            openCamera()
            record_time.base = SystemClock.elapsedRealtime()
            rl_top.visibility = View.VISIBLE
            rl_bottom_play.visibility = View.GONE
            rl_bottom_recorder.visibility = View.VISIBLE
        }
        // The path is returned twice, as a plain "videoPath" extra and inside a map under the
        // "_flutter_result_" key.
        tv_use_video.setOnClickListener {
            var intent = Intent()
            intent.putExtra("videoPath",videoPath)
            intent.putExtra("_flutter_result_", hashMapOf(
                    "videoPath" to videoPath
            ))
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        tv_cancle_video.setOnClickListener {
            finish()
        }
    }

    /**
     * 相机和textureView
     */

    private fun openCamera() {
        // The camera is always reopened from scratch, so a previous instance is released to free
        // the device.
        if (null == surfaceTexture) return
        if (null != camera) releaseCamera()
        camera = Camera.open(cameraFacing)
        // If Camera.open returns null, a toast is shown and the preview is not started.
        if (camera == null) {
            Toast.makeText(this, "没有可用相机", Toast.LENGTH_SHORT).show()
            return
        }

        // The texture, orientation and parameters must all be set before startPreview.
        try {
            camera!!.setPreviewTexture(surfaceTexture)
            displayOrientation = CameraOrientation.getDisplayOrientation(this, cameraFacing)
            camera!!.setDisplayOrientation(displayOrientation)
            configureCameraParameters(camera)
            camera!!.startPreview()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * 配置并初始化mediaRecorder
     */
    private fun prepareRecorder() {
        try {

            // A "videoPath" extra wins; otherwise a millisecond-timestamped .mp4 under DCIM/Camera
            // on external storage is used.
            videoPath = intent.getStringExtra("videoPath") ?:
                    File(
                            Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator,
                            System.currentTimeMillis().toString() + ".mp4"
                    )
                            .getAbsolutePath()

            // MediaRecorder requires this order: camera and sources, then output format, then
            // encoders and size, then the output file before prepare().
            mediaRecorder?.setCamera(camera)
            mediaRecorder?.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder?.setAudioChannels(1)
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder?.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mediaRecorder?.setVideoSize(320, 240)
            // 2 * 256 * 1024 = 524288 bits per second, about 512 kbit/s, for 320x240 H.264.
            mediaRecorder?.setVideoEncodingBitRate(2 * 256 * 1024)
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(cameraFacing, info)
            // The hint is the sensor orientation of the current facing, so players rotate the
            // stored video upright.
            mediaRecorder?.setOrientationHint(info.orientation)
            // 15000 ms caps the file at 15 seconds; onChronometerTick separately ends the UI
            // session after 16 seconds.
            mediaRecorder?.setMaxDuration(15000)
            mediaRecorder!!.setOutputFile(videoPath)
        } catch (e: Exception) {
            e.printStackTrace()
            releaseCamera()
        }

    }

    private val mediaRecorderHandle = MediaRecorder.OnErrorListener { mr, what, extra ->
        try {
            if (this.mediaRecorder != null) {
                mediaRecorder!!.reset()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The null check makes this idempotent, so openCamera and stopRecording can both call it.
     */
    private fun releaseCamera() {
        if (null != camera) {
            camera!!.setPreviewCallback(null)
            camera!!.stopPreview()
            camera!!.release()
            camera = null
        }
    }

    private fun releaseRecorder() {
        if (this.mediaRecorder != null) {
            // After a failed start the status is still RELEASED, so the recorder object is kept
            // and startRecording resets and reuses it.
            if (recorderStatus == RecorderStatus.RELEASED) {
                return
            }

            mediaRecorder!!.setOnErrorListener(null)
            mediaRecorder!!.setPreviewDisplay(null)
            mediaRecorder!!.reset()
            mediaRecorder!!.release()
            mediaRecorder = null
            recorderStatus = RecorderStatus.RELEASED
            record_time.stop()
        }
    }


    private fun startRecording() {
        // The camera must be unlocked before MediaRecorder.setCamera can use it; the failure path
        // locks it again.
        camera!!.unlock()

        if (this.mediaRecorder == null) {
            this.mediaRecorder = MediaRecorder()
        } else {
            this.mediaRecorder!!.reset()
        }

        prepareRecorder()
        record_control.isSelected = true
        iv_play_video.visibility = View.GONE
        try {
            mediaRecorder!!.prepare()
            mediaRecorder!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
            // On failure the status stays non-RECORDING and the button is deselected, so the next
            // tap on control tries again.
            mediaRecorder!!.reset()
            camera?.lock()
            record_control.isSelected = false
            return
        }

        // The chronometer base is set only after start succeeds, so the 16-second timeout counts
        // from the real start.
        record_time.base = SystemClock.elapsedRealtime()
        record_time.start()
        recorderStatus = RecorderStatus.RECORDING
    }


    /**
     * The recorder is released before the camera, because the recorder still holds the camera.
     */
    private fun stopRecording() {
        record_control.setSelected(false)
        iv_play_video.visibility = View.VISIBLE
        rl_bottom_recorder.visibility = View.GONE
        rl_top.visibility = View.GONE
        rl_bottom_play.visibility = View.VISIBLE
        releaseRecorder()
        releaseCamera()
    }

    /**
     * 配置相机参数，对焦模式以及预览尺寸。
     */
    private fun configureCameraParameters(camera: Camera?) {
        if (camera == null) return
        val parameters = camera!!.parameters
        val supportedPreviewFrameRates = parameters.supportedPreviewFpsRange
        var desiredPreviewFrameRate = 0
        for (fps in supportedPreviewFrameRates) {
            if (fps[0] >= 20000) {
                desiredPreviewFrameRate = fps[0] / 1000
                break
            }
        }

        // Preference order is continuous video, then continuous picture, then auto; if none is
        // supported, the focus mode is left unchanged.
        val supportedFocusModes = parameters.supportedFocusModes
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) parameters.focusMode =
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) parameters.focusMode =
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) parameters.focusMode =
                Camera.Parameters.FOCUS_MODE_AUTO

        val previewSizes = parameters.supportedPreviewSizes
        // The first size in the driver's list is used as reported, whatever its dimensions.
        val desiredPreviewSize = previewSizes[0]

        parameters.setPreviewSize(desiredPreviewSize.width, desiredPreviewSize.height)
        // The recording hint and, where supported, stabilization prepare the preview for video
        // capture.
        parameters.setRecordingHint(true)
        if (parameters.isVideoStabilizationSupported)
            parameters.videoStabilization = true
        camera!!.setParameters(parameters)
    }

    /**
     * 按钮的监听事件
     */
    fun cameraState(v: View) {
        // Scans camera ids for the first one facing opposite to cameraFacing, then swaps to it and
        // returns. Parameters are not reconfigured here, unlike openCamera. If no such camera
        // exists, nothing changes.
        val info = Camera.CameraInfo()
        val numCameras = Camera.getNumberOfCameras()
        for (i in 0 until numCameras) {
            Camera.getCameraInfo(i, info)
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera!!.stopPreview()
                    camera!!.release()
                    camera = null
                    camera = Camera.open(i)
                    camera!!.setPreviewTexture(surfaceTexture)
                    displayOrientation = CameraOrientation.getDisplayOrientation(this, i)
                    camera!!.setDisplayOrientation(displayOrientation)
                    camera!!.startPreview()
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK
                    return
                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera!!.stopPreview()
                    camera!!.release()
                    camera = null
                    camera = Camera.open(i)
                    camera!!.setPreviewTexture(surfaceTexture)
                    displayOrientation = CameraOrientation.getDisplayOrientation(this, i)
                    camera!!.setDisplayOrientation(displayOrientation)
                    camera!!.startPreview()
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT
                    return
                }
            }
        }
    }

    /**
     * 开始录像按钮
     */
    fun control(v: View) {
        if (recorderStatus === RecorderStatus.RECORDING) {
            stopRecording()
        } else {
            startRecording()
        }
    }

    override fun onChronometerTick(chronometer: Chronometer) {
        // Ticks come about once a second. For example, a tick 16001 ms after the base stops the
        // chronometer and ends recording.
        if (SystemClock.elapsedRealtime() - chronometer.base > 16000) {
            chronometer.stop()
            stopRecording()
        }
    }

    override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
    ) {
        this.surfaceTexture = surface
        openCamera()
    }

    /**
     * Losing the surface stops recording and frees both devices. Returning false tells TextureView
     * not to release the texture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        stopRecording()
        return false
    }

    override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
    ) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    enum class RecorderStatus {
        INITIAL, INITIALIZED,
        RECORDING,
        RELEASED
    }
}
