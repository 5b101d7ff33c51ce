// Stand-in for the AMap SDK's location fix: an android.location.Location plus error state, fix type and address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String adCode = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Package-private in this stub, so only code in this package can set the error, unlike the
     * AMap SDK, whose AMapLocation has public setErrorCode and setErrorInfo.
     */
    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    void setLocationType(int type) {
        locationType = type;
    }

    void setAddress(String province, String city, String cityCode, String adCode, String district, String street,
                    String streetNum, String address) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
        this.address = address;
    }
}
