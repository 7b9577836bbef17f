/*
 * Describes one price wallpaper: which crypto items to show, the base currency, a background, an
 * optional image, and text layout and display flags. It passes through Android Parcels, and the
 * Parcel constructor reads fields in the same order writeToParcel writes them, so the two must
 * change together. tradingPairs derives pair strings from the crypto list and base currency. load
 * overwrites every field in place from another instance while holding this object's lock.
 */
package com.selvarel.price.domain.models

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.selvarel.price.domain.models.background.IWallpaperBack
import com.selvarel.price.domain.models.background.WallDefault

data class WallpaperItemFull(
    var id: Int,
    var cryptoList: List<CryptoItem>,
    var baseCurrency: CurrencyItem,
    var background: IWallpaperBack,
    var image: ByteArray? = null,
    var textSize: Int,
    var textColor: Int,
    var priceHeight: Int, var pricePosition: Int,
    var showBaseCurrency: Boolean,
    var showLastUpdateTime: Boolean,
    var colorPercent: Boolean
) : Parcelable, Tradable {
    /**
     * The crypto list is read as a count followed by that many items decoded with CryptoItem's
     * creator, because writeToParcel writes each item directly without a class name; the
     * background, written with writeParcelable, needs this class's loader and must not be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        mutableListOf<CryptoItem>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<CryptoItem>().createFromParcel(parcel))
            }
        },
        parcelableCreator<CurrencyItem>().createFromParcel(parcel),
        parcel.readParcelable(WallpaperItemFull::class.java.classLoader)!!,
        parcel.createByteArray(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Builds a starting configuration with no crypto items, so tradingPairs is empty until a list
     * is set.
     */
    constructor() : this(
        0,
        listOf(),
        CurrencyItem(),
        WallDefault(),
        null,
        18, Color.WHITE,
        0,
        2,
        true,
        true,
        true,
    )

    /**
     * Pairs each symbol with the base currency code, e.g. symbol BTC and code USD give BTC/USD;
     * one entry per crypto item, in list order.
     */
    override val tradingPairs: List<String>
        get() = cryptoList.map { "${it.symbol}/${baseCurrency.code}" }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WallpaperItemFull
        if (id != other.id) return false
        if (cryptoList != other.cryptoList) return false
        if (baseCurrency != other.baseCurrency) return false
        // The background counts as equal when only its id matches, whatever else differs.
        if (background.id != other.background.id) return false
        // Arrays are compared by content, so two separately loaded identical images still match;
        // null matches only null.
        if (image != null) {
            if (other.image == null) return false
            if (!image.contentEquals(other.image)) return false
        } else if (other.image != null) return false
        if (textSize != other.textSize) return false
        if (textColor != other.textColor) return false
        if (priceHeight != other.priceHeight) return false
        if (pricePosition != other.pricePosition) return false
        if (showBaseCurrency != other.showBaseCurrency) return false
        if (showLastUpdateTime != other.showLastUpdateTime) return false
        if (colorPercent != other.colorPercent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + cryptoList.hashCode()
        result = 31 * result + baseCurrency.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + (image?.contentHashCode() ?: 0)
        result = 31 * result + textSize
        result = 31 * result + textColor
        result = 31 * result + priceHeight
        result = 31 * result + pricePosition
        result = 31 * result + showBaseCurrency.hashCode()
        result = 31 * result + showLastUpdateTime.hashCode()
        result = 31 * result + colorPercent.hashCode()
        return result
    }

    fun load(item: WallpaperItemFull) {
        // All fields are replaced under this object's lock, so another block synchronized on it
        // never sees a half-copied state; the list, currency, background and image are shared by
        // reference with item, not copied.
        synchronized(this){
            id = item.id
            cryptoList = item.cryptoList
            baseCurrency = item.baseCurrency
            background = item.background
            image = item.image
            textSize = item.textSize
            textColor = item.textColor
            priceHeight = item.priceHeight
            pricePosition = item.pricePosition
            showBaseCurrency = item.showBaseCurrency
            showLastUpdateTime = item.showLastUpdateTime
            colorPercent = item.colorPercent
        }
    }

    override fun toString(): String {
        return "WallpaperItemFull(id=$id, cryptoList=$cryptoList, baseCurrency=$baseCurrency, background=$background, image=${image?.contentToString()}, textSize=$textSize, textColor=$textColor, priceHeight=$priceHeight, pricePosition=$pricePosition, showBaseCurrency=$showBaseCurrency, showLastUpdateTime=$showLastUpdateTime, colorPercent=$colorPercent)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The size goes first so the Parcel constructor knows how many items to read back.
        parcel.writeInt(cryptoList.size)
        cryptoList.forEach {
            it.writeToParcel(parcel, flags)
        }
        baseCurrency.writeToParcel(parcel, flags)
        parcel.writeParcelable(background, flags)
        parcel.writeByteArray(image)
        parcel.writeInt(textSize)
        parcel.writeInt(textColor)
        parcel.writeInt(priceHeight)
        parcel.writeInt(pricePosition)
        parcel.writeInt(if (showBaseCurrency) 1 else 0)
        parcel.writeInt(if (showLastUpdateTime) 1 else 0)
        parcel.writeInt(if (colorPercent) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WallpaperItemFull> {
        override fun createFromParcel(parcel: Parcel): WallpaperItemFull {
            return WallpaperItemFull(parcel)
        }

        override fun newArray(size: Int): Array<WallpaperItemFull?> {
            return arrayOfNulls(size)
        }
    }


}
