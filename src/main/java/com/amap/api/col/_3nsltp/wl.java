/*
 * Plain holder for an int code, two strings and a typed Parcelable payload.
 */
package com.amap.api.col._3nsltp;

import android.os.Parcelable;

public abstract class wl <T extends Parcelable>
{
    public int a;
    public String b;
    public String c;
    public T d;
}
