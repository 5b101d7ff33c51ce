/*
 * Presenter behind the event report screen, keeping the picked media in selectList. onPageChanged
 * opens the camera, the album or the recorder, and onActivityResult adds the result to selectList
 * and redraws it. onSaved checks that an alarm type was chosen, shows the upload progress and
 * uploads the files one by one, each success starting the next. Only after the last upload does it
 * call report, which posts the event with the joined urls; on success it returns the location to
 * the caller and closes.
 */
package com.cytavel.patrol.business.event.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Base64
import app.common.CameraHelper
import app.common.MediaHelper
import app.location.LocationManager2 as LocationManager
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.event.model.api.EventUploadApi
import com.cytavel.patrol.business.event.model.api.ImageUploadApi
import com.cytavel.patrol.business.event.model.api.VideoUploadApi
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Event report: fills in the current address and time, adds photos and videos taken or chosen
 * (page 1 camera, 2 album, 3 video recorder), uploads each file, then reports the event and hands
 * its position back to the patrol that opened the screen.
 */
class EventReportPresenter(context: Context, private val view: Contract.ContractView) : BasePresenter(context, view), Contract {

    private val selectList = ArrayList<LocalMedia>()
    /**
     * 0 means no type has been chosen yet, and onSaved refuses to upload then.
     */
    private var alarmType = 0
    /**
     * The file handed to the camera; REQUEST_PHOTO reads it back, because the camera writes there.
     */
    private var cameraFile: File? = null
    /**
     * The address located when the screen opens, sent as alarmAddress, while the view's possibly
     * edited text goes as modifyAddress; it stays null without a location.
     */
    private var address: String? = null

    override fun onCreate() {
        super.onCreate()
        // The address and time texts live in the view: setVideoPath holds the address and
        // setSavePath the time, both editable through the address page.
        if (LocationManager.getInstance().curAMapLocation != null) {
            address = MediaHelper.getAddress()
            view.setVideoPath(address!!)
        }
        view.setSavePath(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date()))
    }

    /** The recorder screen shows its own progress; nothing is kept here. */
    override fun onProgress(progress: Int) {
    }

    override fun onPageChanged(position: Int) {
        // The presenter's context must be an Activity, or this cast throws.
        val activity = context as Activity
        when (position) {
            1 -> {
                cameraFile = File(mediaDir(), CameraHelper.createFileName() + ".jpg")
                CameraHelper.openCamera(1, activity, cameraFile!!, REQUEST_PHOTO)
            }
            2 -> CameraHelper.openGallery(activity, 0, true, true, selectList)
            3 -> CameraHelper.openCamera(2, activity, File(mediaDir(), CameraHelper.createFileName() + ".mp4"), REQUEST_VIDEO)
        }
    }

    override fun onStatusChanged(status: Int) {
        alarmType = status
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result leaves the selection and the view untouched.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_PHOTO -> cameraFile?.let { selectList.add(LocalMedia(it.absolutePath, "image/jpeg", 1)) }
            // The picker answers with the earlier selection followed by what was picked now
            PictureConfig.CHOOSE_REQUEST -> {
                val picked = PictureSelector.obtainMultipleResult(data)
                selectList.clear()
                selectList.addAll(picked)
            }
            // The video path comes from the "videoPath" extra; without it nothing is added.
            REQUEST_VIDEO -> data?.getStringExtra("videoPath")?.let { selectList.add(LocalMedia(it, "video/mp4", 2)) }
            else -> return
        }
        // Unknown request codes have already returned, so the view is redrawn only after a change.
        view.showMedia(selectList)
    }

    /** [trailId] is the patrol the event belongs to, [title] the description typed. */
    override fun onSaved(trailId: String?, title: String?) {
        if (alarmType == 0) {
            view.onError(getStringById(R.string.patrol_event_type_empty))
            return
        }
        // These three texts become the progress dialog's uploading, success and failure messages,
        // and onStateChanged ends it.
        view.onLocationUpdate(getStringById(R.string.patrol_event_uploading),
                getStringById(R.string.patrol_event_upload_success), getStringById(R.string.patrol_event_upload_fail))
        // With an empty selection the event is reported at once with empty lists.
        uploadMedia(0, ArrayList(), ArrayList()) { pictures, videos -> report(trailId, title, pictures, videos) }
    }

    /** Uploads the selection one file after another; a picture's or video cover's url goes to pictures, a video's to videos. */
    private fun uploadMedia(index: Int, pictures: ArrayList<String>, videos: ArrayList<String>,
                            done: (List<String>, List<String>) -> Unit) {
        if (index >= selectList.size) {
            done(pictures, videos)
            return
        }
        val media = selectList[index]
        val file = try {
            // Each file is read whole into memory and Base64-encoded without line breaks. An
            // unreadable file ends the progress as failed, and nothing is reported.
            Base64.encodeToString(File(media.path).readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            view.onStateChanged(false)
            return
        }
        // Any failed upload ends the chain: later files are not sent and report never runs.
        val failed: (Int, String?) -> Unit = { _, _ -> view.onStateChanged(false) }
        if (PictureMimeType.pictureToVideo(media.pictureType) == 2) {
            val api = VideoUploadApi(file)
            api.contentType = media.pictureType
            api.buildCmd(this, { result ->
                pictures.add(result.coverUrl ?: result.url ?: "")
                videos.add(result.url ?: "")
                uploadMedia(index + 1, pictures, videos, done)
            }, failed).execute()
        } else {
            val api = ImageUploadApi()
            api.file = file
            api.buildCmd(this, { result ->
                pictures.add(result.url ?: "")
                videos.add(result.url ?: "")
                uploadMedia(index + 1, pictures, videos, done)
            }, failed).execute()
        }
    }

    private fun report(trailId: String?, title: String?, pictures: List<String>, videos: List<String>) {
        val location = LocationManager.getInstance().curAMapLocation
        val user = CytavelApp.getUserInfo()
        val api = EventUploadApi()
        api.token = user.userToken
        api.trailId = trailId
        api.alarmType = alarmType
        api.alarmMsg = title
        api.modifyTime = view.getSavePath()
        api.alarmAddress = address
        api.modifyAddress = view.getVideoPath()
        api.userPhone = user.getLoginPhone()
        api.userNewId = user.userId
        api.alarmLat = location?.latitude
        api.alarmLng = location?.longitude
        // Joined with commas in selection order, so two urls a and b become "a,b".
        api.pictures = pictures.joinToString(",")
        api.videos = videos.joinToString(",")
        // "2" when any item is a video, otherwise "1".
        api.msgType = if (selectList.any { PictureMimeType.pictureToVideo(it.pictureType) == 2 }) "2" else "1"
        api.buildCmd(this, {
            view.onStateChanged(true)
            // The patrol inserts the event's position into its trail
            val result = HashMap<String, Any?>()
            // Without a location the map stays empty.
            location?.let {
                result["lat"] = it.latitude
                result["lng"] = it.longitude
            }
            view.setResult(Activity.RESULT_OK, Intent().putExtra("_flutter_result_", result))
            view.finish()
        }, { _, _ -> view.onStateChanged(false) }).execute()
    }

    private fun mediaDir(): File {
        // Falls back to the cache dir when the external files dir is unavailable.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) ?: context.cacheDir
        dir.mkdirs()
        return dir
    }

    companion object {
        /**
         * onActivityResult routes on these codes, so they must differ from each other and from
         * PictureConfig.CHOOSE_REQUEST.
         */
        const val REQUEST_PHOTO = 909
        const val REQUEST_VIDEO = 15
    }
}
