/*
 * A host string plus a param map that can ride in Intent extras as a Parcelable. The host is
 * written first and then the map, and the Parcel constructor reads them back in the same order.
 */
package com.cytavel.flutter.router

import android.os.Parcel
import android.os.Parcelable

class URL @JvmOverloads constructor(val host: String, params: Map<String, Any> = mutableMapOf()) : Parcelable {
    /**
     * A new HashMap holds a shallow copy, so later changes to the caller's map are not seen here.
     */
    val params: HashMap<String, Any> = HashMap(params)

    override fun describeContents(): Int = 0

    constructor(source: Parcel) : this(source.readString()) {
        // Fills the empty map made by the primary constructor; values are loaded with the
        // companion class's class loader.
        source.readMap(params, Companion.javaClass.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(host)
        // writeMap throws for any value type Parcel cannot marshal.
        dest.writeMap(params)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<URL> = object : Parcelable.Creator<URL> {
            override fun createFromParcel(source: Parcel): URL = URL(source)
            override fun newArray(size: Int): Array<URL?> = arrayOfNulls(size)
        }
    }
}
