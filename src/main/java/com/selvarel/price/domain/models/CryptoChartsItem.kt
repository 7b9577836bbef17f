/*
 * Holds chart data for one trading pair and makes it Parcelable. The list is written as a count
 * followed by that many floats. Helper methods use the two update timestamps to judge staleness
 * against the refresh interval. They also slice chartValues into its leading entry, the usual
 * values and today's values.
 */
package com.selvarel.price.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.pow
import unnamed.charsBefore

data class CryptoChartsItem(
    val tradingPair: String = "",
    val chartID: Long = 0,
    val amountOfTodayValues: Float = 0F,
    val updateFullDataTimeMs: Long = 0,
    val updateLastPriceTimeMs: Long = 0,
    val fCurrentPrice: Double = (-10.0).pow(3),
    val chartValues: List<Float> = listOf()
) : Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them; any change to one side must
     * be mirrored in the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readDouble(),
        ArrayList<Float>().apply { // chartValues
            // The count written before the floats decides how many floats are read back.
            val size: Int = parcel.readInt()
            ensureCapacity(size)
            for (i in 0 until size) {
                val item: Float = parcel.readFloat()
                add(item)
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(tradingPair)
        writeLong(chartID)
        writeFloat(amountOfTodayValues)
        writeLong(updateFullDataTimeMs)
        writeLong(updateLastPriceTimeMs)
        writeDouble(fCurrentPrice)
        writeInt(chartValues.size)
        chartValues.forEach { item ->
            writeFloat(item)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Calculated values
    fun getSymbol(): String {
        return tradingPair.charsBefore("/")
    }

    /**
     * Staleness is measured from the later of the two timestamps. For example, full=1000,
     * lastPrice=50000 and now=95000 give an elapsed time of 45000 ms. With a 60000 ms interval,
     * 45000 > 40000, so the result is true. A 15-minute interval allows 10 minutes, and any other
     * interval allows 20.
     */
    fun isCurrentDataExpiry(currentTimeMs: Long, everyGetUpdateTimeMs: Long): Boolean {
        val elapsedFromUpdate = currentTimeMs - max(updateFullDataTimeMs, updateLastPriceTimeMs)

        return when (everyGetUpdateTimeMs) {
            60 * 1000L -> elapsedFromUpdate > TimeUnit.SECONDS.toMillis(40)
            15 * 60 * 1000L -> elapsedFromUpdate > TimeUnit.MINUTES.toMillis(10)
            else -> elapsedFromUpdate > TimeUnit.MINUTES.toMillis(20)
        }
    }

    /**
     * Only the full-data timestamp counts here. The 1-minute and 15-minute intervals both allow 12
     * minutes; any other interval allows 25.
     */
    fun isFullDataExpiry(currentTimeMs: Long, everyGetUpdateTimeMs: Long): Boolean {
        val elapsedFromUpdate = currentTimeMs - updateFullDataTimeMs

        return when (everyGetUpdateTimeMs) {
            60 * 1000L -> elapsedFromUpdate > TimeUnit.MINUTES.toMillis(12)
            15 * 60 * 1000L -> elapsedFromUpdate > TimeUnit.MINUTES.toMillis(12)
            else -> elapsedFromUpdate > TimeUnit.MINUTES.toMillis(25)
        }
    }

    fun getFirstTodayIndex(): Int {
        // For example, 10 values with amountOfTodayValues 3.9 give 10 - 3 - 1 = 6, because the
        // fraction is truncated. The result is clamped to 0 when today's count exceeds the list.
        return max(0, chartValues.size - amountOfTodayValues.toInt() - 1)
    }

    fun getUsualChartValues(): List<Float> {
        // Returns a view of the list without its first element, and needs at least one value.
        return chartValues.subList(1, chartValues.lastIndex + 1)
    }

    // Hash over all fields except chartID and chartValues
    fun getKey(): String {
        // Items that differ only in chartID or chartValues get the same key, and the string may be
        // negative.
        var result = tradingPair.hashCode()
        result = 31 * result + amountOfTodayValues.hashCode()
        result = 31 * result + updateFullDataTimeMs.hashCode()
        result = 31 * result + updateLastPriceTimeMs.hashCode()
        result = 31 * result + fCurrentPrice.hashCode()
        return result.toString()
    }

    companion object CREATOR : Parcelable.Creator<CryptoChartsItem> {
        override fun createFromParcel(parcel: Parcel): CryptoChartsItem {
            return CryptoChartsItem(parcel)
        }

        override fun newArray(size: Int): Array<CryptoChartsItem?> {
            return arrayOfNulls(size)
        }
    }
}
