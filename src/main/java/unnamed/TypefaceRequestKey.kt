/*
 * Value key for a typeface request. Equality checks family, weight and resource-loader cache key
 * with equals, and compares the style and synthesis codes through FontStyleCode.isSame and
 * FontSynthesisCode.isSame. toString names style 0 Normal, 1 Italic and anything else Invalid.
 */
package unnamed

class TypefaceRequestKey(
    val fontFamily: FontFamilySpec?,
    val fontWeight: FontWeightSpec,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypefaceRequestKey) return false

        if (fontFamily != other.fontFamily) return false
        if (fontWeight != other.fontWeight) return false
        if (!FontStyleCode.isSame(fontStyle, other.fontStyle)) return false
        if (!FontSynthesisCode.isSame(fontSynthesis, other.fontSynthesis)) return false
        if (resourceLoaderCacheKey != other.resourceLoaderCacheKey) return false

        return true
    }

    override fun hashCode(): Int {
        // A null family seeds the hash with 0, so a null family with weight 400 gives 400 before
        // the style and synthesis codes are mixed in.
        var result = fontFamily?.hashCode() ?: 0
        result = 31 * result + fontWeight.weight
        result = JsonAndLayoutUtils.mixHash(fontStyle, 31 * result, 31)
        result = JsonAndLayoutUtils.mixHash(fontSynthesis, result, 31)
        // The cache key's hash is added last, without another multiply by 31.
        result = result + (resourceLoaderCacheKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TypefaceRequest(" +
                "fontFamily=$fontFamily, " +
                "fontWeight=$fontWeight, " +
                "fontStyle=${
                    when {
                        FontStyleCode.isSame(fontStyle, 0) -> "Normal"
                        FontStyleCode.isSame(fontStyle, 1) -> "Italic"
                        else -> "Invalid"
                    }
                }, " +
                "fontSynthesis=${FontSynthesisCode.describe(fontSynthesis)}, " +
                "resourceLoaderCacheKey=$resourceLoaderCacheKey)"
    }
}
