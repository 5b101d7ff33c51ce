/*
 * Reads the device IMEI, returning an empty string when it can't. Also shows a dialog that sends
 * the user to the system location settings when location is off.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.logging.Logger2;

import com.cytavel.patrol.dialog.EasyBikeDialog;

public class DeviceHelper {

    /**
     * Any failure, such as a missing phone-state permission, yields an empty string instead of an
     * exception; no telephony service also gives an empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceImei(Context context) {
        String imei = "";
        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getImei only exists from Android O, so older versions use getDeviceId.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    imei = telephonyManager.getDeviceId();
                } else {
                    imei = telephonyManager.getImei();
                }
            }
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void showLocationDisabledDialog(final Context context) {
        EasyBikeDialog.Builder alert = new EasyBikeDialog.Builder(context);
        alert.setTitle("定位功能未启用");
        alert.setMessage("请开启定位服务，并允许示例应用访问您的位置");
        // Dismisses first, then opens the location source settings screen; a failure to start it
        // is only logged.
        alert.setConfirmButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Logger2.errorWithThrowable("open location setting error!", ex);
                }
            }
        });
        // The cancel button only closes the dialog.
        alert.setCancelButton("暂不开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }
}
