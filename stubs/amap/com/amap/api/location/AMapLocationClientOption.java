// Stand-in for the AMap SDK's location request options, read by the stand-in client.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean mockEnable;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private AMapLocationPurpose locationPurpose;
    private boolean wifiScan = true;

    public boolean isMockEnable() {
        return mockEnable;
    }

    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public AMapLocationPurpose getLocationPurpose() {
        return locationPurpose;
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
        this.locationPurpose = purpose;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public void setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    public enum AMapLocationMode {
        /** GPS and network fixes. */
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        /**
         * Only Sport exists here; the SDK also has SignIn and Transport.
         */
        Sport
    }
}
