/*
 * Holds four nullable fields and makes them Parcelable, writing and reading them in one fixed
 * order.
 */
package com.dordelio.ttmic.http

import android.os.Parcel
import android.os.Parcelable

data class JudgeUser(var headPicPath: String? = "", var userId: String? = "", var name: String? = "", var score: Int? = 0): Parcelable {
	/**
	 * Must read in the same order that writeToParcel writes; changing either side alone puts
	 * values in the wrong fields.
	 */
	constructor(source: Parcel) : this(
		source.readString(),
		source.readString(),
		source.readString(),
		source.readValue(Int::class.java.classLoader) as Int?
	)

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(headPicPath)
		writeString(userId)
		writeString(name)
		// writeValue keeps a null score, which readValue then restores as null.
		writeValue(score)
	}

	override fun describeContents() = 0

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<JudgeUser> = object : Parcelable.Creator<JudgeUser> {
			override fun createFromParcel(source: Parcel): JudgeUser = JudgeUser(source)
			override fun newArray(size: Int): Array<JudgeUser?> = arrayOfNulls(size)
		}
	}
}
