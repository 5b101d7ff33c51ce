/*
 * Logs each incoming patch file with its size, then runs the default patch check. It can veto a
 * patch that passed that check, based on a per-MD5 counter kept in shared preferences.
 */
package com.cytavel.hotfix.reporter

import android.content.Context
import com.tencent.tinker.lib.listener.DefaultPatchListener
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil
import java.io.File

class HelloPatchListener(context: Context) : DefaultPatchListener(context) {
    override fun patchCheck(path: String?, patchMd5: String?): Int {
        com.tencent.tinker.lib.util.TinkerLog.i(
            "Tinker.HelloPatchListener",
            "receive a patch file: %s, file size:%d",
            path,
            SharePatchFileUtil.getFileOrDirectorySize(File(path))
        )
        // The stored counter is consulted only when the default check returned 0. For example,
        // with a count of 5 the result becomes -23. With a count of 4, or a non-zero default
        // result, the default result is passed through.
        val report = super.patchCheck(path, patchMd5)
        // a stored count of 5 or more for this patch turns an accepted patch into -23
        return if (report == 0 && context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS)
                .getInt(patchMd5, 0) >= 5
        ) {
            -23
        } else {
            report
        }
    }
}
