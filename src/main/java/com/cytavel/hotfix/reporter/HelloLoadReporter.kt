/*
 * Extends the default load reporter so that each load result also schedules one retry of a pending
 * patch upgrade, deferred until the current thread's message queue goes idle.
 */
package com.cytavel.hotfix.reporter

import android.content.Context
import android.os.Looper
import com.tencent.tinker.lib.reporter.DefaultLoadReporter
import com.tencent.tinker.lib.util.UpgradePatchRetry
import java.io.File

class HelloLoadReporter(context: Context?) : DefaultLoadReporter(context) {

    override fun onLoadResult(file: File?, loadCode: Int, cost: Long) {
        super.onLoadResult(file, loadCode, cost)
        // retry the pending patch upgrade once the main thread is idle
        Looper.myQueue().addIdleHandler {
            if (UpgradePatchRetry.getInstance(context).onPatchRetryLoad()) {
                com.tencent.tinker.lib.util.TinkerLog.i("Tinker.HelloLoadReporter", "onReportRetryPatch")
            }
            // Returning false unregisters the idle handler after its first run, so each load
            // result triggers at most one retry attempt.
            false
        }
    }
}
