/*
 * The built-in default wallpaper, a stateless background that always shows the bundled wallpaper00
 * drawable under a fixed id.
 */
package com.selvarel.price.domain.models.background

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.currency.exchange.widgetscrypto.R

class WallDefault : IWallpaperBack {

    override val id: String
        get() = "wallpaper00"

    override val analyticsName: String
        get() = "default"

    override fun applyToImageView(imageView: ImageView) {
        imageView.setImageResource(R.drawable.wallpaper00)
    }

    override fun describeContents(): Int = 0

    /**
     * Every WallDefault equals any other since the class holds no state; hashCode uses the class
     * hash so the two agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return javaClass == other?.javaClass
    }

    override fun hashCode(): Int = javaClass.hashCode()

    /**
     * A single placeholder int is written, and createFromParcel reads and discards it, keeping
     * write and read in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WallDefault> = object : Parcelable.Creator<WallDefault> {
            override fun createFromParcel(parcel: Parcel): WallDefault {
                parcel.readInt()
                return WallDefault()
            }

            override fun newArray(size: Int): Array<WallDefault?> = arrayOfNulls(size)
        }
    }
}
