package com.selvarel.price.domain.databases

import com.selvarel.price.domain.models.CryptoItem
import com.google.gson.reflect.TypeToken

// Captures the generic list type for Gson deserialization.
class CryptoListTypeToken : TypeToken<List<CryptoItem>>()
