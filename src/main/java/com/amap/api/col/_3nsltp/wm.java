/*
 * Parcelable wrapper that carries a single wo parameter object, so it can travel through a Parcel
 * or Bundle. Its CREATOR passes both factory calls to small helper methods.
 */
package com.amap.api.col._3nsltp;

import android.os.Parcel;
import android.os.Parcelable;

public class wm implements Parcelable, Cloneable
{

    public static final Parcelable.Creator<wm> CREATOR = new Parcelable.Creator<wm>()
    {
        public wm a(Parcel parcel)
        {
            return new wm(parcel);
        }

        public wm[] a(int size)
        {
            return new wm[size];
        }

        @Override
        public wm[] newArray(int i)
        {
            return a(i);
        }

        @Override
        public wm createFromParcel(Parcel parcel)
        {
            return a(parcel);
        }
    };

    private wo a;

    /**
     * Reads the single Parcelable written by writeToParcel, using wo's class loader so it can be
     * rebuilt.
     */
    protected wm(Parcel parcel) {
        this.a = ((wo)parcel.readParcelable(wo.class.getClassLoader()));
    }

    public wm(wo params) {
        this.a = params;
    }

    public int describeContents() {
        return 0;
    }

    public wo a() {
        return this.a;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeParcelable(this.a, i);
    }
}
