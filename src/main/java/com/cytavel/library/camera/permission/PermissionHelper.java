/*
 * Checks runtime permissions and reports the outcome through a two-method callback. On older
 * platforms, or when every requested permission is already held, it calls onGranted straight away.
 * Otherwise it asks through AndPermission and passes grant or denial to the callback with the
 * original context.
 */
package com.cytavel.library.camera.permission;

import android.content.Context;
import android.os.Build;

import com.yanzhenjie.permission.AndPermission;

public class PermissionHelper {

    public static void requestPermissions(final Context context, final PermissionCallback callback, final String[]... permissions) {
        // Runtime permissions apply from API level M onwards; older versions are granted
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AndPermission.hasPermissions(context, permissions)) {
                AndPermission.with(context)
                        .runtime()
                        .permission(permissions)
                        .rationale((context1, permissions1, executor) -> executor.execute())
                        .onGranted(strings -> callback.onGranted(context))
                        .onDenied(strings -> callback.onDenied(context)).start();
            } else {
                callback.onGranted(context);
            }
        } else {
            callback.onGranted(context);
        }
    }

    public interface PermissionCallback {

        void onGranted(Context context);

        void onDenied(Context context);
    }
}
