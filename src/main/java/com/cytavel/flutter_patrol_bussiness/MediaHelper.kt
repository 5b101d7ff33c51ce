package com.cytavel.flutter_patrol_bussiness

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import app.location.LocationManager2
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The media plugin's work on files: video duration, media scan, EXIF rotation and the time/address watermark.
 */
object MediaHelper {

    /** Duration in milliseconds, 0 when it cannot be read. */
    fun getVideoDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            // A bad path throws IllegalArgumentException, a RuntimeException, which the catch
            // turns into 0.
            retriever.setDataSource(path)
            // The duration arrives as text; missing or non-numeric text gives 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            // Released on every path, since the retriever holds native resources.
            retriever.release()
        }
    }

    fun scanMedia(context: Context, paths: Array<String>, mimeTypes: Array<String>?) {
        // With null mimeTypes the scanner infers the type from the file extension; no completion
        // callback is given.
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null)
    }

    /** Rotation of the image in degrees from its EXIF orientation. */
    fun getExifRotation(path: String): Int {
        // An unreadable file throws IOException out of this method. A missing tag counts as
        // normal, and mirrored orientations also give 0.
        return when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    /** Writes the time and the last address into the image's lower left corner; answers the path, null if unreadable. */
    fun addWatermark(context: Context, path: String): String? {
        val source = BitmapFactory.decodeFile(path) ?: return null
        // decodeFile gives an immutable bitmap; Canvas needs this mutable ARGB_8888 copy.
        val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            // 14 times density, for example 42 px at density 3.0; font scale does not apply.
            textSize = 14 * context.resources.displayMetrics.density
        }
        // Device local time and locale.
        val time = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(Date())
        val canvas = Canvas(bitmap)
        // The left margin equals the text size.
        val x = paint.textSize
        // Baselines sit 2.5 and 1 text heights above the bottom: at 42 px, 105 and 42 px up.
        canvas.drawText(time, x, bitmap.height - paint.textSize * 2.5f, paint)
        canvas.drawText(LocationManager2.getInstance().formatAddress, x, bitmap.height - paint.textSize, paint)
        // Overwrites the source as JPEG at quality 100 whatever its format; the new file has none
        // of the original EXIF data.
        FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return path
    }
}
