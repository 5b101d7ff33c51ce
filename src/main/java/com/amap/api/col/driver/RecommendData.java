/*
 * Carries one recommendation result: how many spots there are, the recommended spots, an adsorbed
 * flag, the areas and the id of the request that produced it. The network parser and the manager
 * fill these public fields directly, and the manager carries the result inside a Bundle to the
 * main thread.
 */
package com.amap.api.col.driver;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 推荐点查询结构化数据
 * */
public class RecommendData implements Parcelable{
    /**
     * 个数
     */
    public int count;
    /**
     * 建议接车点
     */
    public List<RecommendSpot> spots;
    /**
     * 建议接车点是否吸附
     */
    public int adsorbed = 0;
    /**
     * 所有区域
     */
    public List<SpotArea> areas;
    /**
     * 请求Id
     */
    public String requestId = null;

    /**
     * Leaves count and adsorbed at 0 and the lists and requestId null, which is the empty result
     * the manager sends when a query finds nothing.
     */
    public RecommendData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: count, spots, adsorbed, areas,
     * requestId. Changing the order on one side only shifts every later field.
     */
    protected RecommendData(Parcel in) {
        count = in.readInt();
        spots = in.createTypedArrayList(RecommendSpot.CREATOR);
        adsorbed = in.readInt();
        areas = in.createTypedArrayList(SpotArea.CREATOR);
        requestId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeTypedList(spots);
        dest.writeInt(adsorbed);
        dest.writeTypedList(areas);
        dest.writeString(requestId);
    }

    public static final Creator<RecommendData> CREATOR = new Creator<RecommendData>() {
        @Override
        public RecommendData createFromParcel(Parcel in) {
            return new RecommendData(in);
        }

        @Override
        public RecommendData[] newArray(int size) {
            return new RecommendData[size];
        }
    };
}
