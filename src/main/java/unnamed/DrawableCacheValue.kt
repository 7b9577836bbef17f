/*
 * Holds a cache entry that pairs a drawable with its source, transform, key and flags, and
 * compares entries by value over all seven fields. Only the transform is compared by reference, so
 * two distinct but equal transforms make entries unequal. hashCode stays consistent with this
 * because identical objects share a hash.
 */
package unnamed

import android.graphics.drawable.Drawable
import coil.memory.MemoryCache

class DrawableCacheValue(
    val drawable: Drawable,
    override val dataSource: ImageDataSource,
    val transform: ImageTransform,
    val cacheKey: MemoryCache.Key?,
    val extra: String?,
    val isSampled: Boolean,
    val isPlaceholder: Boolean
) : CacheValue() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawableCacheValue) return false

        return drawable == other.drawable &&
                dataSource == other.dataSource &&
                transform === other.transform &&
                cacheKey == other.cacheKey &&
                extra == other.extra &&
                isSampled == other.isSampled &&
                isPlaceholder == other.isPlaceholder
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + transform.hashCode()
        // A null key or extra contributes 0 before the next multiply by 31.
        result = 31 * result + (cacheKey?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholder.hashCode()
        return result
    }
}
