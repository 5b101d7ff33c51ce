/*
 * Helpers for installing a downloaded APK. getApkFile returns a fresh path in the app-specific
 * external Downloads directory, chmodFile widens the file's permissions, and installApk hands the
 * file to the package installer through an ACTION_VIEW intent.
 */
package com.dalvetor.plugin_update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File

fun getApkFile(context: Context, apkName: String): File {
    val apk = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName)
    // Deletes any earlier download so the caller starts from an empty path; the result of delete
    // is ignored.
    if (apk.exists()) {
        apk.delete()
    }
    return apk
}

fun chmodFile(filePath: String) {
    val file = File(filePath)
    try {
        // Makes the file readable and executable by everyone, but writable only by its owner.
        file.setReadable(true, false)
        file.setExecutable(true, false)
        file.setWritable(true, true)
    } catch (e: SecurityException) {
        e.printStackTrace()
    }
}

fun installApk(context: Context, fileName: String) {
    val file = File(fileName)
    if (!file.exists()) return
    val intent = Intent(Intent.ACTION_VIEW)
    val data: Uri?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
        data = FileProvider.getUriForFile(context, "game", file)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    } else {//7.0以下
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        data = Uri.fromFile(file)
    }
    intent.setDataAndType(data, "application/vnd.android.package-archive")
    context.startActivity(intent)
}
