/*
 * Shows a get-started screen with three rows of crypto icons that scroll sideways by themselves,
 * and a button that leads to the onboarding steps. setupViews stops the rows from reacting to
 * touch and attaches one adapter to each row. setupObservers fills all three adapters from the
 * cryptocurrency DAO flow, with the middle row in reverse order. It then starts three endless
 * scroll loops in lifecycleScope, each with its own speed and direction. When a row reaches its
 * end, its loop rotates the adapter's list so the scrolling can go on.
 */
package com.selvarel.price.presentation.onboardGetStarted

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.BaseFragment
import unnamed.CryptoIconAdapter
import unnamed.GetStartedBinding
import unnamed.GetStartedViewModel
import unnamed.navigateTo

class GetStartedFragment: BaseFragment<GetStartedBinding, GetStartedViewModel>() {

    private val firstAdapter: CryptoIconAdapter by lazy { CryptoIconAdapter() }
    private val secondAdapter: CryptoIconAdapter by lazy { CryptoIconAdapter() }
    private val thirdAdapter: CryptoIconAdapter by lazy { CryptoIconAdapter() }

    override fun createBinding(): GetStartedBinding {
        return GetStartedBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        binding.getStarted.setOnClickListener {
            findNavController().navigateTo(
                R.id.getStartedFragment, R.id.action_getStartedFragment_to_onboardStepsFragment, null
            )
        }
        // The listener returns true for every event, so the rows can't be dragged or flung by the
        // user and only scrollRecycler moves them.
        listOf(binding.firstRecycler, binding.secondRecycler, binding.thirdRecycler).forEach {
            it.setOnTouchListener(View.OnTouchListener { _, _ -> true })
        }

        binding.firstRecycler.adapter = firstAdapter
        binding.secondRecycler.adapter = secondAdapter
        binding.thirdRecycler.adapter = thirdAdapter
    }

    override fun setupObservers() {
        val startedBinding = binding
        // Empty emissions are skipped, so the rows keep whatever list they last showed.
        viewModel.repository.cryptocurrencyDao.getAll().onEach { cryptocurrencies ->
            if (cryptocurrencies.isNotEmpty()) {
                firstAdapter.submitList(cryptocurrencies)
                secondAdapter.submitList(cryptocurrencies.reversed())
                thirdAdapter.submitList(cryptocurrencies)
            }
        }.launchIn(lifecycleScope)
        // Each loop runs until lifecycleScope is cancelled. Every 25 ms, row one moves 75 px
        // forward, row two moves 110 px backward and row three moves 150 px forward.
        lifecycleScope.launch { scrollRecycler(startedBinding.firstRecycler, 75, firstAdapter, 1, 0) }
        lifecycleScope.launch { scrollRecycler(startedBinding.secondRecycler, -110, secondAdapter, -1, 0) }
        lifecycleScope.launch { scrollRecycler(startedBinding.thirdRecycler, 150, thirdAdapter, 1, 0) }
    }

    /**
     * Checks whether the row can still scroll in the given direction and scrolls by speed pixels
     * if it can. If it can't, it moves the items before the split point to the end of the list and
     * submits the result.
     */
    private suspend fun scrollRecycler(
        recycler: RecyclerView, speed: Int, adapter: CryptoIconAdapter, direction: Int, offset: Int
    ) {
        while (true) {
            if (recycler.canScrollHorizontally(direction)) {
                recycler.smoothScrollBy(speed, 0)
            } else {
                // Forward rows split at the last fully visible item. Backward rows split at the
                // first one.
                val visibleIndex = if (direction == 1) {
                    (recycler.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                } else {
                    (recycler.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                }

                if (visibleIndex != RecyclerView.NO_POSITION) {
                    // Rotate the list so that scrolling can go on past its end
                    val currentList = adapter.currentList
                    // Example: with 10 items, the last fully visible at index 6 and offset 0,
                    // items 6 to 9 come first, followed by items 0 to 5.
                    val splitIndex = visibleIndex + offset
                    val head = currentList.subList(0, splitIndex)
                    adapter.submitList(currentList.subList(splitIndex, currentList.size) + head)
                }
            }
            // Sets the pace of the loop, and gives cancellation a point at which to stop it.
            delay(25)
        }
    }

    /**
     * Resolved through Koin on each access.
     */
    val viewModel: GetStartedViewModel
        get() = getViewModel()
}
