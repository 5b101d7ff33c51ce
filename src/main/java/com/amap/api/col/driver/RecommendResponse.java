/*
 * Holds one service reply: the error code, the error message and the parsed RecommendData. The
 * parser fills data only when the code is 10000; for any other code it stays null.
 */
package com.amap.api.col.driver;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendResponse implements Parcelable{

    public int errorCode;
    public String errorMessage;
    public RecommendData data;

    public RecommendResponse() {
    }

    /**
     * Reads the fields in writeToParcel's order. data is a nested parcelable read with
     * RecommendData's class loader, and it may be null.
     */
    public RecommendResponse(Parcel in) {
        errorCode = in.readInt();
        errorMessage = in.readString();
        data = in.readParcelable(RecommendData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<RecommendResponse> CREATOR = new Creator<RecommendResponse>() {
        @Override
        public RecommendResponse createFromParcel(Parcel in) {
            return new RecommendResponse(in);
        }

        @Override
        public RecommendResponse[] newArray(int size) {
            return new RecommendResponse[size];
        }
    };
}
