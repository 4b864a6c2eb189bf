/*
 * Host record that can pass through a Parcel: writeToParcel writes the five fields, and the Parcel
 * constructor reads them back in that same order.
 */
package com.dordelio.ttmic.http

import android.os.Parcel
import android.os.Parcelable

//使用Parcelable来传递自定义对象
data class HostUser(
    var userId: String? = "",
    var name: String? = "",
    var headPicPath: String? = "",
    var isPrimary: Int? = 0,
    var popularity: Int? = 0
) : Parcelable {
    /**
     * Reads must follow the write order exactly, and readValue lets a null Int stay null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(userId)
        writeString(name)
        writeString(headPicPath)
        writeValue(isPrimary)
        writeValue(popularity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HostUser> = object : Parcelable.Creator<HostUser> {
            override fun createFromParcel(source: Parcel): HostUser = HostUser(source)
            override fun newArray(size: Int): Array<HostUser?> = arrayOfNulls(size)
        }
    }
}
