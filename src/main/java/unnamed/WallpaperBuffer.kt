package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import java.nio.IntBuffer

/**
 * A wallpaper background rendered at [width] x [height] (DelegatingHost.renderWallpaperBitmap):
 * the [bitmap], a [canvas] drawing into it and a copy of its clean [pixels], copied back before
 * every reuse.
 */
class WallpaperBuffer(
    val width: Int,
    val height: Int,
    val bitmap: Bitmap,
    val canvas: Canvas,
    val pixels: IntBuffer,
)

/**
 * Decodes a picked picture into software memory, so a software Canvas can draw it.
 */
class DecodeListener(val context: Context, val kind: Int) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        decoder.isMutableRequired = kind != 0
    }
}
