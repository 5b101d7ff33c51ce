/*
 * Gathers helpers for the capture screens: a stored random device id, camera output URIs,
 * whole-file reads, centring an AMap on the device position, a version name without build-stage
 * suffixes, and launching the camera, the recorder activity or the picture selector. openCamera
 * turns the caller's File into a URI through getFileUri and reports back under the caller's
 * request code, while openGallery always reports under PictureConfig.CHOOSE_REQUEST.
 * moveToLocation either moves the map at once or waits for the first location update through
 * OneShotLocationListener.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.location.CameraUtils
import app.location.LocationManager2 as LocationManager
import app.prefs.SharedPrefs
import app.util.AppInfo
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.cytavel.patrol.business.event.MediaRecorderActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList
import java.util.UUID

object CameraHelper {
    /**
     * The id is generated once and kept in SharedPrefs under "system.cfg", and later calls return
     * the stored value. Removing the four dashes from the UUID leaves 32 hex characters.
     */
    fun getDeviceId(context: Context): String {
        var identify = SharedPrefs.getInstance(context).getString("system.cfg")
        if (TextUtils.isEmpty(identify)) {
            identify = UUID.randomUUID().toString().replace("-", "")
            SharedPrefs.getInstance(context).putString("system.cfg", identify)
        }
        return identify
    }


    fun getFileUri(cameraFile: File, context: Context): Uri {
        return if ((Build.VERSION.SDK_INT > 23)) {
            FileProvider.getUriForFile(context, "com.cytavel.patrol.fileprovider", cameraFile)
        } else {
            Uri.fromFile(cameraFile)
        }
    }

    fun createFileName(): String {
        // Two calls in the same millisecond return the same name.
        val curTimeMs = System.currentTimeMillis()
        return "A$curTimeMs"
    }

    fun readFileBytes(file: File): ByteArray {
        // 取得图像数据的字节
        var input: FileInputStream?
        val data = ByteArray(file.length().toInt())
        var offset = 0
        try {
            input = FileInputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            input = null
        }

        while (offset != data.size) {
            try {
                // The stream is read until the array is full; the end of the file or a failed read
                // ends the loop. An unopened file causes a NullPointerException here.
                val count = input!!.read(data, offset, data.size - offset)
                // A count of -1 means the stream ended before the array was full.
                if (count < 0) break
                offset += count
            } catch (e: IOException) {
                e.printStackTrace()
                break
            }

        }
        try {
            input?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return data
    }

    fun moveToLocation(map: AMap?) {
        // A null map does nothing, and with no fix yet the move waits for the first location
        // update.
        map?.let {
            if (LocationManager.getInstance().curAMapLocation != null) {
                CameraUtils.moveToCoords(LocationManager.getInstance().curAMapLocation.latitude, LocationManager.getInstance().curAMapLocation.longitude, map)
            } else {
                val onLocationListener = OneShotLocationListener(map)
                LocationManager.getInstance().addLocationListener(onLocationListener)
            }
        }
    }

    /**
     * The listener unregisters itself before moving, so only the first update recentres the map.
     */
    private class OneShotLocationListener(private val map: AMap) : LocationSource.OnLocationChangedListener {
        override fun onLocationChanged(location: Location) {
            LocationManager.getInstance().removeLocationListener(this)
            CameraUtils.moveToCoords(
                    location.latitude, location.longitude, map)
        }

    }

    fun getAppVersion(context: Context): String {
        // Every occurrence of each suffix is stripped, so "2.3_uat" becomes "2.3". The "_uat" pass
        // leaves "_vuat" untouched because its underscore is followed by v.
        val versionName = AppInfo.getVersionName(context)?.replace("_dev", "")
                ?.replace("_uat", "")
                ?.replace("_vuat", "")
                ?.replace("_fat", "")
        return versionName!!
    }

    fun openCamera(type: Int, context: Activity, cameraFile: File, CAMERA_REQUEST_CODE: Int) {
        var intent: Intent? = null

        when (type) {
            // photo
            1 -> {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Without an app that handles the capture action, nothing is launched and the
                // caller gets no result.
                if (intent.resolveActivity(context.packageManager) == null) {
                    return
                }
                // With EXTRA_OUTPUT, the camera writes the full-size image into cameraFile instead
                // of returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(cameraFile, context))
            }
            // video
            2 -> {
                // The recorder activity receives the target path as the "videoPath" extra.
                intent = Intent(context, MediaRecorderActivity::class.java).putExtra("videoPath", cameraFile.absolutePath)
            }
        }
        intent?.let {
            // A type other than 1 or 2 starts nothing.
            context.startActivityForResult(intent, CAMERA_REQUEST_CODE)
        }
    }

    fun openGallery(context: Activity, mediaType: Int, previewVideo: Boolean, previewImage: Boolean, selectList: ArrayList<LocalMedia>) {
        // The selector opens in multi-select mode with selectList preselected, compression on and
        // the camera entry off. The picked items come back in the activity's onActivityResult
        // under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(context) //相册功能入口
            .openGallery(mediaType)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .previewVideo(previewVideo)// 是否可播放视频
            .previewImage(previewImage)// 是否可预览图片 true or false
            .compress(true)// 是否压缩
            .sizeMultiplier(1024F)
            .glideOverride(160, 160)
            .isCamera(false)
            .showCropFrame(false)//是否显示裁剪边框
            .showCropGrid(false)//是否显示裁剪矩形网格
            .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
            .videoMaxSecond(16)
            .selectionMedia(selectList)// 当前已选中的图片 List
            .minimumCompressSize(1000)
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

}
