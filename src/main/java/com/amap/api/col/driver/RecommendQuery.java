/*
 * Holds one spot query: the location to search around, a radius and a spot count that go into the
 * request URL, and a random request id. The fields are private and have only getters, so a query
 * does not change after it is built.
 */
package com.amap.api.col.driver;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.UUID;

/**
 * 查询参数类
 */
public class RecommendQuery implements Parcelable,Cloneable {
    private LatLng location;
    private int radius = 500;
    private int count = 3;
    private String requestId = null;

    /**
     * Reads the four fields in writeToParcel's order and keeps the sender's request id instead of
     * creating a new one.
     */
    public RecommendQuery(Parcel in) {
        location = in.readParcelable(LatLng.class.getClassLoader());
        radius = in.readInt();
        count = in.readInt();
        requestId = in.readString();
    }

    /**
     * Each new query gets a fresh random UUID. The manager copies it into every RecommendData it
     * builds for this query, so a result can be matched to the query that asked for it.
     */
    public RecommendQuery(LatLng location, int radius, int count) {
        this.location = location;
        this.radius = radius;
        this.count = count;
        this.requestId = UUID.randomUUID().toString();
    }

    public LatLng getLocation() {
        return location;
    }

    public int getRadius() {
        return radius;
    }

    public int getCount() {
        return count;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final Creator<RecommendQuery> CREATOR = new Creator<RecommendQuery>() {
        @Override
        public RecommendQuery createFromParcel(Parcel in) {
            return new RecommendQuery(in);
        }

        @Override
        public RecommendQuery[] newArray(int size) {
            return new RecommendQuery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeInt(radius);
        dest.writeInt(count);
        dest.writeString(requestId);
    }
}
