package com.selvarel.price.presentation.activity

import com.selvarel.price.domain.models.CurrencyItem
import com.google.gson.reflect.TypeToken

/**
 * Keeps List<CurrencyItem>'s element type at runtime for Gson deserialization.
 */
class `MainViewModel$loadData$currencyList$1` : TypeToken<List<CurrencyItem>>()
