/*
 * Downloads the patch described by a PatchInfo, checks it against the expected MD5 and hands it to
 * Tinker. downloadPatch first rejects info without an MD5 or an http/https URL. It then reuses a
 * stored patch file whose MD5 matches, and only otherwise downloads into a temp file. A verified
 * download is renamed to the patch file location, recorded with PatchPrefs.saveTmpPatch and passed
 * to TinkerInstaller; each outcome is reported through trackHotfix with the current and new
 * release ids.
 */
package app.hotfix

import android.content.Context
import android.webkit.URLUtil
import app.hotfix.track.HotfixHttpProvider
import app.hotfix.util.HttpClientFactory
import app.hotfix.util.Md5Utils
import app.hotfix.util.PatchFileUtil
import app.hotfix.util.PatchPrefs
import com.cytavel.hotfix.entity.PatchInfo
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.lib.util.TinkerLog
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request

object HotfixDownloader {

    private val okHttpClient: OkHttpClient by lazy {
        HttpClientFactory.createClient()
    }

    fun downloadPatch(context: Context, patchInfo: PatchInfo) {
        if (patchInfo.patchMD5.isNullOrEmpty()
            || (!URLUtil.isHttpUrl(patchInfo.downloadUrl) && !URLUtil.isHttpsUrl(patchInfo.downloadUrl))) {
            return
        }
        //校验本地补丁包是否已存在
        if (applyExistingPatch(context, patchInfo)) {
            return
        }
        // Read once up front; its releaseId is sent as currentReleaseId in every tracking event
        // below, and is empty when null.
        val curPatch = PatchPrefs.getPatch(context)
        //创建OkHttp同步下载请求
        val request = Request.Builder()
            .url(patchInfo.downloadUrl!!)
            .get()
            .build()
        //同步下载, 并读取响应体中的字节写入临时文件中
        okHttpClient.newCall(request).execute().apply {
            // execute() above blocks for the whole transfer; isSuccessful is true only for HTTP
            // 2xx codes, and anything else is tracked as reason 0.
            if (isSuccessful) {
                //创建临时补丁文件
                val tempFile = PatchFileUtil.getCleanTempFile(context)
                body()?.byteStream()?.use { inputStream ->
                    FileOutputStream(tempFile).use { outputStream ->
                        inputStream.copyTo(outputStream)
                        outputStream.apply {
                            flush()
                        }
                    }
                }
                // The MD5 covers whatever the temp file holds after the copy, so a truncated or
                // altered body fails the case-insensitive comparison.
                val md5 = Md5Utils.fileMd5(tempFile.getAbsolutePath())
                //补丁文件下载过程无IO错误, 需要进行MD5校验
                if (md5.equals(patchInfo.patchMD5, ignoreCase = true)) {
                    // Success is tracked as soon as the MD5 matches and before the rename, so it
                    // is recorded even if the move then fails.
                    HotfixHttpProvider.getHttpClient().trackHotfix(
                        "patch_download_success",
                        hashMapOf(
                            "currentReleaseId" to (curPatch.releaseId ?: ""),
                            "releaseId" to (patchInfo.releaseId ?: "")
                        )
                    )
                    val patchFile = PatchFileUtil.getCleanPatchFile(context)
                    // renameTo returns false instead of throwing; on failure the temp file is
                    // removed and nothing is passed to Tinker.
                    if (tempFile.renameTo(patchFile)) {
                        //补丁文件重命名移动操作成功, 进行Tinker应用
                        PatchPrefs.saveTmpPatch(context, patchInfo)
                        TinkerLog.i("Tinker.HelloDownloadManager", "补丁下载完成, 马上进行Tinker应用")
                        TinkerInstaller.onReceiveUpgradePatch(context, patchFile.getAbsolutePath())
                    } else {
                        tempFile.takeIf { it.exists() }?.delete()
                        TinkerLog.w("Tinker.HelloDownloadManager", "补丁临时文件重命名失败")
                    }
                } else {
                    // Reason 1 marks an MD5 mismatch.
                    HotfixHttpProvider.getHttpClient().trackHotfix(
                        "patch_download_failed",
                        hashMapOf(
                            "currentReleaseId" to (curPatch.releaseId ?: ""),
                            "releaseId" to (patchInfo.releaseId ?: ""),
                            "reason" to "1"
                        )
                    )
                    tempFile.takeIf { it.exists() }?.delete()
                    TinkerLog.w("Tinker.HelloDownloadManager", "当前下载的补丁文件md5校验不通过")
                }
            } else {
                HotfixHttpProvider.getHttpClient().trackHotfix(
                    "patch_download_failed",
                    hashMapOf(
                        "currentReleaseId" to (curPatch.releaseId ?: ""),
                        "releaseId" to (patchInfo.releaseId ?: ""),
                        "reason" to "0"
                    )
                )
                TinkerLog.w("Tinker.HelloDownloadManager", "补丁文件Http下载异常, request = $request\nresponse = $this")
            }
        }
    }

    /**
     * Returns true only when a stored patch file exists and its MD5 matches patch.patchMD5
     * case-insensitively. It then tracks and applies the file just like a freshly verified
     * download, so the same success event is sent.
     */
    private fun applyExistingPatch(context: Context, patch: PatchInfo): Boolean {
        val existingPatchFile = PatchFileUtil.getPatchFile(context)
        return if (existingPatchFile.exists() && Md5Utils.fileMd5(existingPatchFile.absolutePath).equals(patch.patchMD5, ignoreCase = true)) {
            val curPatch = PatchPrefs.getPatch(context)
            HotfixHttpProvider.getHttpClient().trackHotfix(
                "patch_download_success",
                hashMapOf(
                    "currentReleaseId" to (curPatch.releaseId ?: ""),
                    "releaseId" to (patch.releaseId ?: "")
                )
            )
            PatchPrefs.saveTmpPatch(context, patch)
            TinkerLog.i("Tinker.HelloDownloadManager", "有效补丁已存在无需下载，马上进行Tinker应用")
            TinkerInstaller.onReceiveUpgradePatch(context, existingPatchFile.absolutePath)
            true
        } else {
            false
        }
    }
}
