/*
 * Runs patch fetching on a background worker. A BOOTING request asks the server for patch info
 * keyed by the stored release id. A LOAD_PATCH request carries the patch info in the intent. Both
 * paths require a network connection, and both pass the info through isPatchNeeded before starting
 * a download. That check compares it with the stored current patch and the last failed patch, and
 * it can also wipe everything when the patch is marked withdrawn. Exceptions in either path are
 * logged and swallowed.
 */
package com.cytavel.hotfix.service

import android.content.Context
import android.app.IntentService
import android.content.Intent
import app.hotfix.HotfixApiClient
import app.hotfix.HotfixDownloader
import app.hotfix.track.HotfixHttpProvider
import app.hotfix.patch.util.NetworkChecker
import app.hotfix.util.PatchPrefs
import com.cytavel.hotfix.entity.PatchInfo
import com.tencent.tinker.lib.tinker.Tinker

internal class HelloFetchPatchService : IntentService("Tinker.HelloFetchPatchService") {

    init {
        // With redelivery on, an intent that was being handled when the process died is delivered
        // again, so a fetch interrupted mid-way restarts.
        setIntentRedelivery(true)
    }

    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            "com.cytavel.hotfix.service.action.BOOTING" -> {
                handleBooting()
            }
            "com.cytavel.hotfix.service.action.LOAD_PATCH" -> {
                // The extra key must match the sender's key exactly. A missing extra or one of
                // another type casts to null, and the intent is then ignored.
                val patchInfo = intent.getSerializableExtra("pathc_info") as? PatchInfo
                if (patchInfo != null) {
                    handleLoadPatch(patchInfo)
                }
            }
        }
    }

    private fun handleBooting() {
        if (!NetworkChecker.isConnected(application)) {
            com.tencent.tinker.lib.util.TinkerLog.w("Tinker.HelloFetchPatchService", "当前无网，跳过补丁拉取合并流程")
            return
        }
        try {
            val patchInfo = PatchPrefs.getPatch(application)
            // With no stored release id, an empty string is sent. A null response skips the
            // download silently.
            HotfixApiClient.fetchPatchInfo(patchInfo.releaseId ?: "")?.let { pathInfo ->
                if (isPatchNeeded(pathInfo)) {
                    HotfixDownloader.downloadPatch(application, pathInfo)
                }
            }
        } catch (e: Exception) {
            com.tencent.tinker.lib.util.TinkerLog.w("Tinker.HelloFetchPatchService", "handleActionBooting:${e.message}")
        }
    }

    private fun handleLoadPatch(patchInfo: PatchInfo) {
        if (!NetworkChecker.isConnected(application)) {
            com.tencent.tinker.lib.util.TinkerLog.w("Tinker.HelloFetchPatchService", "当前无网，跳过补丁拉取合并流程")
            return
        }
        try {
            if (isPatchNeeded(patchInfo)) {
                HotfixDownloader.downloadPatch(application, patchInfo)
            }
        } catch (e: Exception) {
            com.tencent.tinker.lib.util.TinkerLog.w("Tinker.HelloFetchPatchService", "handleActionLoadPatch:${e.message}")
        }
    }

    private fun isPatchNeeded(pathInfo: PatchInfo): Boolean {
        // A withdrawn patch removes the installed patch and all stored patch records, and returns
        // false so nothing is downloaded.
        if (pathInfo.isDestroy == true) {
            Tinker.with(application).cleanPatch()
            PatchPrefs.clearPatches(application)
            com.tencent.tinker.lib.util.TinkerLog.i("Tinker.HelloFetchPatchService", "撤回补丁")
            return false
        }
        val baseInfo = PatchPrefs.getPatch(application)
        //判断平台版本id
        val p1 = !pathInfo.releaseId.isNullOrEmpty() && !pathInfo.releaseId.equals(baseInfo.releaseId)
        //判断是否不是已知的无效补丁
        val p2 = p1 && !pathInfo.patchMD5.isNullOrEmpty() &&
                !pathInfo.patchMD5.equals(baseInfo.patchMD5) &&
                !pathInfo.patchMD5.equals(PatchPrefs.getLatestFailedPatch(application)?.patchMD5)
        // A download is needed only if all three conditions hold. The release id must be non-empty
        // and differ from the stored one. The MD5 must be non-empty, differ from the stored one,
        // and differ from the last failed patch's MD5. For example, a new release whose MD5 equals
        // the last failed patch's MD5 is rejected.
        val isNeeded = p2
        if (isNeeded) {
            // The success event is tracked only when a download will follow.
            HotfixHttpProvider.getHttpClient().trackHotfix(
                "patch_request_success",
                hashMapOf(
                    "currentReleaseId" to baseInfo.releaseId.orEmpty(),
                    "releaseId" to pathInfo.releaseId.orEmpty()
                )
            )
        } else {
            com.tencent.tinker.lib.util.TinkerLog.i("Tinker.HelloFetchPatchService", "当前没有合适的补丁可供下载")
        }
        return isNeeded
    }

    companion object ServiceStarter {

        /**
         * Any exception from startService is dropped, so callers never see a failed start.
         */
        fun startBooting(context: Context) {
            val intent = Intent(context, HelloFetchPatchService::class.java).apply {
                action = "com.cytavel.hotfix.service.action.BOOTING"
            }
            try {
                context.startService(intent)
            } catch (ignore: Exception) {
            }
        }

    }

}
