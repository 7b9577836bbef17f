/*
 * Reports whether the device is on Vanilla Ice Cream or later, including its preview builds, and
 * on loading queries several SDK extension versions from API 30 up.
 */
package unnamed

import android.os.ext.SdkExtensions
import android.os.Build
import java.util.Locale

object AndroidSdkCheck {
    init {
        // Queries the SDK extension versions once when loaded
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(30)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(31)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(33)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    /**
     * Any release at or past VANILLA_ICE_CREAM is true; on an UPSIDE_DOWN_CAKE-level preview
     * (codename not "REL") codenames compare by uppercase string order, so "VanillaIceCream" gives
     * true and "UpsideDownCake" sorts lower, giving false.
     */
    val isVanillaIceCreamOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                        Build.VERSION.CODENAME != "REL" &&
                        Build.VERSION.CODENAME.uppercase(Locale.ROOT) >=
                        "VanillaIceCream".uppercase(Locale.ROOT))
}
