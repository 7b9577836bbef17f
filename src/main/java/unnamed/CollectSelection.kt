package unnamed

import com.selvarel.price.presentation.fragments.selectCurrency.SelectCurrencyFragment

// Runs the selection block under this fragment's lifecycle.
suspend fun SelectCurrencyFragment.collectSelection(selection: CurrencySelection) {
    // The fragment is passed both as the lifecycle owner and to the block.
    LifecycleBlocks.runWhenActive(this, CurrencySelectionBlock(selection, null, this))
}
