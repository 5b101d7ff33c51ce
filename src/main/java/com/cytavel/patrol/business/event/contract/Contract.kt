/*
 * Declares the two sides of a media capture and selection flow. Contract extends ActivityLifecycle
 * and receives recording progress, saved files, page and status changes, and forwarded activity
 * results. The nested ContractView supplies the storage paths and the selection limit, displays
 * the chosen LocalMedia items, and can set a result and finish. It also inherits the completion,
 * location, message and error callbacks.
 */
package com.cytavel.patrol.business.event.contract

import android.content.Intent

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.luck.picture.lib.entity.LocalMedia

import java.util.ArrayList

interface Contract : ActivityLifecycle {

    /**
     * 获取视频录制进度
     */
    fun onProgress(progress: Int)

    /**
     * 保存媒体文件
     */
    fun onSaved(filePath: String?, time: String?)

    /**
     * 当前图片改变
     */
    fun onPageChanged(position: Int)

    /**
     * 当前状态改变
     */
    fun onStatusChanged(status: Int)

    /**
     * 选择媒体文件返回
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * finish and setResult match Activity's own methods, so an Activity implementation satisfies
     * them without extra code. The path getters and setters let the other side both read and
     * replace the stored image and video paths.
     */
    interface ContractView : CompleteListener, LocationListener,
        MessageListener, ErrorListener {

        /**
         * 获取视频存储地址
         */
        fun getVideoPath(): String

        /**
         * 获取图片存储地证
         */
        fun getSavePath(): String

        /**
         * 获取最大可选媒体文件数
         */
        fun getMaxCount(): Int

        /**
         * 显示文件
         */
        fun showMedia(mediaFile: ArrayList<LocalMedia>)

        /**
         * 结束界面
         */
        fun finish()

        /**
         * 返回代码
         */
        fun setResult(resultCode: Int, intent: Intent)

        /**
         * 存储图片
         */
        fun setSavePath(filePath: String)

        /**
         * 存储视频
         */
        fun setVideoPath(filePath: String)
    }
}
