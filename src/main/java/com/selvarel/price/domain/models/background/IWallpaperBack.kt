/*
 * Contract for a parcelable wallpaper background that draws itself into an ImageView.
 */
package com.selvarel.price.domain.models.background

import android.os.Parcelable
import android.widget.ImageView

interface IWallpaperBack : Parcelable {

    val id: String

    val analyticsName: String

    fun applyToImageView(imageView: ImageView)


}
