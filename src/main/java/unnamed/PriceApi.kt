package unnamed

import android.content.Context
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.network.CountryInfoResponse
import com.selvarel.price.domain.models.network.CurrentCryptoPriceResponse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The price and country endpoints. Paths are relative to the base address from [ApiConfig].
 */
internal interface PriceApi {
    /** Price history of one [from] in [to], oldest first; the last value is the current price. */
    @GET("chart")
    suspend fun getChartData(
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("key") key: String,
        @Query("model") model: String,
        @Query("extra") extra: String
    ): ChartDataResponse

    /** Current price of one [from] in [to]. */
    @GET("price")
    suspend fun getPriceData(
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("key") key: String,
        @Query("model") model: String,
        @Query("extra") extra: String
    ): CurrentCryptoPriceResponse

    /** Country of the caller, answered from the request. */
    @POST
    suspend fun calculateTax(@Url url: String, @HeaderMap headers: Map<String, String>): CountryInfoResponse
}

/**
 * [prices] run oldest first and end with the current price; the last [todayValues] of them are
 * today's, the one before them is the reference for the change.
 */
internal data class ChartDataResponse(val prices: List<Double>, val todayValues: Int)

/**
 * Where the API lives: the system property [BASE_URL_PROPERTY] when set (tests, the start
 * command), else the app's string resource api_base_url.
 */
object ApiConfig {
    const val BASE_URL_PROPERTY = "price.api.base_url"

    fun baseUrl(context: Context): String {
        val url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.api_base_url)
        return if (url.endsWith("/")) url else "$url/"
    }
}

/**
 * One HTTP client and its Retrofit service for [baseUrl].
 */
class ApiClient(val baseUrl: String) {
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    internal val api: PriceApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PriceApi::class.java)
}

/**
 * The chart API with the values every request carries.
 */
class ChartApiRepository(val client: ApiClient, val requestKey: String, val requestExtra: String) {
    constructor(context: Context) : this(
        ApiClient(ApiConfig.baseUrl(context)),
        context.getString(R.string.api_request_key),
        context.packageName
    )
}
