/*
 * Holds four country strings and makes them Parcelable. writeToParcel writes the fields in
 * declaration order, and CREATOR reads them back in that same order.
 */
package com.selvarel.price.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CountryItem(
    val productToPromote: String,
    val countryByIP: String,
    val countryCode: String,
    val riskWarning: String
) : Parcelable {
    /**
     * Every string is force-unwrapped, so a null string read from the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(productToPromote)
        writeString(countryByIP)
        writeString(countryCode)
        writeString(riskWarning)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryItem> {
        override fun createFromParcel(parcel: Parcel): CountryItem {
            return CountryItem(parcel)
        }

        override fun newArray(size: Int): Array<CountryItem?> {
            return arrayOfNulls(size)
        }
    }
}
