/*
 * Stores a widget background choice as an id, a ThemeColor and a resource int, and copies them
 * through a Parcel as int, enum name, int in that order.
 */
package com.selvarel.price.domain.models

import android.os.Parcel
import android.os.Parcelable

import unnamed.ThemeColor

data class WidgetBackItem(
    val id: Int = 0,
    val type: ThemeColor = ThemeColor.WHITE,
    val res: Int = 0,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            // The enum travels by name, and ThemeColor.valueOf throws on read if that name is no
            // longer a constant.
            writeString(type.name)
            writeInt(res)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetBackItem> {
        override fun createFromParcel(parcel: Parcel) = WidgetBackItem(
            parcel.readInt(),
            ThemeColor.valueOf(parcel.readString()!!),
            parcel.readInt(),
        )

        override fun newArray(size: Int) = arrayOfNulls<WidgetBackItem>(size)
    }
}
