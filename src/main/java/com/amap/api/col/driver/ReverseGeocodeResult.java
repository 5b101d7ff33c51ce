/*
 * Pairs a location that was reverse geocoded with the RegeocodeAddress found for it, and can be
 * written to and rebuilt from a Parcel.
 */
package com.amap.api.col.driver;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;

public class ReverseGeocodeResult implements Parcelable {
    private LatLng location;
    private RegeocodeAddress address;

    /**
     * Reads location then address, in writeToParcel's order. Each value is read with its own
     * class's class loader because both are nested parcelables.
     */
    protected ReverseGeocodeResult(Parcel in) {
        location = in.readParcelable(LatLng.class.getClassLoader());
        address = in.readParcelable(RegeocodeAddress.class.getClassLoader());

    }

    public ReverseGeocodeResult(LatLng location, RegeocodeAddress address) {
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public RegeocodeAddress getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeParcelable(address, flags);
    }

    public static final Creator<ReverseGeocodeResult> CREATOR = new Creator<ReverseGeocodeResult>() {
        @Override
        public ReverseGeocodeResult createFromParcel(Parcel in) {
            return new ReverseGeocodeResult(in);
        }

        @Override
        public ReverseGeocodeResult[] newArray(int size) {
            return new ReverseGeocodeResult[size];
        }
    };
}
