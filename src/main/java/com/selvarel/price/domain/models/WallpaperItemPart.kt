/*
 * Holds one wallpaper's settings: a crypto item list, a base currency, a background, a flag for
 * showing the base currency, and an optional Uri. They are copied through a Parcel by hand.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, because a
 * Parcel carries no field names.
 */
package com.selvarel.price.domain.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.selvarel.price.domain.models.background.IWallpaperBack
import com.selvarel.price.domain.models.background.WallDefault

import unnamed.CryptoListFactory
import unnamed.Defaults

data class WallpaperItemPart(
    var cryptoList: List<CryptoItem>,
    var baseCurrency: CurrencyItem,
    var background: IWallpaperBack,
    var showBaseCurrency: Boolean,
    var uri: Uri? = null
) : Parcelable {
    /**
     * The starting state is crypto items built from Defaults.cryptoIds, a default currency, a
     * WallDefault background, the base currency shown, and no Uri.
     */
    constructor() : this(
        cryptoList = CryptoListFactory.create(Defaults.cryptoIds),
        baseCurrency = CurrencyItem(),
        background = WallDefault(),
        showBaseCurrency = true,
        uri = null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The size goes first so the reader knows how often to loop; for example, a size of 2
        // reads two items back with CryptoItem's creator, since they carry no class names.
        writeInt(cryptoList.size)
        cryptoList.forEach { it.writeToParcel(this, flags) }
        baseCurrency.writeToParcel(this, flags)
        writeParcelable(background, flags)
        writeInt(if (showBaseCurrency) 1 else 0)
        writeParcelable(uri, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WallpaperItemPart> {
        override fun createFromParcel(parcel: Parcel): WallpaperItemPart {
            val size = parcel.readInt()
            val cryptoList = ArrayList<CryptoItem>(size)
            repeat(size) { cryptoList.add(parcelableCreator<CryptoItem>().createFromParcel(parcel)) }
            val baseCurrency = parcelableCreator<CurrencyItem>().createFromParcel(parcel)
            // writeParcelable stored the class name, so the class loader rebuilds the concrete
            // background; a null read fails at !!.
            val background = parcel.readParcelable<IWallpaperBack>(WallpaperItemPart::class.java.classLoader)!!
            val showBaseCurrency = parcel.readInt() != 0
            val uri = parcel.readParcelable<Uri>(WallpaperItemPart::class.java.classLoader)
            return WallpaperItemPart(cryptoList, baseCurrency, background, showBaseCurrency, uri)
        }

        override fun newArray(size: Int) = arrayOfNulls<WallpaperItemPart?>(size)
    }
}
