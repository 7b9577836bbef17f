/*
 * Gson type token that keeps the generic List<CurrencyItem> type for deserialization.
 */
package com.selvarel.price.presentation.activity

import com.selvarel.price.domain.models.CurrencyItem
import com.google.gson.reflect.TypeToken

class CurrencyListType : TypeToken<List<CurrencyItem>>()
