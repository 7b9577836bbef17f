/*
 * Shows currencies in a bottom sheet that is stretched to full height when shown. A header adapter
 * holds only the caller's currency and is followed by the main list, which the view model's
 * currencies flow fills through CryptoListCollector. The chosen currency is kept in
 * CurrencyListViewModel.selectedCurrency. setupViews seeds that value from the navigation argument
 * only while it is null, so an earlier choice held by the view model is kept. Taps change state
 * only while the RecyclerView is neither computing a layout nor scrolling.
 */
package com.selvarel.price.presentation.fragments.selectCurrency

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.domain.models.CurrencyItem
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.BaseBottomSheetFragment
import unnamed.CryptoListCollector
import unnamed.CurrencyAdapter
import unnamed.CurrencyListViewModel
import unnamed.SelectCurrencyBinding
import unnamed.SelectCurrencyFragmentArgs
import unnamed.collectSelection

/**
 * Bottom sheet that lists the currencies, the caller's current one on top. Tapping a currency
 * returns it under "save_currency" and closes the sheet.
 */
class SelectCurrencyFragment : BaseBottomSheetFragment<SelectCurrencyBinding, CurrencyListViewModel>() {

    private val args: SelectCurrencyFragmentArgs by navArgs()

    /**
     * Resolved from Koin on first use; viewModel() is the accessor the rest of the class uses.
     */
    val selectionViewModelDelegate: Lazy<CurrencyListViewModel> = lazy { getViewModel<CurrencyListViewModel>() }

    /**
     * Both adapters get the same select and deselect callbacks, so a tap behaves the same in the
     * header as in the list.
     */
    val headerAdapterLazy: Lazy<CurrencyAdapter> = lazy { CurrencyAdapter(::selectCurrency, ::deselectCurrency) }

    val cryptoAdapter = CurrencyAdapter(::selectCurrency, ::deselectCurrency)

    fun viewModel(): CurrencyListViewModel = selectionViewModelDelegate.value

    fun binding(): SelectCurrencyBinding = binding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast assumes the base class builds a BottomSheetDialog; setupFullHeight waits for
        // the show listener, when the sheet's views exist.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener { setupFullHeight(this) }
        }
    }

    override fun createBinding(): SelectCurrencyBinding = SelectCurrencyBinding.inflate(layoutInflater)

    override fun setupViews() {
        // The caller's currency stays picked until another one is tapped.
        val viewModel = viewModel()
        if (viewModel.selectedCurrency == null) {
            viewModel.selectedCurrency = args.selectedCurrency
        }
        // listOfNotNull leaves the header empty when the caller passed no currency.
        headerAdapterLazy.value.setItems(listOfNotNull(args.selectedCurrency))
        // ConcatAdapter shows the header's item first, then cryptoAdapter's items.
        binding.currencyList.adapter = ConcatAdapter(headerAdapterLazy.value, cryptoAdapter)
    }

    override fun observeState() {
        // The collection runs in lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        viewModel().currencies.onEach(CryptoListCollector(this)).launchIn(lifecycleScope)
    }

    /** Only while the list is idle: picks [item] and returns it. */
    fun selectCurrency(item: CurrencyItem) {
        // Taps that arrive during a layout pass or a scroll are dropped, so item state never
        // changes mid-layout.
        if (!binding.currencyList.isComputingLayout && binding.currencyList.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            item.isActive = true
            viewModel().selectedCurrency = item
            // collectSelection runs in a new coroutine, so selectCurrency returns before it
            // finishes.
            lifecycleScope.launch { collectSelection(item) }
        }
    }

    /** Only while the list is idle: clears the item's flag; the picked currency stays. */
    fun deselectCurrency(item: CurrencyItem) {
        if (!binding.currencyList.isComputingLayout && binding.currencyList.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            item.isActive = false
        }
    }
}
