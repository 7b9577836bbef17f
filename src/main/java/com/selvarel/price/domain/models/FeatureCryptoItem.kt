package com.selvarel.price.domain.models

import unnamed.Mode

/**
 * Sealed class representing different types of cryptocurrency items in the widget-related features.
 *
 * @property cryptoName The name or identifier of the cryptocurrency
 * @property type The display mode ([Mode]) of the item
 */
sealed class FeatureCryptoItem(
    val cryptoName: String = "empty",
    val type: Mode
) {
    class BaseItem(name: String, mode: Mode) : FeatureCryptoItem(name, mode)
    /**
     * AddNewItem and AddItem take no name, so their cryptoName is always the default "empty".
     */
    class AddNewItem(mode: Mode) : FeatureCryptoItem(type = mode)
    class AddItem(mode: Mode) : FeatureCryptoItem(type = mode)
}
