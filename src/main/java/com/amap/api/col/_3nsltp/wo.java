/*
 * Parcelable parameter set describing one order and its route, flattened to JSON by toString for
 * wn's upload body. Optional numbers use -1 for unset, and toString adds each optional field only
 * when it is set. Nested positions and via points are written as JSON strings rather than nested
 * objects. Parcel read and write follow the same field order, which must be kept in step.
 */
package com.amap.api.col._3nsltp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class wo implements Parcelable
{

    public static final Parcelable.Creator<wo> CREATOR = new Parcelable.Creator()
    {
        public wo a(Parcel parcel)
        {
            return new wo(parcel);
        }

        public wo[] a(int size)
        {
            return new wo[size];
        }

        @Override
        public wo[] newArray(int i)
        {
            return a(i);
        }

        @Override
        public wo createFromParcel(Parcel parcel)
        {
            return a(parcel);
        }
    };
    public List<vk> i;
    public LatLng d;
    public Poi g;
    public Poi h;
    public String a;
    public String e;
    public String f;
    public int b;
    public int c;
    public int j;
    public String k;
    public LatLng l;
    public String m;

    /**
     * Sets -1 for b, c and j so toString leaves out orderType, orderStatus and role; f starts as
     * "1".
     */
    public wo()
    {
        this.b = -1;
        this.c = -1;
        this.d = null;
        this.f = "1";
        this.g = null;
        this.h = null;
        this.i = null;
        this.j = -1;
        this.k = null;
        this.l = null;
        this.m = null;
    }

    /**
     * Field order must match writeToParcel exactly; reordering either side would silently misread
     * every following field.
     */
    protected wo(Parcel parcel)
    {
        this.a = parcel.readString();
        this.b = parcel.readInt();
        this.c = parcel.readInt();
        this.d = ((LatLng)parcel.readParcelable(LatLng.class.getClassLoader()));
        this.e = parcel.readString();
        this.f = parcel.readString();
        this.g = ((Poi)parcel.readParcelable(Poi.class.getClassLoader()));
        this.h = ((Poi)parcel.readParcelable(Poi.class.getClassLoader()));
        this.i = parcel.createTypedArrayList(vk.CREATOR);
        this.j = parcel.readInt();
        this.k = parcel.readString();
        this.l = ((LatLng)parcel.readParcelable(LatLng.class.getClassLoader()));
        this.m = parcel.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns null, not "{}", when the id a is empty, and wn then sends no body.
     */
    public String toString() {
        if (TextUtils.isEmpty(this.a)) {
            return null;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", this.a);
            // Status 0 is sent, since only negative values count as unset; orderType instead
            // leaves out only the exact value -1.
            if (this.c >= 0) {
                jsonObj.put("orderStatus", String.valueOf(this.c));
            }
            if (this.b != -1) {
                jsonObj.put("orderType", String.valueOf(this.b));
            }
            if (this.d != null) {
                String startPos = yt.a(this.d);
                jsonObj.put("driverPosition", startPos);
            }

            // A Poi without a coordinate still yields "startPosition" as the string "{}", and its
            // poiId is dropped as well.
            if (this.g != null) {
                JSONObject startPosObj = new JSONObject();
                if (this.g.getCoordinate() != null) {
                    if (!TextUtils.isEmpty(this.g.getPoiId())) {
                        startPosObj.put("poiId", this.g.getPoiId());
                    }
                    String s = yt.a(this.g.getCoordinate());
                    startPosObj.put("pos", s);
                }
                jsonObj.put("startPosition", startPosObj.toString());
            }
            if (this.h != null) {
                JSONObject endPosObj = new JSONObject();
                if (this.h.getCoordinate() != null) {
                    if (!TextUtils.isEmpty(this.h.getPoiId())) {
                        endPosObj.put("poiId", this.h.getPoiId());
                    }
                    String s = yt.a(this.h.getCoordinate());
                    endPosObj.put("pos", s);
                }
                jsonObj.put("endPosition", endPosObj.toString());
            }

            // Null entries are skipped, and an empty list or a list that is all null still writes
            // "viaPoints" as "[]" when it has at least one slot.
            if ((this.i != null) && (this.i.size() > 0)) {
                JSONArray viaPosObjs = new JSONArray();
                for (vk marker : this.i) {
                    if (marker == null) {
                        continue;
                    }
                    JSONObject viaPosObj = new JSONObject();
                    String vias = yt.a(marker.getPosition());
                    viaPosObj.put("pos", vias);
                    if (!TextUtils.isEmpty(marker.a())) {
                        viaPosObj.put("poiId", marker.a());
                    }
                    // carPoolOrderId is attached only when orderType b equals 1.
                    if ((this.b == 1) && (!TextUtils.isEmpty(marker.getUserId()))) {
                        viaPosObj.put("carPoolOrderId", marker.getUserId());
                    }
                    viaPosObjs.put(viaPosObj);
                }
                jsonObj.put("viaPoints", viaPosObjs.toString());
            }

            // org.json drops a key put with a null value, so a null timestamp e leaves the field
            // out.
            jsonObj.put("timestamp", this.e);
            if (!TextUtils.isEmpty(this.k)) {
                jsonObj.put("pathId", this.k);
            }

            // Only role values 0 and 1 are sent; -1 or anything 2 or above is omitted.
            if ((this.j >= 0) && (this.j < 2)) {
                jsonObj.put("role", String.valueOf(this.j));
            }

            if (this.l != null) {
                String start = yt.a(this.l);
                jsonObj.put("passengerPosition", start);
            }

            // selectTime is left out when empty or equal to "0".
            if ((!TextUtils.isEmpty(this.m)) && (!"0".equals(this.m)))
                jsonObj.put("selectTime", this.m);
        }
        catch (Throwable e) {
            // After a failure the partly built object is still returned, so the upload may lack
            // the fields after the failing one.
            vw.a(true, "", "SCTXOrderInfoUploadParams", "toString", "拼接参数出错！！" + e.getMessage(), e);
        }

        return jsonObj.toString();
    }

    /**
     * Writes in the same order the Parcel constructor reads; the via-point list goes through
     * writeTypedList to match createTypedArrayList.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(this.a);
        parcel.writeInt(this.b);
        parcel.writeInt(this.c);
        parcel.writeParcelable(this.d, i);
        parcel.writeString(this.e);
        parcel.writeString(this.f);
        parcel.writeParcelable(this.g, i);
        parcel.writeParcelable(this.h, i);
        parcel.writeTypedList(this.i);
        parcel.writeInt(this.j);
        parcel.writeString(this.k);
        parcel.writeParcelable(this.l, i);
        parcel.writeString(this.m);
    }
}
