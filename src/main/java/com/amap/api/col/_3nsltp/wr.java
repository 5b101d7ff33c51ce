/*
 * Parcelable message from the push channel: a timestamp, type, content, topic, a version string
 * and an optional nested Parcelable payload. It is filled through setters, and the Parcel
 * constructor must read fields in the same order writeToParcel writes them.
 */
package com.amap.api.col._3nsltp;

import android.os.Parcel;
import android.os.Parcelable;

public class wr
  implements Parcelable
{
  public static final Parcelable.Creator<wr> CREATOR = new Parcelable.Creator()
  {
    public wr a(Parcel parcel)
    {
      return new wr(parcel);
    }

    public wr[] a(int size)
    {
      return new wr[size];
    }

    @Override
    public wr[] newArray(int i)
    {
      return a(i);
    }

    @Override
    public wr createFromParcel(Parcel parcel)
    {
      return a(parcel);
    }
  };
  private long a;
  private String b;
  private String c;
  private String d;
  /**
   * Default version "0_1" stays unless d(String) sets another or a parcel overwrites it.
   */
  private String e = "0_1";
  private Parcelable f;

  public wr()
  {
  }

  protected wr(Parcel parcel)
  {
    this.a = parcel.readLong();
    this.b = parcel.readString();
    this.c = parcel.readString();
    this.d = parcel.readString();
    this.e = parcel.readString();
    // The payload is read with wr's class loader, so its concrete type must be loadable from that
    // loader.
    this.f = parcel.readParcelable(wr.class.getClassLoader());
  }

  public int describeContents()
  {
    return 0;
  }

  public long a()
  {
    return this.a;
  }

  public void a(long timestamp)
  {
    this.a = timestamp;
  }

  public Parcelable c()
  {
    return this.f;
  }

  public void a(Parcelable payload)
  {
    this.f = payload;
  }

  public String b()
  {
    return this.e;
  }

  public void d(String version)
  {
    this.e = version;
  }

  public void a(String type)
  {
    this.b = type;
  }

  public void c(String topic)
  {
    this.d = topic;
  }

  public void b(String content)
  {
    this.c = content;
  }

  /**
   * Field order matches the Parcel constructor; the payload is written last.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeLong(this.a);
    parcel.writeString(this.b);
    parcel.writeString(this.c);
    parcel.writeString(this.d);
    parcel.writeString(this.e);
    parcel.writeParcelable(this.f, flags);
  }
}
