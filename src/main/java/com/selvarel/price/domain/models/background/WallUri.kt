/*
 * A gallery wallpaper referenced by Uri; the Uri's string form is its id, and the ImageView loads
 * the image from that Uri each time it is applied.
 */
package com.selvarel.price.domain.models.background

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView

class WallUri(val uri: Uri) : IWallpaperBack {

    override val id: String
        get() = uri.toString()

    override val analyticsName: String
        get() = "gallery"

    override fun applyToImageView(imageView: ImageView) {
        imageView.setImageURI(uri)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WallUri
        return uri == other.uri
    }

    override fun hashCode(): Int = uri.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WallUri> = object : Parcelable.Creator<WallUri> {
            // The Uri is the only parcelled field; a null read throws on !!.
            override fun createFromParcel(parcel: Parcel): WallUri = WallUri(
                uri = parcel.readParcelable(WallUri::class.java.classLoader)!!
            )

            override  fun newArray(size: Int): Array<WallUri?> = arrayOfNulls(size)
        }
    }
}
