/*
 * Holds the settings of one image request as public JVM fields: context, bitmap config and color
 * space, size and scale, hardware and RGB_565 permissions, alpha handling, disk cache key,
 * transformations, extras, headers and three cache policies. Nothing is computed at construction.
 * The class only stores these values and compares them as a value object, with equals and hashCode
 * both covering all fifteen fields.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import java.util.Arrays

class ImageRequestOptions
(
    @JvmField val context: Context,

    @JvmField val config: Bitmap.Config,

    @JvmField val colorSpace: ColorSpace?,

    @JvmField val sizeResolver: SizeSpec,

    @JvmField val scale: ScaleMode,

    @JvmField val allowHardware: Boolean,

    @JvmField val allowRgb565: Boolean,

    @JvmField val premultipliedAlpha: Boolean,

    @JvmField val diskCacheKey: String?,

    @JvmField val transformations: HeaderSet,

    @JvmField val extras: TagMap,

    @JvmField val headers: ParameterMap,

    @JvmField val memoryCachePolicy: CachePolicy,

    @JvmField val diskCachePolicy: CachePolicy,

    @JvmField val networkCachePolicy: CachePolicy,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other type, or null, falls through to false; inside, the checks stop at the first
        // unequal field, and a null colorSpace or diskCacheKey matches only another null.
        if (other is ImageRequestOptions) {
            return context == other.context &&
                    config == other.config &&
                    colorSpace == other.colorSpace &&
                    sizeResolver == other.sizeResolver &&
                    scale == other.scale &&
                    allowHardware == other.allowHardware &&
                    allowRgb565 == other.allowRgb565 &&
                    premultipliedAlpha == other.premultipliedAlpha &&
                    diskCacheKey == other.diskCacheKey &&
                    transformations == other.transformations &&
                    extras == other.extras &&
                    headers == other.headers &&
                    memoryCachePolicy == other.memoryCachePolicy &&
                    diskCachePolicy == other.diskCachePolicy &&
                    networkCachePolicy == other.networkCachePolicy
        }
        return false
    }

    // Each step multiplies the running value by 31 and adds the next field's hash, so field order
    // matters; a null colorSpace or diskCacheKey adds 0.
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + config.hashCode()
        result = 31 * result + (colorSpace?.hashCode() ?: 0)
        result = 31 * result + sizeResolver.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + allowHardware.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + premultipliedAlpha.hashCode()
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        // Hashes the contents of the namesAndValues array rather than the array reference, and the
        // two lines below hash the values of extras and the entries of headers.
        result = 31 * result + Arrays.hashCode(transformations.namesAndValues)
        result = 31 * result + extras.values.hashCode()
        result = 31 * result + headers.entries.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }
}
