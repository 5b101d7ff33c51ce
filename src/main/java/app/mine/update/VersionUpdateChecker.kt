/*
 * Asks the server whether a newer app version exists and, when the answer calls for it, opens the
 * upgrade screen with the release notes and a download link. checkVersion sends the current
 * version, and its callback hands qualifying answers to showUpdate. showUpdate substitutes an
 * environment-based download page when the server URL is missing or not http, then sets
 * dialogShown. That flag is never cleared here, so later checks in the same process show nothing.
 */
package app.mine.update

import android.content.Context
import app.common.CameraHelper
import app.environment.AppEnvironment
import com.cytavel.patrol.business.main.model.api.VersionUpdateApi
import com.cytavel.patrol.business.main.model.entity.VersionUpdate
import com.cytavel.patrol.business.upgrade.UpDateActivity
import com.dalvetor.plugin_update.Update
import com.dalvetor.plugin_update.UpdateBean

object VersionUpdateChecker {

    /**
     * 当前是否已经展示了更新dialog
     */
    private var dialogShown = false

    private fun showUpdate(context: Context, update: VersionUpdate) {

        val downloadUrl = update.url
        if (downloadUrl.isNullOrEmpty()) {
            update.url = getDownloadUrl()
        } else {
            if (!downloadUrl.startsWith("http")) {
                update.url = getDownloadUrl()
            }
        }
        dialogShown = true
        val xupdate = com.dalvetor.plugin_update.Update(update.result.toString(), "2",
                update.url!!, update.desc!!)
        val data = UpdateBean(xupdate)
        UpDateActivity.start(context, data)
    }

    /**
     * dev、devTest、fat、uat 环境使用测试下载地址，其余使用正式地址
     */
    private fun getDownloadUrl(): String {
        return when (AppEnvironment.environment) {
            "dev", "devTest", "fat", "uat" -> "http://appdeploy.example/#/download/android_patrol"
            else -> "https://cdn.download.example/patrol/index.html"
        }
    }


    fun checkVersion(context: Context) {
        val request = VersionUpdateApi().apply {
            appVersion = CameraHelper.getAppVersion(context)
        }
        request.buildCmd(context, {
            // 仅在 result 为 2 或 3 时提示更新
            if (it.result == 2 || it.result == 3) {
                // This null check on url and desc is what makes the later !! calls in showUpdate
                // hold; an empty url still passes and is replaced there.
                if (!isDialogShown() && it.url != null && it.desc != null) {
                    showUpdate(context, it)
                }
            }
        }).execute()
    }

    fun isDialogShown() = dialogShown
}
