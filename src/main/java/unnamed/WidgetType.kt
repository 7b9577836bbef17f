/*
 * Names the widget kinds a caller passes to WidgetViewFactory.create, which looks each one up in
 * WidgetSize with valueOf on its name, so the two enums are joined only by the spelling of their
 * constants.
 */
package unnamed

/**
 * Widget kinds by name: the WidgetSize names, and WEATHER_FORECAST, which is always previewed at a
 * single cell (AppUtils).
 */
enum class WidgetType {
    /**
     * Renaming or removing a constant here without the same change in WidgetSize makes valueOf
     * throw IllegalArgumentException when that kind is drawn; the order of the constants plays no
     * part in that lookup.
     */
    Widget1x1SmallSquare,
    Widget2x2MediumSquareSingleCryptoChart,
    Widget3x3LargeSquareVerticalListChart,
    Widget4x4ExtraLargeSquareVerticalListChart,
    Widget4x5XXLargeSquareVerticalListChart,
    Widget4x6XXXLargeSquareVerticalListChart,
    Widget5x6XXXLargeSquareVerticalListChart,
    Widget2x1SmallHorizontalSingleCrypto,
    Widget3x1SmallHorizontalSingleCryptoChart,
    Widget4x1SmallHorizontalList,
    Widget1x2MediumVerticalList,
    Widget1x3LargeVerticalList,
    Widget1x4ExtraLargeVerticalList,
    Widget1x5XXLVerticalList,
    Widget1x6XXXLVerticalList,
    Widget3x2MediumRectHorizontalListChart,
    Widget4x2MediumRectHorizontalListChart,
    Widget2x3LargeRectVerticalList,
    Widget4x3LargeRectVerticalListChart,
    Widget2x4ExtraLargeRectVerticalList,
    Widget2x5XXLRectVerticalList,
    Widget2x6XXXLRectVerticalList,
    Widget3x4ExtraLargeRectVerticalListChart,
    Widget3x5XXLRectVerticalListChart,
    Widget3x6XXXLVerticalListChart,
    WEATHER_FORECAST,
}
