/*
 * Keeps a job firing about every two seconds through JobScheduler. schedule registers job 7 for
 * this service, and each onStartJob run schedules the next job before reporting that its work is
 * done.
 */
package com.cytavel.patrol.utils.keeplive

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build

@SuppressLint("NewApi")
class MyJobService : JobService() {
    /**
     * 必须要重写的方法
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }

    /**
     * 必须要重写的方法
     */
    override fun onStartJob(params: JobParameters): Boolean {
        //重新调度下一次任务
        Scheduler.schedule(this)
        // false marks the job complete at once, so the next run comes only from the schedule call
        // above.
        return false
    }

    companion object Scheduler {
        fun schedule(context: Context) {
            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // Scheduling id 7 again replaces any pending job with that id rather than adding one.
            // setPersisted keeps the job across reboots and needs the RECEIVE_BOOT_COMPLETED
            // permission.
            val builder = JobInfo.Builder(
                7,
                ComponentName(context.packageName, MyJobService::class.java.name)
            )
                .setPersisted(true)
            // 低于 N 使用周期任务，否则使用单次延迟任务
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setPeriodic(2 * 1000)
            } else {
                builder.setMinimumLatency(2 * 1000)
            }
            jobScheduler.schedule(builder.build())
        }
    }
}
