package unnamed

/** Display mode of a FeatureCryptoItem: the same full/empty slot modes as WidgetCryptoItem. */
typealias Mode = WidgetPriceDisplay
