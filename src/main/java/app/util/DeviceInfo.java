/*
 * Reads two device facts through system services taken from the application context: a telephony
 * device identifier, and whether the GPS location provider is switched on.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import app.logging.Logger2;

public class DeviceInfo {

    public static String getDeviceId(Context ctx) {
        TelephonyManager manager = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    public static boolean isGpsEnabled(Context ctx) {
        try{
            LocationManager locationManager = (LocationManager) ctx.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception e){
            Logger2.errorWithThrowable("get gps enable error!", e);
            return false;
        }

    }
}
