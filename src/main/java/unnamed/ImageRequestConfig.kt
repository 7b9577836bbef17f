/*
 * Holds every setting of one image request as an immutable value that equals compares field by
 * field. hashCode combines the fields with the usual 31 multiplier, but it also folds in a run of
 * fixed zero terms and hashes the decoder's class rather than the decoder itself. toBuilder turns
 * a config back into a builder seeded with it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap

class ImageRequestConfig(
    val context: Context,
    val data: Any,
    val target: RequestTarget?,
    val bitmapConfig: Bitmap.Config,
    val colorSpace: ColorSpaceMode,
    val fetcher: RequestFetcher,
    val decoder: RequestDecoder,
    val transformations: Transformations,
    val sizeResolver: SizeResolver,
    val allowRgb565: Boolean,
    val premultipliedAlpha: Boolean,
    val allowHardware: Boolean,
    val allowConversionToBitmap: Boolean,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy,
    val placeholderFactory: ServiceContextElement,
    val errorFactory: ServiceContextElement,
    val fallbackFactory: ServiceContextElement,
    val fallbackCallbacks: ServiceContextElement,
    val lifecycle: OperationInfo,
    val transitionFactory: TransitionFactory,
    val precision: Precision,
    val scale: ScaleOptions,
    val tags: RequestTags,
    val defaults: RequestDefaults
) {
    /**
     * Identity short-circuits first. Otherwise other must be an ImageRequestConfig and all 26
     * properties must match by ==, which treats two null targets as equal.
     */
    override fun equals(other: Any?) = this === other || other is ImageRequestConfig &&
            context == other.context &&
            data == other.data &&
            target == other.target &&
            bitmapConfig == other.bitmapConfig &&
            colorSpace == other.colorSpace &&
            fetcher == other.fetcher &&
            decoder == other.decoder &&
            transformations == other.transformations &&
            sizeResolver == other.sizeResolver &&
            allowRgb565 == other.allowRgb565 &&
            premultipliedAlpha == other.premultipliedAlpha &&
            allowHardware == other.allowHardware &&
            allowConversionToBitmap == other.allowConversionToBitmap &&
            memoryCachePolicy == other.memoryCachePolicy &&
            diskCachePolicy == other.diskCachePolicy &&
            networkCachePolicy == other.networkCachePolicy &&
            placeholderFactory == other.placeholderFactory &&
            errorFactory == other.errorFactory &&
            fallbackFactory == other.fallbackFactory &&
            fallbackCallbacks == other.fallbackCallbacks &&
            lifecycle == other.lifecycle &&
            transitionFactory == other.transitionFactory &&
            precision == other.precision &&
            scale == other.scale &&
            tags == other.tags &&
            defaults == other.defaults

    /**
     * Starts from the context's hash, and each later term computes result = 31 * result + term, so
     * field order matters; for example, hashes 1 then 2 give 31 * 1 + 2 = 33. Int arithmetic wraps
     * silently on overflow.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + data.hashCode()
        // A null target contributes 0.
        result = 31 * result + (target?.hashCode() ?: 0)
        // Each null?.hashCode() ?: 0 term adds 0, so it only multiplies the running value by 31
        // and shifts the weight of every later field.
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + bitmapConfig.hashCode()
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + colorSpace.hashCode()
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + fetcher.hashCode()
        // Only the decoder's runtime class is hashed, so two decoders of the same class add the
        // same term even when equals tells them apart.
        result = 31 * result + decoder::class.java.hashCode()
        result = 31 * result + transformations.hashCode()
        result = 31 * result + sizeResolver.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + premultipliedAlpha.hashCode()
        result = 31 * result + allowHardware.hashCode()
        result = 31 * result + allowConversionToBitmap.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        result = 31 * result + placeholderFactory.hashCode()
        result = 31 * result + errorFactory.hashCode()
        result = 31 * result + fallbackFactory.hashCode()
        result = 31 * result + fallbackCallbacks.hashCode()
        result = 31 * result + lifecycle.hashCode()
        result = 31 * result + transitionFactory.hashCode()
        result = 31 * result + precision.hashCode()
        result = 31 * result + scale.hashCode()
        // Seven more zero terms come before tags and defaults, and each one only multiplies the
        // running value by 31.
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + tags.hashCode()
        result = 31 * result + defaults.hashCode()
        return result
    }

    companion object {
        /** Creates a new [ImageRequestBuilder] initialized with [request]. */
        @JvmStatic
        fun toBuilder(request: ImageRequestConfig): ImageRequestBuilder {
            // The builder receives the request and its context as separate arguments.
            return ImageRequestBuilder(request, request.context)
        }
    }
}
