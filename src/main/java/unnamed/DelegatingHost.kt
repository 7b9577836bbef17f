/*
 * Renders a wallpaper item into a bitmap of the requested size and caches it in payload as a
 * WallpaperBuffer. The image comes from raw bytes, a content URI, a drawable named by the
 * background id, or a default drawable, and is center-cropped to the target aspect ratio. A later
 * call with the same width and height, whatever the item, restores the bitmap from the saved pixel
 * snapshot instead of decoding again.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.background.WallBitmap
import com.currency.exchange.widgetscrypto.R
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The app's wallpaper bitmap holder; the merged library branches of this class stand in
 * DelegatingHostParts.kt.
 */
class DelegatingHost(val kind: Int, var payload: Any?) {

    /**
     * The flag is ignored and payload starts as null, so the first render builds a new buffer.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    fun renderWallpaperBitmap(
        context: Context,
        wallpaperItem: WallpaperItemFull,
        targetWidth: Int,
        targetHeight: Int
    ): WallpaperBuffer {
        // Throws ClassCastException if payload holds anything other than a WallpaperBuffer or
        // null.
        val reusedBitmap = payload as WallpaperBuffer?
        return if (reusedBitmap != null && reusedBitmap.width == targetWidth && reusedBitmap.height == targetHeight) {
            val pixelBuffer = reusedBitmap.pixels
            // copyPixelsFromBuffer reads from the buffer's current position, so the position is
            // reset first; the copy discards anything drawn on the bitmap since the snapshot was
            // taken.
            pixelBuffer.rewind()
            reusedBitmap.bitmap.copyPixelsFromBuffer(pixelBuffer)
            reusedBitmap
        } else {
            val newBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            val newCanvas = Canvas(newBitmap)
            val destRect = Rect(0, 0, targetWidth, targetHeight)
            var sourceBitmap: Bitmap? = null
            // Bytes stored in the WallBitmap win; the item's image bytes are used only when those
            // are null.
            if (wallpaperItem.background is WallBitmap) {
                val bitmapBg = wallpaperItem.background as WallBitmap
                val bytes = bitmapBg.bytes ?: wallpaperItem.image
                if (bytes != null) {
                    sourceBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                }
            } else if (wallpaperItem.image != null) {
                val bytes = wallpaperItem.image!!
                sourceBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } else if (wallpaperItem.background.id.startsWith("content", ignoreCase = true)) {
                // Any parse or decode failure is swallowed, which leaves sourceBitmap null so the
                // default drawable is used.
                try {
                    val uri = try {
                        Uri.parse(wallpaperItem.background.id)
                    } catch (e: Exception) {
                        null
                    }
                    if (uri != null) {
                        // ImageDecoder exists only from API 28, so older versions use the
                        // deprecated MediaStore call.
                        val source = if (Build.VERSION.SDK_INT < 28) {
                            @Suppress("DEPRECATION")
                            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                        } else {
                            val src = ImageDecoder.createSource(context.contentResolver, uri)
                            ImageDecoder.decodeBitmap(src, DecodeListener(context, 0))
                        }
                        sourceBitmap = source
                    }
                } catch (e: Exception) {
                    // fallthrough
                }
            } else {
                val resId = context.resources.getIdentifier(
                    wallpaperItem.background.id,
                    "drawable",
                    context.packageName
                )
                // getIdentifier returns 0 when no drawable has that name, and a drawable that is
                // not a BitmapDrawable, such as a vector, also yields null here.
                val drawable = if (resId > 0) context.getDrawable(resId) else null
                sourceBitmap = (drawable as? BitmapDrawable)?.bitmap
            }
            if (sourceBitmap == null) {
                sourceBitmap = BitmapFactory
                    .decodeResource(context.resources, R.drawable.wallpaper00)
            }
            // A software Canvas cannot draw a HARDWARE bitmap, so such bitmaps are copied to
            // ARGB_8888 first; checkNotNull throws if the copy fails.
            if (sourceBitmap.config == Bitmap.Config.HARDWARE) {
                sourceBitmap = checkNotNull(
                    sourceBitmap.copy(Bitmap.Config.ARGB_8888, false)
                )
            }
            if (sourceBitmap.width != targetWidth || sourceBitmap.height != targetHeight) {
                val targetRatio = targetHeight.toDouble() / targetWidth.toDouble()
                val sourceRatio = sourceBitmap.height.toDouble() / sourceBitmap.width.toDouble()
                // The source is wider than the target, so the full height is kept and a centered
                // strip of width height / targetRatio is cropped; a 2000x1000 source drawn into a
                // 1080x1920 target keeps x≈719 to x≈1281.
                if (sourceRatio < targetRatio) {
                    val halfClip = (sourceBitmap.height / targetRatio) / 2.0
                    val startX = MathRounding.roundToInt((sourceBitmap.width / 2.0) - halfClip)
                    val endX = MathRounding.roundToInt((sourceBitmap.width / 2.0) + halfClip)
                    newCanvas.drawBitmap(sourceBitmap, Rect(startX, 0, endX, sourceBitmap.height), destRect, null)
                } else {
                    val halfClip = (sourceBitmap.width * targetRatio) / 2.0
                    val startY = MathRounding.roundToInt((sourceBitmap.height / 2.0) - halfClip)
                    val endY = MathRounding.roundToInt((sourceBitmap.height / 2.0) + halfClip)
                    newCanvas.drawBitmap(sourceBitmap, Rect(0, startY, sourceBitmap.width, endY), destRect, null)
                }
            } else {
                // The sizes already match, so a null source rect draws the whole bitmap 1:1.
                newCanvas.drawBitmap(sourceBitmap, null, destRect, null)
            }
            // ARGB_8888 uses 4 bytes per pixel, so the direct buffer holds width * height ints in
            // native byte order, one per pixel.
            val pixelBuffer = ByteBuffer.allocateDirect(targetWidth * 4 * targetHeight)
                .order(ByteOrder.nativeOrder())
                .asIntBuffer()
            newBitmap.copyPixelsToBuffer(pixelBuffer)
            pixelBuffer.rewind()
            val newBuffer = WallpaperBuffer(targetWidth, targetHeight, newBitmap, Canvas(newBitmap), pixelBuffer)
            // Cached so the next call with the same size takes the reuse branch.
            payload = newBuffer
            newBuffer
        }
    }
}
