package com.selvarel.price.utils

import com.selvarel.price.domain.models.CryptoItem
import com.google.gson.reflect.TypeToken

/**
 * Gives Gson the generic List<CryptoItem> type that a plain class literal erases.
 */
object CryptosListTypeToken : TypeToken<List<CryptoItem>>()
