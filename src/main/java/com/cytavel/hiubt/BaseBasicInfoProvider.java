/*
 * Collects device, app and network facts about the running Android app into one string-keyed map
 * for event reports. Subclasses supply the getters left open by BasicInfoProvider, such as ssid,
 * user guid, location, city and channel, while this class fills in the rest from Build, the
 * package manager and helper utilities. The constructor registers the context with
 * NetworkInfoHolder, which the ip and WANIP getters later read. App name, version, device id and
 * screen size are looked up lazily and kept in fields once a usable value is found, so repeated
 * asMap calls reuse them.
 */
package com.cytavel.hiubt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cytavel.hiubt.utils.DeviceUtils;
import com.cytavel.hiubt.utils.NetworkInfoHolder;
import com.cytavel.hiubt.utils.NetworkUtils;

import java.util.HashMap;

public abstract class BaseBasicInfoProvider implements BasicInfoProvider {

    private static final String PLATFORM_ANDROID = "Android";
    private static final String OS_ANDROID = "Android";

    /**
     * Apart from mContext, these fields are lazy caches: a null or empty value means no usable
     * result has been found yet, and the matching getter looks it up again on its next call.
     */
    private String mAppVersion;
    private String mAppName;
    private Context mContext;
    private String mScreenHeight;
    private String mDeviceWidth;
    private String mImei;

    public BaseBasicInfoProvider(Context context) {
        mContext = context;
        NetworkInfoHolder.register(context);
    }

    /**
     * A non-empty cached id is returned at once; otherwise DeviceUtils is asked again and its
     * result is stored as is, so a null or empty answer is fetched afresh on the next call.
     */
    private String getImei(Context context) {
        if (!TextUtils.isEmpty(mImei)) {
            return mImei;
        }
        mImei = DeviceUtils.getImei(context);
        return mImei;
    }

    @Override
    public HashMap<String, String> asMap() {
        // Every key is put even when its getter returns null, as getFingerPrintHash does here, and
        // HashMap stores the null value; the subclass getters for ssid, location and channel are
        // called on each invocation.
        HashMap<String, String> map = new HashMap<>();
        map.put("appName", getAppName());
        map.put("appVersion", getAppVersion());
        map.put("carrier", getCarrier());
        map.put("deviceModel", getDeviceModel());
        map.put("deviceId", getDeviceId());
        map.put("ip", getIp());
        map.put("WANIP", getWANIP());
        map.put("manufacturer", getManufacturer());
        map.put("network", getNetwork());
        map.put("os", getOs());
        map.put("osVersion", getOsVersion());
        map.put("platform", getPlatform());
        map.put("ssid", getSsid());
        map.put("screenHeight", getScreenHeight());
        map.put("screenWidth", getScreenWidth());
        map.put("sdkVersion", getSdkVersion());
        map.put("userGuid", getUserGuid());
        map.put("fingerPrintHash", getFingerPrintHash());
        map.put("adCode", getAdCode());
        map.put("cityCode", getCityCode());
        map.put("cityName", getCityName());
        map.put("latitude", getLatitude());
        map.put("longitude", getLongtitude());
        map.put("channelId", getChannelId());
        return map;
    }

    public String getAppName() {
        if (mAppName != null) {
            return mAppName;
        }
        // An empty or null name is not stored, so mAppName stays null and the lookup repeats on
        // the next call.
        String name = getContext().getApplicationInfo().name;
        if (!TextUtils.isEmpty(name)) {
            mAppName = name;
        }
        return mAppName;
    }

    public String getAppVersion() {
        if (!TextUtils.isEmpty(mAppVersion)) {
            return mAppVersion;
        }
        try {
            // Flag 0 asks only for the base PackageInfo; if the package is not found, the
            // exception is swallowed and the previous null or empty value is returned, to be
            // retried later.
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            if (packageInfo != null) {
                mAppVersion = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return mAppVersion;
    }

    public String getCarrier() {
        return DeviceUtils.getCarrier(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public String getDeviceId() {
        return getImei(mContext);
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getFingerPrintHash() {
        return null;
    }

    public String getIp() {
        return NetworkInfoHolder.getNetworkName();
    }

    public String getManufacturer() {
        return Build.BRAND;
    }

    public String getNetwork() {
        return NetworkUtils.getNetworkTypeName(getContext());
    }

    public String getOs() {
        return OS_ANDROID;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPlatform() {
        return PLATFORM_ANDROID;
    }

    public String getScreenHeight() {
        if (mScreenHeight != null) {
            return mScreenHeight;
        }
        // A height of 0 is not cached, so null is returned and the next call asks again; a height
        // of 1920 is stored and returned as "1920".
        int height = DeviceUtils.getScreenHeight(mContext);
        if (height != 0) {
            mScreenHeight = String.valueOf(height);
        }
        return mScreenHeight;
    }

    public String getScreenWidth() {
        if (mDeviceWidth != null) {
            return mDeviceWidth;
        }
        // Same rule as the height: 0 leaves the cache null, and any other width is stored as its
        // decimal string.
        int width = DeviceUtils.getScreenWidth(mContext);
        if (width != 0) {
            mDeviceWidth = String.valueOf(width);
        }
        return mDeviceWidth;
    }

    public String getSdkVersion() {
        return "1.0";
    }

    public String getWANIP() {
        return NetworkInfoHolder.getOperatorName();
    }
}
