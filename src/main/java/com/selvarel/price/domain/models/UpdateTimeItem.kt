/*
 * Holds one selectable refresh interval (id, SpanUnit, display label, length in milliseconds,
 * active flag and a UUID) and moves it through Android Parcels. writeToParcel and the private
 * Parcel constructor must keep the same field order, and the platform rebuilds instances through
 * CREATOR.
 */
package com.selvarel.price.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import unnamed.SpanUnit

data class UpdateTimeItem(
    val id: Int,
    var type: SpanUnit,
    val name: String,
    val millisecondsTime: Long,
    var isActive: Boolean,
    val random: UUID
) : Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them; the unit comes back by enum
     * name, so a name not in SpanUnit makes valueOf throw, and any nonzero int becomes isActive =
     * true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        SpanUnit.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt()!=0,
        parcel.readSerializable() as UUID
    )

    /**
     * Defaults to the 15 minute option: 900_000 ms is 15 × 60 × 1000, inactive, with a fresh
     * random UUID on each call.
     */
    constructor():this(
        1,
        SpanUnit.MIN_15,
        "Average (≈ 15 min)",
        900_000L,
        false,
        UUID.randomUUID()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The UUID is compared too, so two items with identical settings but different random values
     * are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateTimeItem) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (millisecondsTime != other.millisecondsTime) return false
        if (isActive != other.isActive) return false
        if (random != other.random) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + millisecondsTime.hashCode()
        result = 31 * result + isActive.hashCode()
        result = 31 * result + random.hashCode()
        return result
    }

    override fun toString(): String {
        return "UpdateTimeItem(id=$id, type=$type, name=$name, millisecondsTime=$millisecondsTime, isActive=$isActive, random=$random)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(type.name)
        dest.writeString(name)
        dest.writeLong(millisecondsTime)
        dest.writeInt(if(isActive) 1 else 0)
        dest.writeSerializable(random)
    }

    companion object CREATOR : Parcelable.Creator<UpdateTimeItem> {
        override fun createFromParcel(parcel: Parcel): UpdateTimeItem {
            return UpdateTimeItem(parcel)
        }

        override fun newArray(size: Int): Array<UpdateTimeItem?> {
            return arrayOfNulls(size)
        }
    }
}
