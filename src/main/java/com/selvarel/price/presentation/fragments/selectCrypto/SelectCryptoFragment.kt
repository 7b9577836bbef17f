/*
 * Bottom sheet for picking up to availableAmount coins. Picks live in the view model's
 * selectedSymbols map, keyed by symbol; selectItem and deselectItem update that map, flag the item
 * and refresh the lists. Two adapters share one recycler: headerAdapter shows cryptoItemsFlow and
 * cryptoAdapter shows filteredItemsFlow. They are concatenated while the search is empty, and
 * cryptoAdapter is shown alone while a query is typed. Save sends the picked items with refKey as
 * the "save_cryptocurrency" fragment result and closes the sheet.
 */
package com.selvarel.price.presentation.fragments.selectCrypto

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import com.selvarel.price.domain.models.CryptoItem
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.ActivityIntentDelegate
import unnamed.BaseBottomSheetFragment
import unnamed.CryptoAdapter
import unnamed.CryptoCurrencySelectMode
import unnamed.CryptoListViewModel
import unnamed.FragmentSelectCryptoBinding
import unnamed.SelectCryptoFragmentArgs
import unnamed.SelectCurrencyFragmentArgs

/**
 * Needed because selectItem and deselectItem redraw the whole cryptoAdapter with
 * notifyDataSetChanged.
 */
@SuppressLint("NotifyDataSetChanged")
class SelectCryptoFragment
    : BaseBottomSheetFragment<FragmentSelectCryptoBinding, CryptoListViewModel>() {

    val viewModel: CryptoListViewModel
        get() = getViewModel()

    private val args: SelectCryptoFragmentArgs by navArgs()
    private val currencyArgs: SelectCurrencyFragmentArgs by navArgs()
    private val headerAdapter by lazy {
        CryptoAdapter(::selectWithinLimit) { deselectItem(it) }
    }
    val cryptoAdapter by lazy {
        CryptoAdapter(::selectWithinLimit) { deselectItem(it) }
    }

    private var selectMode: CryptoCurrencySelectMode by ActivityIntentDelegate()
    var availableAmount: Int by ActivityIntentDelegate()
    private var requireCryptoSelection: Boolean by ActivityIntentDelegate()

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Hands selectMode to the view model when the dialog is built, before the views are
            // set up.
            viewModel.updateJob = selectMode
            // Resizes the sheet when the keyboard opens, so the search field and list stay
            // visible.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setOnShowListener {
                setupFullHeight(this)
            }
        }
    }

    override fun createBinding(): FragmentSelectCryptoBinding {
        return FragmentSelectCryptoBinding.inflate(layoutInflater)
    }

    override fun observeState() {
        viewModel.cryptoItemsFlow.onEach { items ->
            headerAdapter.submitList(items)
        }.launchIn(lifecycleScope)

        viewModel.filteredItemsFlow.onEach { itemsFiltered ->
            cryptoAdapter.submitList(itemsFiltered)
        }.launchIn(lifecycleScope)

        // The count is a pair whose second value is shown as the selected-amount text.
        viewModel.selectedFlow.onEach { count ->
            binding.selectedCryptoAmount.text = count?.second
        }.launchIn(lifecycleScope)
    }

    override fun setupViews() {
        // Seeds the selection only when the view model has none yet, so a recreated view keeps
        // picks already made; duplicate symbols collapse to one entry holding the last name. With
        // no selectedCryptocurrency argument the map stays null, so picks are not stored and the
        // limit counts zero.
        if (viewModel.selectedSymbols == null) {
            args.selectedCryptocurrency?.let { crypto ->
                val symbols = ConcurrentHashMap<String, String>()
                for (item in crypto) {
                    symbols[item.symbol] = item.name
                }
                viewModel.selectedSymbols = symbols
                viewModel.refreshItems()
            }
        }

        // An empty listener makes the sheet background consume taps.
        binding.root.setOnClickListener { }

        binding.downArrow.setOnClickListener { dismiss() }

        binding.saveBtn.setOnClickListener {
            val arguments = Bundle().apply {
                putString("refKey", args.refKey)
                // The output keeps the order of viewModel.items, not the order of picking; a null
                // map yields an empty list.
                putParcelableArrayList("selected_cryptocurrency", ArrayList(viewModel.items.filter { viewModel.selectedSymbols?.containsKey(it.symbol) == true }))
            }

            parentFragmentManager.setFragmentResult("save_cryptocurrency", arguments)
            dismiss()
        }

        binding.recyclerView.adapter = ConcatAdapter(headerAdapter, cryptoAdapter)

        binding.searchView.setupSearch(viewModel, binding)
        binding.searchView.clearFocus()
    }

    private fun SearchView.setupSearch(
        viewModel: CryptoListViewModel,
        binding: FragmentSelectCryptoBinding
    ) {
        this.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false
            // Each change filters in the view model and swaps adapters: typing "b" shows only
            // cryptoAdapter, and clearing back to "" restores the header list.
            override fun onQueryTextChange(newText: String?): Boolean {
                viewModel.filterCryptos(newText.orEmpty())
                filterCryptos(newText.orEmpty())
                return true
            }
        })
        // The close button is looked up by its platform resource name; if it is not found, no
        // handler is attached.
        findViewById<ImageView>(
            context.resources.getIdentifier("android:id/search_close_btn", null, null)
        )?.setOnClickListener {
            // Setting an empty query also fires onQueryTextChange, which restores both adapters.
            binding.searchView.setQuery("", false)
            binding.searchView.clearFocus()
        }
    }

    /** A coin is picked only while fewer than availableAmount coins are picked. */
    private fun selectWithinLimit(item: CryptoItem) {
        // Example: with availableAmount 3 and three symbols held, a tap is ignored; a null map
        // counts as zero.
        if ((viewModel.selectedSymbols?.size ?: 0) < availableAmount) selectItem(item)
    }

    fun filterCryptos(query: String) {
        when {
            query.isNotEmpty() ->
                binding.recyclerView.adapter = cryptoAdapter
            query.isEmpty() -> {
                binding.recyclerView.adapter = ConcatAdapter(headerAdapter, cryptoAdapter)
            }
        }
    }

    companion object {

        fun SelectCryptoFragment.selectItem(item: CryptoItem) {
            // Read once, because the viewModel getter resolves through Koin on each access.
            val viewModel = viewModel
            item.isActive = true
            viewModel.selectedSymbols?.put(item.symbol, item.name)
            viewModel.refreshItems()
            cryptoAdapter.notifyDataSetChanged()
        }

        fun SelectCryptoFragment.deselectItem(item: CryptoItem) {
            item.isActive = false
            val viewModel = viewModel
            // Removing a symbol that is not held leaves the map unchanged.
            viewModel.selectedSymbols?.remove(item.symbol)
            viewModel.refreshItems()
            cryptoAdapter.notifyDataSetChanged()
        }
    }
}
