/*
 * Fetches the discovery categories once the view exists and keeps those with a level-one id. It
 * then builds one pager page and one tab per category. While the request runs, only the progress
 * view is visible, and showBoards swaps it for the content. A failed request is absorbed by
 * runCatching and becomes an empty list, so the pager ends up with no tabs rather than an error
 * message.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentHotSaleBoardTabBinding
import com.yahoo.mobile.client.android.ecstore.models.DsCategory
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.util.ControlCenter
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.time.ExperimentalTime

/**
 * The hot-sale boards (the discovery tab's "more popular items"): one tab per discovery category, each an
 * [ECBoardProductListFragment] of the category's top products, without the stores of the top-rank
 * exclusion list.
 */
class ECHotSaleBoardTabFragment : StoFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * span.
     */
    private var _binding: StoFragmentHotSaleBoardTabBinding? = null
    private val binding get() = _binding!!

    override fun getToolbarTitle(): String = getString(R.string.sto_more_popular_items)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentHotSaleBoardTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    @OptIn(ExperimentalTime::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hotSaleBoardLoadingProgress.isVisible = true
        binding.hotSaleBoardContentContainer.isVisible = false
        viewLifecycleOwner.lifecycleScope.launch {
            // An error becomes null and then an empty list. Categories without catL1Id are dropped
            // because each page is created from that id.
            val categories = runCatching { ECStoreClient.getDsCategories() }.getOrNull()
                ?.dsCategories.orEmpty()
                .filter { !it.catL1Id.isNullOrEmpty() }
            // runCatching also swallows the cancellation that comes with view destruction.
            // ensureActive rethrows it here, so a destroyed view is never touched.
            ensureActive()
            showBoards(categories)
        }
    }

    private fun showBoards(categories: List<DsCategory>) {
        // Returns if the view is gone, since the content views live in the binding.
        val binding = _binding ?: return
        // Read once, so every page created by this adapter gets the same exclusion list.
        val excludeStoreIds = ControlCenter.getTopRankExcludeStoreIds()
        binding.hotSaleBoardViewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = categories.size

            // The adapter captures categories. Because getItemCount is its size, every position
            // indexes it directly.
            override fun createFragment(position: Int): Fragment = categories[position].let {
                ECBoardProductListFragment.newInstance(it.catL1Id, it.title, excludeStoreIds)
            }
        }
        // The titles come from the same list in the same order, so tab i names page i.
        TabLayoutMediator(binding.hotSaleBoardTabLayout, binding.hotSaleBoardViewpager) { tab, position ->
            tab.text = categories[position].title
        }.attach()
        binding.hotSaleBoardLoadingProgress.isVisible = false
        binding.hotSaleBoardContentContainer.isVisible = true
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
