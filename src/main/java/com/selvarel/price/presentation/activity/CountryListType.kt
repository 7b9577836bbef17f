/*
 * Gson type token that keeps the generic List<CountryItem> type for deserialization.
 */
package com.selvarel.price.presentation.activity

import com.selvarel.price.domain.models.CountryItem
import com.google.gson.reflect.TypeToken

class CountryListType : TypeToken<List<CountryItem>>()
