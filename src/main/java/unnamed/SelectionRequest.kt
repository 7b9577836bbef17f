package unnamed

import androidx.activity.result.ActivityResultLauncher

/** What a coin or currency picker is asked to pick (unnamed/DispatchFunction1 kinds 7 and 8). */
enum class AssetType { Crypto, Currency }

class SelectTarget(val mode: SelectMode) {
    companion object {
        @JvmStatic
        fun fromMode(mode: SelectMode): SelectTarget = SelectTarget(mode)
    }
}

class SelectionRequest(val assetType: AssetType, val target: SelectTarget, val selected: Array<String>)

class CryptoPicker(val launcher: ActivityResultLauncher<SelectionRequest>, val selectMode: SelectMode)

class CurrencyPicker(val launcher: ActivityResultLauncher<SelectionRequest>, val selectMode: SelectMode)
