/*
 * Reverse geocodes one location at a time through a single shared GeocodeSearch, waiting for the
 * answer and returning a ReverseGeocodeResult or null.
 */
package com.amap.api.col.driver;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 逆地理编码载入
 */
public class ReverseGeocoder {
    /**
     * Static and assigned in the constructor, so every instance uses the last GeocodeSearch
     * created.
     */
    private static GeocodeSearch geocodeSearch;
    private static ReverseGeocoder instance;
    public ReverseGeocoder(Context context) {
        geocodeSearch = new GeocodeSearch(context);
    }

    /**
     * A lazy singleton with a double check. Only the first non-null context builds the
     * GeocodeSearch, and later contexts are ignored. A null context returns null without creating
     * anything.
     */
    public static ReverseGeocoder getInstance(Context context){
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (ReverseGeocoder.class) {
                if (instance == null) {
                    instance = new ReverseGeocoder(context);
                }
            }
        }
        return instance;
    }

    //地址解析
    public ReverseGeocodeResult reverseGeocode(LatLng location,int radius){
        if (geocodeSearch == null) {
            return null;
        }
        if (location == null) {
            return null;
        }
        LatLonPoint latLng = new LatLonPoint(location.latitude, location.longitude);
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLng, radius, GeocodeSearch.AMAP);
        try {
            RegeocodeAddress address = geocodeSearch.getFromLocation(regeocodeQuery);
            ReverseGeocodeResult result = new ReverseGeocodeResult(location,address);
            return result;
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return null;
    }
}
