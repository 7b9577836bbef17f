/*
 * Draws a framed, scaled-down preview of a wallpaper. updateCryptos copies the given item into the
 * view's own WallpaperItemFull and builds a WallpaperRenderer for it. onDraw renders the wallpaper
 * at full screen size through DelegatingHost, lets that renderer draw on top, and then scales the
 * result into the view inside a rounded border.
 */
package com.selvarel.price.presentation.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.selvarel.price.domain.models.WallpaperItemFull
import com.currency.exchange.widgetscrypto.R
import unnamed.DelegatingHost
import unnamed.RenderTarget
import unnamed.WallpaperRenderer
import unnamed.screenSizeOf

class WallpaperPreview(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    val wallpaperItem = WallpaperItemFull()
    var previewListener: WallpaperRenderer? = null
    private val screenSize = screenSizeOf(context)
    private val cornerRadius = context.resources.getDimension(R.dimen.dp_20)
    private val borderWidth = context.resources.getDimension(R.dimen.dp_8)
    /**
     * Half the stroke width, because a stroke is centred on its path: with an 8 px border the
     * outline runs from 0 to 8 px, exactly where the bitmap starts.
     */
    private val borderInset = borderWidth / 2f
    private val bitmapRenderer = DelegatingHost(
        20,
        false
    )

    private val bitmapRect = RectF()
    private val borderRect = RectF()

    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.wallpaper_preview_border_color)
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
    }

    /** Shows [item] as it now stands: its picture, style and the prices of its coins. */
    fun updateCryptos(item: WallpaperItemFull) {
        // The kept background render is of the old picture when the picture changed.
        if (item.background.id != wallpaperItem.background.id || !item.image.contentEquals(wallpaperItem.image)) {
            bitmapRenderer.payload = null
        }
        // Must come after the comparison above, since it replaces the values that comparison
        // reads.
        wallpaperItem.load(item)
        // Built anew on every update; the last flag is true only when the item has at least one
        // coin.
        previewListener = WallpaperRenderer(context, wallpaperItem, wallpaperItem.cryptoList.isNotEmpty())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = bitmapRenderer.renderWallpaperBitmap(
            context,
            wallpaperItem,
            screenSize.width,
            screenSize.height
        ).also {
            // Drawn onto the rendered bitmap's canvas, so its output is scaled together with the
            // picture.
            previewListener?.renderAndGetDelay(
                it.canvas,
                RenderTarget.VIEW_PREVIEW
            )
        }
        bitmapRect.set(
            borderWidth,
            borderWidth,
            width - borderWidth,
            height - borderWidth
        )
        canvas.drawBitmap(bitmap.bitmap, null, bitmapRect, null)
        borderRect.set(
            borderInset,
            borderInset,
            width - borderInset,
            height - borderInset
        )
        canvas.drawRoundRect(
            borderRect,
            cornerRadius,
            cornerRadius,
            border
        )
    }
}
