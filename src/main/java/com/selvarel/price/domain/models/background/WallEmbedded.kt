/*
 * A wallpaper taken from drawables packaged with the app and identified by resource name; the name
 * serves as id, feeds the analytics label and is resolved to a drawable only when shown.
 */
package com.selvarel.price.domain.models.background

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.currency.exchange.widgetscrypto.R

class WallEmbedded(
    private val resName: String
) : IWallpaperBack {

    override val id: String
        get() = resName

    override val analyticsName: String
        get() = "embedded:" + resName

    override fun applyToImageView(imageView: ImageView) {
        // getIdentifier looks the name up at runtime and returns 0 when no drawable by that name
        // exists, in which case the default wallpaper00 is shown instead.
        val resourceId = imageView.context.resources.getIdentifier(
            resName, "drawable", imageView.context.packageName
        )
        if (resourceId != 0) imageView.setImageResource(resourceId)
        else imageView.setImageResource(R.drawable.wallpaper00)
    }

    override fun describeContents(): Int  = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WallEmbedded
        return resName == other.resName
    }

    override fun hashCode(): Int = resName.hashCode()

    override fun toString(): String = "WallEmbedded(resName = " + resName + ")"

    /**
     * Only resName is parcelled, and equality and hash also use it alone; reading it back with !!
     * throws if a null string was stored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WallEmbedded> = object : Parcelable.Creator<WallEmbedded> {
            override  fun createFromParcel(parcel: Parcel): WallEmbedded  = WallEmbedded(
                resName = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<WallEmbedded?> = arrayOfNulls(size)
        }
    }
}
