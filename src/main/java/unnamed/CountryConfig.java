/*
 * Builds, at construction, a map from integer keys to Long values chosen for the device's country,
 * alongside fixed settings. The country code comes from the telephony network country ISO when a
 * TelephonyManager is available and reports a non-empty code, otherwise from the default Locale,
 * and is upper-cased either way. CountryBitrates turns that code into group indices, each
 * selecting one entry from its own table.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public final class CountryConfig {
  public final Context appContext;
  public final HashMap thresholds;
  public final int maxFileSizeMB;
  public final TimeSource clock;
  public final boolean enabled;

  public CountryConfig(Context context) {
    appContext = context.getApplicationContext();
    int version = BuildInfo.SDK_INT;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
    String networkCountryIso;
    String countryCode;
    if (telephonyManager != null && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
      countryCode = StringCase.toUpperInvariant(networkCountryIso);
    } else {
      countryCode = StringCase.toUpperInvariant(Locale.getDefault().getCountry());
    }
    // Six indices are read, each against its own table, so a shorter array or an out-of-range
    // index throws here.
    int[] groupIndices = CountryBitrates.getGroupIndices(countryCode);
    // Keys 2, 3, 4, 5, 10 and 9 take the entries picked by indices 0 to 5; key 7 repeats key 2's
    // FIRST_ESTIMATES entry, so if index 0 is 1 both keys hold FIRST_ESTIMATES.get(1).
    HashMap estimates = new HashMap(8);
    estimates.put(Integer.valueOf(0), Long.valueOf(1000000L));
    Integer firstKey = Integer.valueOf(2);
    ValueList table = CountryBitrates.FIRST_ESTIMATES;
    estimates.put(firstKey, (Long) table.get(groupIndices[0]));
    table = CountryBitrates.SECOND_ESTIMATES;
    estimates.put(Integer.valueOf(3), (Long) table.get(groupIndices[1]));
    table = CountryBitrates.THIRD_ESTIMATES;
    estimates.put(Integer.valueOf(4), (Long) table.get(groupIndices[2]));
    table = CountryBitrates.FOURTH_ESTIMATES;
    estimates.put(Integer.valueOf(5), (Long) table.get(groupIndices[3]));
    table = CountryBitrates.FIFTH_ESTIMATES;
    estimates.put(Integer.valueOf(10), (Long) table.get(groupIndices[4]));
    table = CountryBitrates.SIXTH_ESTIMATES;
    estimates.put(Integer.valueOf(9), (Long) table.get(groupIndices[5]));
    estimates.put(Integer.valueOf(7), (Long) CountryBitrates.FIRST_ESTIMATES.get(groupIndices[0]));
    thresholds = estimates;
    maxFileSizeMB = 2000;
    clock = TimeSource.DEFAULT;
    enabled = true;
  }
}
