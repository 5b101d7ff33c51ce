/*
 * Handles photo and video output: watermarking a bitmap copy with the current time and an address,
 * saving bitmaps as JPEG in DCIM/Camera, composing an address from the current location, and
 * downloading a file into the same folder. addWatermark works out text size and position in pixels
 * and passes them to drawWatermark, which draws two icons and two text lines relative to the
 * bottom offset. DownloadCallback streams the body to disk and reports through DownloadListener on
 * OkHttp's background thread, so listeners that touch views must switch to the main thread.
 */
package app.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import app.location.LocationManager2 as LocationManager
import com.cytavel.patrol.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object MediaHelper {

    interface DownloadListener {
        fun onFailure()
        fun onSuccess(file: File)
        fun onProgress(progress: Int)
    }

    /**
     * A shared no-op callback for the media scan started in saveBitmap.
     */
    object ScanCompleteListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            // nothing to do once the scan has finished
        }
    }

    fun dpToPx(context: Context, dp: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.3 dp at density 2 gives
        // 20.6 + 0.5, stored as 21.
        return (dp * displayMetrics.density + .5f).toInt()
    }

    private fun drawWatermark(context: Context, bitmap: Bitmap, text: String, paint: Paint, rect: Rect, x: Int, y: Int): Bitmap {
        paint.isDither = true
        paint.isFilterBitmap = true
        // The copy is mutable so the Canvas can draw on it, and the caller's bitmap stays
        // unchanged. A bitmap with no known config is copied as ARGB_8888.
        val newBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
        val time = System.currentTimeMillis()
        var timeString = SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Date(time))
        try {
            timeString = timeString.replace("-", "/")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val canvas = Canvas(newBitmap)
        val pinShaped = BitmapFactory.decodeResource(context.resources,
                R.drawable.ic_pin_shaped)
        val downGray = BitmapFactory.decodeResource(context.resources,
                R.drawable.ic_down_gray)
        // Icons sit at x 20 and text at x 48, with each row measured upward from y. The time line
        // sits at y - 62 and the address line at y - 22, so the time appears above the address.
        canvas.drawBitmap(pinShaped, 20f, y.toFloat() - 80, paint)
        canvas.drawBitmap(downGray, 20f, y.toFloat() - 40, paint)
        canvas.drawText(timeString, 48f, (y - 62).toFloat(), paint)
        canvas.drawText(text, 48f, (y - 22).toFloat(), paint)
        return newBitmap
    }

    fun saveBitmap(context: Context, image: Bitmap?): Int {
        val saveDir = (Environment.getExternalStorageDirectory().toString() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator)
        // The file is named by the current millisecond with a .jpg extension. The DCIM/Camera
        // folder is not created here, so if it is missing FileOutputStream fails and -1 is
        // returned.
        val file = File(saveDir, System.currentTimeMillis().toString() + ".jpg")
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file)
            if (image != null) {
                // Quality 100 keeps the highest JPEG quality, and the scan makes the new file
                // visible to gallery apps.
                image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath),
                        arrayOf("image/jpeg"), ScanCompleteListener)
            } else {
                throw NullPointerException()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return -1
        } catch (e: IOException) {
            e.printStackTrace()
            return -1
        } finally {
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // 2 is returned once the image is written and the scan has been requested; -1 is returned
        // on a file or write error.
        return 2
    }


    fun addWatermark(context: Context, bitmap: Bitmap, textAddress: String, textSize: Int, textColor: Int, paddingRight: Int, paddingBottom: Int): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.textSize = dpToPx(context, textSize.toFloat()).toFloat()
        val rect = Rect()
        paint.getTextBounds(textAddress, 0, textAddress.length, rect)
        val startX: Int = bitmap.width - rect.width() - dpToPx(context, paddingRight.toFloat())
        // The bottom padding is converted from dp, so the text rows are placed relative to
        // bitmap.height minus that pixel amount.
        val startY: Int = bitmap.height - dpToPx(context, paddingBottom.toFloat())
        return drawWatermark(context, bitmap, textAddress, paint, rect, startX, startY)
    }

    fun getAddress(): String {
        // This needs a current location already held by the location manager, and the three parts
        // are joined with no separators.
        return (LocationManager.getInstance().curAMapLocation.district +
                LocationManager.getInstance().curAMapLocation.street +
                LocationManager.getInstance().curAMapLocation.streetNum)
    }

    fun downloadFile(url: String, listener: DownloadListener) {
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        val call = client.newCall(request)
        // A new client is created for each download; enqueue returns at once and the result
        // arrives in DownloadCallback.
        call.enqueue(DownloadCallback(listener))
    }

    class DownloadCallback(private val downloadListener: DownloadListener) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            downloadListener.onFailure()
        }

        override fun onResponse(call: Call, response: Response) {
            val buf = ByteArray(2048)
            var total: Long = 0
            var length: Int = 0
            var inputStream: InputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                // Without a body the stream is null, so the read below throws and the catch turns
                // that into onFailure.
                inputStream = response.body()?.byteStream()
                val fileLength = response.body()?.contentLength()
                val saveDir = (Environment.getExternalStorageDirectory().toString() + File.separator +
                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator)
                // The file is saved under DCIM/Camera with an .mp4 name taken from the current
                // millisecond, whatever the URL's file type.
                val file = File(saveDir, System.currentTimeMillis().toString() + ".mp4")
                fileOutputStream = FileOutputStream(file)
                while (true) {
                    length = inputStream!!.read(buf)
                    if (length == -1)
                        break
                    fileOutputStream.write(buf, 0, length)
                    total += length.toLong()
                    // Progress is a whole percentage of the announced content length, so 1024 of
                    // 4096 bytes gives 25.
                    downloadListener.onProgress(((total * 1.0f / fileLength!!) * 100).toInt())
                }
                fileOutputStream.flush()
                downloadListener.onSuccess(file)
            } catch (e: Exception) {
                downloadListener.onFailure()
            } finally {
                inputStream?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                fileOutputStream?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
