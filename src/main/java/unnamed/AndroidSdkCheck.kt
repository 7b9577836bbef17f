package unnamed

import android.os.Build
import java.util.Locale
import android.os.ext.SdkExtensions as SdkExtensionsWrapper

object AndroidSdkCheck {
    init {
        // Queries the SDK extension versions once when loaded
        val sdk = Build.VERSION.SDK_INT
        // getExtensionVersion exists only from API 30, so every call is guarded; all results are
        // discarded.
        if (sdk >= 30) {
            SdkExtensionsWrapper.getExtensionVersion(30)
        }
        if (sdk >= 30) {
            SdkExtensionsWrapper.getExtensionVersion(31)
        }
        if (sdk >= 30) {
            SdkExtensionsWrapper.getExtensionVersion(33)
        }
        if (sdk >= 30) {
            SdkExtensionsWrapper.getExtensionVersion(1000000)
        }
    }

    val isVanillaIceCreamOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                        Build.VERSION.CODENAME != "REL" &&
                        Build.VERSION.CODENAME.uppercase(Locale.ROOT) >=
                        "VanillaIceCream".uppercase(Locale.ROOT))
}
