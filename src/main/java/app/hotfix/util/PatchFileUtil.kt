package app.hotfix.util

import android.content.Context
import java.io.File

/**
 * Where a patch is downloaded (temp file) and kept once its MD5 matched (patch file).
 */
object PatchFileUtil {

    /**
     * mkdirs runs on every call, so the directory exists even after the files dir was cleared.
     */
    private fun dir(context: Context) = File(context.filesDir, "hotfix").apply { mkdirs() }

    fun getPatchFile(context: Context) = File(dir(context), "patch.apk")

    /**
     * Deletes any earlier patch first, so the caller gets the path with no file there.
     */
    fun getCleanPatchFile(context: Context) = getPatchFile(context).apply { if (exists()) delete() }

    fun getCleanTempFile(context: Context) = File(dir(context), "patch.tmp").apply { if (exists()) delete() }
}
