/*
 * Gives a TextStyleState value equality and a hash code, so it can be compared with other states.
 * Equality looks only at the checked parts: the text, the layout attributes of the style,
 * placeholders, line and wrap settings, overflow, density, the identities of direction and
 * resolver, and the maximum width and height of the constraints.
 */
package unnamed

class WallpaperStyleHolder(val styleState: TextStyleState) {
    override fun equals(other: Any?): Boolean {
        val styleState = styleState
        if (this === other) return true
        if (other !is WallpaperStyleHolder) return false
        val otherState = other.styleState
        if (styleState.text != otherState.text) return false
        // Only layout attributes are compared here, so styles that hasSameLayoutAttributes accepts
        // count as equal even if they differ in other attributes.
        if (!styleState.style.hasSameLayoutAttributes(otherState.style)) return false
        if (styleState.placeholders != otherState.placeholders) return false
        if (styleState.maxLines != otherState.maxLines) return false
        if (styleState.softWrap != otherState.softWrap) return false
        if (!IntValues.areEqual(styleState.overflow, otherState.overflow)) return false
        if (styleState.density != otherState.density) return false
        // Direction and resolver must be the same instances; equal but distinct objects make the
        // holders unequal.
        if (styleState.direction !== otherState.direction) return false
        if (styleState.resolver !== otherState.resolver) return false
        val constraints = styleState.constraints
        // Only maximum bounds matter, so constraints that differ only in their minimums compare
        // equal.
        if (ConstraintsUtil.maxWidth(constraints) != ConstraintsUtil.maxWidth(otherState.constraints)) return false
        return ConstraintsUtil.maxHeight(constraints) == ConstraintsUtil.maxHeight(otherState.constraints)
    }

    /**
     * Folds each field into a running value by adding it and multiplying by 31, and nullable
     * span-style parts add 0 when null. The text hash is taken first but is only added after the
     * paragraph and platform styles.
     */
    override fun hashCode(): Int {
        val styleState = styleState
        val textHash = styleState.text.hashCode() * 31
        val style = styleState.style
        val spanStyle = style.spanStyle
        var result = spanStyle.fontSize.hashCode() * 31
        result = (result + (spanStyle.fontWeight?.weight ?: 0)) * 31
        result = (result + (spanStyle.fontStyle?.let { it.value.hashCode() } ?: 0)) * 31
        result = (result + (spanStyle.fontSynthesis?.let { it.value.hashCode() } ?: 0)) * 31
        result = (result + (spanStyle.fontFamily?.hashCode() ?: 0)) * 31
        result = HashUtils.mixLong(
            (result + (spanStyle.fontFeatureSettings?.hashCode() ?: 0)) * 31,
            31,
            spanStyle.letterSpacing
        )
        result = (result + (spanStyle.baselineShift?.let { it.multiplier.hashCode() } ?: 0)) * 31
        result = (result + (spanStyle.textGeometricTransform?.hashCode() ?: 0)) * 31
        result = (result + (spanStyle.localeList?.let { it.locales.hashCode() } ?: 0)) * 31
        result = HashUtils.mixLong(result, 961, spanStyle.background)
        result = (style.paragraphStyle.hashCode() + result) * 31
        result = (result + (style.platformStyle?.hashCode() ?: 0) + textHash) * 31
        result = HashUtils.mixBoolean(
            ((styleState.placeholders.hashCode() + result) * 31 + styleState.maxLines) * 31,
            31,
            styleState.softWrap
        )
        result = HashCombiner.mixInt(styleState.overflow, result, 31)
        result = (styleState.density.hashCode() + result) * 31
        result = (styleState.direction.hashCode() + result) * 31
        result = (styleState.resolver.hashCode() + result) * 31
        val constraints = styleState.constraints
        result = (ConstraintsUtil.maxWidth(constraints).hashCode() + result) * 31
        return ConstraintsUtil.maxHeight(constraints).hashCode() + result
    }
}
