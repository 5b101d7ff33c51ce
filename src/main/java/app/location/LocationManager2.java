/*
 * Keeps one process-wide AMap location client and fans its fixes out to registered listeners.
 * startLocation lazily builds the client with high-accuracy updates every 10 s. onLocationChanged
 * stores each successful fix, persists the city and address fields to SharedPreferences, and
 * notifies the listeners; failed fixes are logged. Getters read the latest fix first and fall back
 * to the persisted values, which become readable only after startLocation has opened the
 * preferences. A separate reverse-geocode path keeps its last result for getFormatAddress.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationManager2 implements AMapLocationListener {
    /**
     * Read only when the option is first built, so changing it afterwards does not affect an
     * existing option.
     */
    private boolean mockEnable = true;

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private AMapLocation lastLocation;
    /**
     * Created lazily as a synchronized list on the first add and null until then.
     */
    private List<LocationSource.OnLocationChangedListener> locationChangedListeners;
    private RegeocodeResult regeocodeResult;
    private List<ErrorCallback> errorCallbacks;
    /**
     * Opened in initClient, so until startLocation has run the getters below return empty strings.
     */
    private SharedPreferences prefs;
    private LocationManager2() {
    }

    /**
     * An exception from any callback is swallowed and also skips the callbacks after it.
     */
    private void notifyError(int errCode, String errMsg) {
        try {
            if(errorCallbacks == null)
                return;
            for (ErrorCallback callback : errorCallbacks) {
                callback.onError(errCode, errMsg);
            }
        } catch (Exception e) {
        }
    }

    private void initClient(Context context) {
        // Uses the application context for both the preferences and the client, so neither keeps a
        // reference to the caller's context.
        prefs = context.getApplicationContext().getSharedPreferences("sp_last_location_city", Context.MODE_PRIVATE);
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context.getApplicationContext());
            locationClient.setLocationListener(this);
            initOption();
            locationClient.setLocationOption(locationOption);
        }
    }

    /**
     * Returns the one instance, which Holder creates when it is first loaded, that is, on the
     * first call here.
     */
    public static LocationManager2 getInstance() {
        return Holder.INSTANCE;
    }

    private void initOption() {
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setMockEnable(mockEnable);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 10000 ms between fixes while the client is started.
            locationOption.setInterval(10000);
        }
    }

    public AMapLocation getCurAMapLocation() {
        return lastLocation;
    }

    public void startLocation(Context context) {
        // Calling this while the client is running does nothing. After stopLocation the client is
        // null, so a new one is built here.
        if (locationClient == null || !locationClient.isStarted()) {
            initClient(context);
            locationClient.startLocation();
        }
    }

    /**
     * 获取区域 code
     */
    public String getAdCode() {
        // Falls back to the value saved with the last fix that had both city and city code, and to
        // an empty string if the preferences were never opened.
        if (lastLocation != null && !TextUtils.isEmpty(lastLocation.getAdCode())) {
            return lastLocation.getAdCode();
        } else if(prefs != null){
            return prefs.getString("lastAdCode", "");
        } else {
            return "";
        }
    }

    public void regeocode(Context context, LatLonPoint point, RegeocodeCallback callback) {
        // Reverse geocodes within a 10 m radius using the autonavi coordinate system; the result
        // is also kept for getFormatAddress.
        RegeocodeQuery query = new RegeocodeQuery(point, 10F, "autonavi");
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Stored for getFormatAddress before the callback runs, whatever rCode reports.
                regeocodeResult = result;
                if (callback != null) {
                    callback.onRegeocodeResult(result);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
        // The search is asynchronous, so regeocodeResult changes only later, when the listener
        // above fires.
        search.getFromLocationAsyn(query);
    }

    public void addLocationListener(LocationSource.OnLocationChangedListener listener) {
        if (listener == null) return;
        if (locationChangedListeners == null) {
            // The synchronized wrapper covers single add, remove and contains calls;
            // onLocationChanged iterates over a copy instead.
            locationChangedListeners = Collections.synchronizedList(
                    new ArrayList<LocationSource.OnLocationChangedListener>());
        }
        // Duplicates are ignored, so registering the same listener twice still gives one
        // notification per fix.
        if (!locationChangedListeners.contains(listener)) {
            locationChangedListeners.add(listener);
        }

    }

    public void removeLocationListener(LocationSource.OnLocationChangedListener listener) {
        if (listener == null) return;
        if (locationChangedListeners == null) return;
        locationChangedListeners.remove(listener);
    }

    /**
     * 获取当前所在城市
     */
    public String getCity() {
        // Same fallback order as getAdCode: the live fix, then the saved "lastCity", then an empty
        // string.
        if (lastLocation != null && !TextUtils.isEmpty(lastLocation.getCity())) {
            return lastLocation.getCity();
        } else if(prefs != null){
            return prefs.getString("lastCity", "");
        } else {
            return "";
        }
    }

    /**
     * 获取城市 code
     */
    public String getCityCode() {
        if (lastLocation != null && !TextUtils.isEmpty(lastLocation.getCityCode())) {
            return lastLocation.getCityCode();
        } else if(prefs != null){
            return prefs.getString("lastCityCode", "");
        } else {
            return "";
        }
    }

    public LatLng getLatLng() {
        AMapLocation location = getCurAMapLocation();
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }

        // Before any successful fix this returns LatLng(0, 0) rather than null.
        return new LatLng(0, 0);
    }

    /**
     * 获取格式化地址
     */
    public String getFormatAddress() {
        // Empty until a reverse-geocode search has completed.
        return regeocodeResult != null ? regeocodeResult.getRegeocodeAddress().getFormatAddress() : "";
    }

    /**
     * 关闭client（回收）
     */
    public void destroyClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Clearing the field lets a later startLocation build a fresh client with the same
            // option.
            locationClient = null;
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // Stopping also destroys the client, so the next startLocation creates a new one.
            destroyClient();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Null callbacks are ignored.
        if (amapLocation == null) {
            return;
        }
        // Only error code 0 counts as a fix and replaces lastLocation; a failed fix leaves the
        // previous one in place.
        if (amapLocation.getErrorCode() == 0) {
            lastLocation = amapLocation;

            // Persists only when both city and city code are non-empty, so a partial fix keeps the
            // earlier saved values. The six keys are written together and saved asynchronously by
            // apply.
            if(!TextUtils.isEmpty(amapLocation.getCity()) && !TextUtils.isEmpty(amapLocation.getCityCode())) {
                if(prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("lastCity", lastLocation.getCity());
                    editor.putString("lastCityCode", lastLocation.getCityCode());
                    editor.putString("lastAdCode", lastLocation.getAdCode());
                    editor.putString("lastDistrict", lastLocation.getDistrict());
                    editor.putString("lastStreet", lastLocation.getStreet());
                    editor.putString("lastStreetNumber", lastLocation.getStreetNum());
                    editor.apply();
                }
            }

            if (locationChangedListeners != null) {
                // Iterates over a copy, so a listener can remove itself during notification, as
                // MapManager.moveToCurPos does. An exception from one listener is logged and does
                // not stop the others.
                for (LocationSource.OnLocationChangedListener listener : new ArrayList<>(locationChangedListeners)) {
                    try {
                        listener.onLocationChanged(amapLocation);
                    } catch (Exception e) {
                        Log.e("LocationManager", "location changed", e);
                    }
                }
            }

        } else {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            // Error callbacks get the raw code and info, while the log line also carries the
            // combined text.
            notifyError(amapLocation.getErrorCode(), amapLocation.getErrorInfo());
            Log.e("LocationManager", errText);
        }
    }

    /**
     * Lazy holder: INSTANCE is built when this class is first loaded.
     */
    private static class Holder {
        private static final LocationManager2 INSTANCE = new LocationManager2();
    }

    public interface ErrorCallback {
        void onError(int code, String msg);
    }
}
