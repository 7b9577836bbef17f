/*
 * Sends a country-detection request through the API client's calculateTax call, with JSON headers
 * and a device id from preferences.
 */
package unnamed

import android.os.Build

class CountryDetector(
    val apiRepository: ApiClient,
    prefsUseCase: AppPrefs
) {
    /**
     * Read once at construction, so every request from this instance sends the same id.
     */
    val deviceId = prefsUseCase.getOrCreateUuid()

    val userAgent =
        "com.currency.exchange.widgetscrypto/2.3.0 AndroidVersion/${Build.VERSION.RELEASE}"

    suspend fun detectCountry(): Any? {

        val headers = hashMapOf(
            "content-type" to "application/json",
            "charset" to "UTF-8",
            "origin" to "https://broker.example",
            "device-id" to deviceId,
            "app-version" to "com.example.trading.widgetscrypto:2.3.0"
        )

        return apiRepository.api.calculateTax(apiRepository.baseUrl + "proxy/v1/api/country.detect", headers)
    }
}
