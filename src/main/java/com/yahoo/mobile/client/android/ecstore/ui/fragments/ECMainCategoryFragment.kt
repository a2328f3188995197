/*
 * Loads the top-level categories under the root id, then loads the selected one's second-level
 * content into a second list. Each selection cancels the load before it, so only the latest
 * selection's result reaches the screen. The second list mixes item kinds in one adapter: popular
 * stores, browsed sub-categories, category rows with their sub-category groups, one fold card and
 * a trailing space. Clicks arrive two ways: through event hubs keyed by view holder class, and
 * through listeners the second adapter holds only weakly. That is why the click listeners are
 * fields of the fragment. Optional arguments pick the first category and a second-level category
 * to scroll to.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentMainCategoryBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.BrowsedSubCategories
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.L1SubCategories
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.adapters.L1CategoryAdapter
import com.yahoo.mobile.client.android.ecstore.ui.adapters.L2CategoryAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L1CategoryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L2FoldCategoriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L3CategoryViewHolder
import com.yahoo.mobile.client.android.ecstore.uimodels.FoldCategories
import com.yahoo.mobile.client.android.ecstore.uimodels.PopularStores
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The store's category page: the top-level categories on one side, and for the selected one its popular
 * stores, the sub-categories the user browsed lately, and each second-level category with its
 * sub-categories (those marked fold in one card that unfolds on a tap). A sub-category opens its search
 * results, a popular store its booth.
 */
class ECMainCategoryFragment : StoFragment() {

    private var _binding: StoFragmentMainCategoryBinding? = null
    private val binding get() = _binding!!

    private val l1Adapter = L1CategoryAdapter()
    private val l2Adapter = L2CategoryAdapter()
    /**
     * The loaded top-level list. Positions in l1Adapter index into it.
     */
    private var l1Categories: List<Category> = emptyList()
    private var loadingView: View? = null
    /**
     * The running second-level load. It is cancelled and replaced on each selection.
     */
    private var loadJob: Job? = null

    private val onL1CategoryClicked = OnViewHolderClickListener { event ->
        val position = event.holder.bindingAdapterPosition
        // A holder being removed reports NO_POSITION (-1), which this range check drops.
        if (position in l1Categories.indices) {
            selectL1Category(position, null)
        }
    }

    private val onSubCategoryClicked = OnViewHolderClickListener { event ->
        val category = event.holder.configuration.data as? Category ?: return@OnViewHolderClickListener
        val condition = MNCSearchConditionData().apply { this.category = category.toMNCCategory() }
        findNavigationController(this)?.pushChildFragment(SearchResultFragment.newInstance(condition))
    }

    private val onPopularStoreClicked = OnViewHolderClickListener { event ->
        val store = event.holder.configuration.data as? L1SubCategories.PopularStore ?: return@OnViewHolderClickListener
        // Prefers the item's own store id, then its nested store's. If neither exists, nothing
        // opens.
        val storeId = store.storeId ?: store.store?.storeId ?: return@OnViewHolderClickListener
        findNavigationController(this)?.pushChildFragment(StoBoothFragment.newInstance(storeId))
    }

    private val onFoldCategoriesClicked = OnViewHolderClickListener { event ->
        val position = event.holder.bindingAdapterPosition
        // Only a fold card at a valid position is expanded.
        val fold = l2Adapter.getOrNull(position) as? FoldCategories ?: return@OnViewHolderClickListener
        l2Adapter.removeAt(position)
        // Puts the card's category rows where the card was. Two categories that each have
        // sub-categories turn the one card into four rows.
        l2Adapter.addAll(position, l2Items(fold.categories.orEmpty()))
        l2Adapter.notifyDataSetChanged()
    }

    private val onViewPagerScrolling = OnViewPagerScrollingListener { isScrolling ->
        // A horizontal swipe in a pager row should not scroll the list.
        _binding?.l2CategoryList?.requestDisallowInterceptTouchEvent(isScrolling)
    }

    override fun getToolbarTitle(): String = getString(R.string.sto_search_in_all_categories)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentMainCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyContent.noResultView.isVisible = false
        binding.l1CategoryList.layoutManager = LinearLayoutManager(requireContext())
        binding.l1CategoryList.adapter = l1Adapter
        l1Adapter.eventHub { setOnClickListener(L1CategoryViewHolder::class.java, onL1CategoryClicked) }

        binding.l2CategoryList.layoutManager = LinearLayoutManager(requireContext())
        binding.l2CategoryList.adapter = l2Adapter
        l2Adapter.eventHub {
            // Sub-categories of the browsed grid reach here through its nested list.
            setOnClickListener(L3CategoryViewHolder::class.java, onSubCategoryClicked)
            setOnClickListener(L2FoldCategoriesViewHolder::class.java, onFoldCategoriesClicked)
        }
        // Weak references alone do not keep a listener alive. The fields above keep these alive
        // for as long as the fragment lives.
        l2Adapter.setOnClickL3CategoryListener(WeakReference(onSubCategoryClicked))
        l2Adapter.setOnClickL1PopularStoreListener(WeakReference(onPopularStoreClicked))
        l2Adapter.setOnViewPagerScrollingListener(WeakReference(onViewPagerScrolling))

        loadingView = ViewUtils.inflateLoadingView(binding.loadingViewstub, View.VISIBLE)
        viewLifecycleOwner.lifecycleScope.launch {
            // A failure becomes an empty list, so a network error and an empty answer both show
            // the connection message.
            l1Categories = runCatching { ECStoreClient.getSubCategories(ROOT_CATEGORY_ID, true) }.getOrNull().orEmpty()
            // runCatching also swallows the cancellation from a destroyed view. ensureActive
            // rethrows it before any view is touched.
            ensureActive()
            if (l1Categories.isEmpty()) {
                loadingView?.isVisible = false
                binding.emptyContent.noResultText.setText(R.string.sto_error_connection_problem)
                binding.emptyContent.noResultView.isVisible = true
                return@launch
            }
            l1Adapter.clear()
            l1Adapter.addAll(l1Categories)
            l1Adapter.notifyDataSetChanged()
            val args = arguments
            // A missing or unknown id gives -1, which is raised to 0, so the first category is
            // selected.
            val index = l1Categories.indexOfFirst { it.categoryId == args?.getString(ARG_CATEGORY_ID) }.coerceAtLeast(0)
            // Only this first selection passes a second-level id. Later taps pass null.
            selectL1Category(index, args?.getString(ARG_L2_CATEGORY_ID))
        }
    }

    private fun selectL1Category(index: Int, l2CategoryId: String?) {
        val l1Category = l1Categories[index]
        l1Adapter.setSelectedIndex(index)
        // Cancels the earlier load so a slow answer for a previous category cannot replace the new
        // one.
        loadJob?.cancel()
        loadingView?.isVisible = true
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // A category without an id skips this request, so only browsed items and
            // categories-free rows appear.
            val l1SubCategories = l1Category.categoryId?.let {
                runCatching { ECStoreClient.getL1SubCategories(it) }.getOrNull()
            }
            // A failed browsed request just leaves the browsed item out.
            val browsed = runCatching { ECStoreClient.getBrowsedSubCategories() }.getOrNull()
            // Same reason as in onViewCreated: runCatching swallowed any cancellation, so it is
            // rethrown here.
            ensureActive()
            loadingView?.isVisible = false
            showL2Items(l1Category, l1SubCategories, browsed)
            l2CategoryId?.let { id ->
                l2Adapter.findItemPositionByCategoryId(id).takeIf { it >= 0 }?.let {
                    binding.l2CategoryList.scrollToPosition(it)
                }
            }
        }
    }

    private fun showL2Items(l1Category: Category, l1SubCategories: L1SubCategories?, browsed: BrowsedSubCategories?) {
        val l2Categories = l1SubCategories?.subCategories?.categories.orEmpty()
        l2Adapter.clear()
        // The popular-stores item is added only when it parses and has at least one store.
        PopularStores.parse(l1SubCategories)?.takeIf { !it.stores.isNullOrEmpty() }?.let { l2Adapter.add(it) }
        if (!browsed?.browsedSubCategories.isNullOrEmpty()) {
            // The !! holds because the check above rules out null browsed.
            l2Adapter.add(browsed!!)
        }
        // Unfolded categories come first, each followed by its sub-categories. The fold card
        // collects all folded ones after them.
        l2Adapter.addAll(l2Items(l2Categories.filterNot { it.isFold }))
        l2Categories.filter { it.isFold }.takeIf { it.isNotEmpty() }?.let { l2Adapter.add(FoldCategories(it)) }
        l2Adapter.addDummySpace()
        l2Adapter.setCurrentL1Category(l1Category)
        l2Adapter.notifyDataSetChanged()
        // The whole list was replaced, so it starts again from the top.
        binding.l2CategoryList.scrollToPosition(0)
    }

    /** Each second-level category as its title row followed by its sub-categories, if any. */
    private fun l2Items(categories: List<Category>): List<Any> = categories.flatMap { category ->
        listOfNotNull(category, category.subCategories?.takeIf { !it.categories.isNullOrEmpty() })
    }

    override fun onDestroyView() {
        // The adapters are fields that outlive the view. Detaching them removes each list's
        // observer from its adapter, so the old views can be freed.
        binding.l1CategoryList.adapter = null
        binding.l2CategoryList.adapter = null
        loadingView = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ROOT_CATEGORY_ID = "0"
        private const val ARG_CATEGORY_ID = "categoryId"
        private const val ARG_L2_CATEGORY_ID = "l2CategoryId"

        @JvmStatic
        fun newInstance(): ECMainCategoryFragment = ECMainCategoryFragment()

        /** Opens on the top-level category [categoryId], scrolled to its second-level [l2CategoryId]. */
        @JvmStatic
        fun newInstance(categoryId: String?, l2CategoryId: String?): ECMainCategoryFragment =
            ECMainCategoryFragment().apply {
                // Either id may be null. A null categoryId selects the first category, and a null
                // l2CategoryId means no scroll.
                arguments = bundleOf(ARG_CATEGORY_ID to categoryId, ARG_L2_CATEGORY_ID to l2CategoryId)
            }
    }
}
