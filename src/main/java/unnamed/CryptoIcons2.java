/*
 * Holds one lookup table from crypto ticker symbols to small icon drawable resource ids, built
 * once when the class loads.
 */
package unnamed;

import com.currency.exchange.widgetscrypto.R;
import kotlin.collections.MapsKt;

import kotlin.Pair;

public abstract class CryptoIcons2 {
    /**
     * Typed as Object, so callers must cast it to a Map before lookups. A symbol not listed, or in
     * other letter case such as "btc", finds no entry. Kotlin's mapOf keeps insertion order, so
     * iteration ends with LTC.
     */
    public static final Object symbolIcons = MapsKt.mapOf(new Pair[]{new Pair("ADA", R.drawable.small_crypto_ada), new Pair("AVAX", R.drawable.small_crypto_avax), new Pair("BCH", R.drawable.small_crypto_bch), new Pair("BNB", R.drawable.small_crypto_bnb), new Pair("BTC", R.drawable.small_crypto_btc), new Pair("DOGE", R.drawable.small_crypto_doge), new Pair("DOT", R.drawable.small_crypto_dot), new Pair("EOS", R.drawable.small_crypto_eos), new Pair("ETH", R.drawable.small_crypto_eth), new Pair("MATIC", R.drawable.small_crypto_matic), new Pair("NEO", R.drawable.small_crypto_neo), new Pair("QTUM", R.drawable.small_crypto_qtum), new Pair("SHIB", R.drawable.small_crypto_shib), new Pair("SOL", R.drawable.small_crypto_sol), new Pair("TRX", R.drawable.small_crypto_trx), new Pair("UNI", R.drawable.small_crypto_uni), new Pair("XEM", R.drawable.small_crypto_xem), new Pair("XLM", R.drawable.small_crypto_xlm), new Pair("XMR", R.drawable.small_crypto_xmr), new Pair("XRP", R.drawable.small_crypto_xrp), new Pair("LTC", R.drawable.small_crypto_ltc)});
}
