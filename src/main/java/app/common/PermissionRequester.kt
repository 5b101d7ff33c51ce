/*
 * Asks for a fixed set of runtime permissions through AndPermission and reports the outcome to a
 * PermissionCallback. A grant calls onFinish. A denial keeps only the denied location and
 * external-write permissions, and if any remain, shows a dialog. Its confirm button opens the
 * system settings page and its cancel button calls onCancel. The requesting flag blocks a second
 * request while one is in flight. The dialog field lets a new request close a dialog left open by
 * the previous one.
 */
package app.common

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import app.logging.Logger2
import com.cytavel.patrol.R
import com.cytavel.patrol.dialog.EasyBikeDialog
import com.yanzhenjie.permission.AndPermission

/**
 * 权限申请操作类
 */

class PermissionRequester(private val context: Context, private val permissionCallback: PermissionCallback) {

    private companion object {
        const val REQUEST_CODE_SETTING = 0x501
    }

    /**
     * Set when a request starts and cleared in onGranted, onDenied and rationale.
     */
    private var requesting: Boolean = false

    private var dialog: EasyBikeDialog? = null

    /**
     * 权限回调
     */
    interface PermissionCallback {
        /**
         * 权限申请完成
         */
        fun onFinish()

        /**
         * 取消权限请求
         */
        fun onCancel()
    }

    /**
     * 权限集合
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,//获取位置权限
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Returns the entries of the permissions array, in that array's order, that appear in the
     * denied list; null or empty input gives an empty list. For example, denied [CAMERA,
     * WRITE_EXTERNAL_STORAGE] gives [WRITE_EXTERNAL_STORAGE], because CAMERA is not in the array.
     */
    private fun filterRequested(list: List<String>?): List<String> {
        if (list == null || list.size == 0) {
            return emptyList()
        }
        val result = ArrayList<String>()
        for (per in permissions) {
            if (list.contains(per)) {
                result.add(per)
            }
        }
        return result
    }

    private fun showPermissionDialog(permissionList: List<String>) {
        dialog = EasyBikeDialog.Builder(context)
                .setMessage(buildMessage(permissionList))
                .setTitleRes(R.string.permission_reminder)
                .setConfirmButtonRes(R.string.permission_setting, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // The settings page of AndPermission x has no come-back callback: the screen asks
                    // again when it starts again (SplashActivity.onStart).
                    val request = AndPermission.with(context).runtime().setting()
                    request.start(REQUEST_CODE_SETTING)
                })
                .setCancelButtonRes(R.string.dialog_cancel, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // Only the cancel path reports back; the confirm path calls neither onFinish
                    // nor onCancel.
                    permissionCallback.onCancel()
                })
                .create()
        dialog!!.show()
    }

    /**
     * 构建权限提示文案
     */
    fun buildMessage(permissionList: List<String>): String {
        // Appends one newline-terminated line per recognised permission, in a fixed order
        // regardless of the list's order. Unknown permissions add nothing, so an empty list yields
        // an empty string. Called from showPermissionDialog, only the location and write lines can
        // appear.
        val sb = StringBuilder()
        if (permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            sb.append(context.getString(R.string.permission_read_external))
            sb.append("\n")
        }
        if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sb.append(context.getString(R.string.permission_write_external))
            sb.append("\n")
        }
        if (permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            sb.append(context.getString(R.string.permission_location))
            sb.append("\n")
        }
        if (permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
            sb.append(context.getString(R.string.permission_read_phone))
            sb.append("\n")
        }
        if (permissionList.contains(Manifest.permission.RECORD_AUDIO)) {
            sb.append(context.getString(R.string.permission_record_audio))
            sb.append("\n")
        }
        return sb.toString()
    }

    fun requestPermissions() {
        // Closes a dialog left from an earlier denial before asking again.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        // Ignores the call while an earlier request is still waiting for onGranted, onDenied or
        // rationale.
        if (requesting) {
            return
        }
        requesting = true
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, //获取位置权限
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, //写入权限
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CAMERA, //相机权限
                        Manifest.permission.RECORD_AUDIO) //麦克风权限
                .onGranted { permissions ->
                    permissionCallback.onFinish()
                    // The always-denied check only logs; it does not change which callback has
                    // already run.
                    if (AndPermission.hasAlwaysDeniedPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Logger2.debug("onGranted 用户总是拒绝定位权限")
                    }
                    requesting = false
                }
                .onDenied { permissions ->
                    val permissionList = filterRequested(permissions)
                    // Denials outside location and external writing, such as camera or phone
                    // state, still count as finished, so the caller proceeds through onFinish.
                    if (permissionList.size > 0) {
                        showPermissionDialog(permissionList)
                    } else {
                        permissionCallback.onFinish()
                    }
                    if (AndPermission.hasAlwaysDeniedPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Logger2.debug("onDenied 用户总是拒绝定位权限")
                    }
                    requesting = false
                }
                .rationale { context, permissions, executor ->
                    Logger2.debug("onShowRationale ")
                    // Resumes the request at once without showing any rationale to the user.
                    executor.execute()
                    requesting = false
                }
                .start()
    }
}
