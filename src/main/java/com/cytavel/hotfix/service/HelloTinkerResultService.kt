/*
 * Receives the outcome of a patch install. It first records the outcome in stored patch state and
 * tracking. It then stops the patch process, and either signals a restart, notes the patch is
 * already active, or reports failure. Optional toasts are controlled by HotfixManager's config.
 */
package com.cytavel.hotfix.service

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.hotfix.HotfixApiClient
import app.hotfix.track.HotfixHttpProvider
import app.hotfix.util.PatchPrefs
import com.cytavel.hotfix.core.HotfixManager
import com.tencent.tinker.lib.service.DefaultTinkerResultService
import com.tencent.tinker.lib.service.PatchResult
import java.io.File

class HelloTinkerResultService : DefaultTinkerResultService() {

    /**
     * The temporary patch is the one just applied. On success it becomes the stored current patch.
     * On failure it is saved as the latest failed patch, which makes isPatchNeeded reject the same
     * MD5 later.
     */
    private fun reportPatchResult(isSuccess: Boolean) {
        val tmpPatch = PatchPrefs.getTmpPatch(application)
        // Read before savePatch overwrites it, so the tracked currentReleaseId is the release that
        // was active before this install.
        val baseInfo = PatchPrefs.getPatch(application)
        val event = if (isSuccess) {
            PatchPrefs.savePatch(application, tmpPatch)
            // A null or empty release id skips the update request.
            tmpPatch.releaseId?.let { releaseId ->
                if (releaseId.isEmpty()) null else releaseId
            }?.let {
                HotfixApiClient.requestUpdate(it)
            }
            "patch_load_success"
        } else {
            PatchPrefs.saveLatestFailedPatch(application, tmpPatch)
            "patch_load_failed"
        }
        // Cleared on both outcomes, so the next result starts without a stale temporary patch.
        PatchPrefs.clearTmpPatch(application)
        HotfixHttpProvider.getHttpClient().trackHotfix(
            event,
            hashMapOf(
                "currentReleaseId" to baseInfo.releaseId.orEmpty(),
                "releaseId" to tmpPatch.releaseId.orEmpty()
            )
        )
    }

    override fun onPatchResult(result: PatchResult?) {
        // A null result records nothing and leaves the temporary patch in place.
        if (result == null) {
            com.tencent.tinker.lib.util.TinkerLog.e(
                "Tinker.HelloTinkerResultService",
                "HelloTinkerResultService received null result!!!!"
            )
            return
        }

        com.tencent.tinker.lib.util.TinkerLog.i(
            "Tinker.HelloTinkerResultService", "HelloTinkerResultService receive result: %s", result.toString()
        )

        reportPatchResult(result.isSuccess)

        // The patch process is stopped whatever the outcome.
        com.tencent.tinker.lib.util.TinkerServiceInternals.killTinkerPatchServiceProcess(applicationContext)
        if (result.isSuccess) {
            // The downloaded raw patch file is deleted only after a successful install.
            deleteRawPatchFile(File(result.rawPatchFilePath))

            // When a kill is needed, the optional restart callback is invoked and may be absent.
            if (checkIfNeedKill(result)) {
                com.tencent.tinker.lib.util.TinkerLog.i("Tinker.HelloTinkerResultService", "补丁安装完成，等待app重启")
                if (HotfixManager.config.isToastEnabled()) {
                    // The toast is posted to the main looper so that it is created on a thread
                    // with a looper.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(applicationContext, "补丁安装完成，等待app重启", Toast.LENGTH_LONG)
                            .show()
                    }
                }

                HotfixManager.config.restartCallback?.invoke()
            } else {
                com.tencent.tinker.lib.util.TinkerLog.i(
                    "Tinker.HelloTinkerResultService",
                    "I have already install the newly patch version!"
                )
                if (HotfixManager.config.isToastEnabled()) {
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                            applicationContext,
                            "I have already install the newly patch version!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } else {
            // Failure only logs and optionally toasts. The failed patch was already recorded by
            // reportPatchResult.
            com.tencent.tinker.lib.util.TinkerLog.i("Tinker.HelloTinkerResultService", "补丁安装失败")

            if (HotfixManager.config.isToastEnabled()) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(
                        applicationContext,
                        "补丁安装失败",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
