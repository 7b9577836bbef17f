/*
 * Wraps an in-memory gallery picture as a wallpaper background: an id, an optional preview bitmap
 * that gets displayed, and optional raw bytes.
 */
package com.selvarel.price.domain.models.background

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView

class WallBitmap(
    id: String,
    private val preview: Bitmap?,
    val bytes: ByteArray?
) : IWallpaperBack {

    // Unprefixed id; this is what gets parcelled and compared.
    private val rawId: String = id

    override val analyticsName: String
        get() = "gallery"

    /**
     * The stored id is unprefixed and the prefix is added here, so "42" reports "bitmap42"; the
     * parcel carries the raw form, so a round trip does not double the prefix.
     */
    override val id: String
        get() = PREFIX + rawId


    override fun applyToImageView(imageView: ImageView) {
        // A null preview leaves the view unchanged.
        preview?.let { imageView.setImageBitmap(it) }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WallBitmap
        // Only the raw id counts; preview and bytes are ignored, matching hashCode.
        return rawId == other.rawId
    }

    override fun hashCode(): Int = rawId.hashCode()

    /**
     * Write order must match the reads in CREATOR: id, preview, then bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawId)
        dest.writeParcelable(preview, flags)
        dest.writeByteArray(bytes)
    }

    companion object {
        const val PREFIX = "bitmap"

        @JvmField
        val CREATOR: Parcelable.Creator<WallBitmap> = object : Parcelable.Creator<WallBitmap> {
            override fun createFromParcel(parcel: Parcel): WallBitmap = WallBitmap(
                id = parcel.readString()!!,
                preview = parcel.readParcelable(WallBitmap::class.java.classLoader),
                bytes = parcel.createByteArray()
            )

            override fun newArray(size: Int): Array<WallBitmap?> = arrayOfNulls(size)
        }
    }
}
