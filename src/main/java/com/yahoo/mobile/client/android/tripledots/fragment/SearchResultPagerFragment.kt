/*
 * Shows one tab of search results as a vertical list, backed by a per-tab SearchResultViewModel
 * and by keyword events from a SearchViewModel shared with the grandparent fragment. onViewCreated
 * reads the channel, tab and entry from the arguments, then wires up the list, the click handlers
 * and the LiveData observers. The factory for the per-tab view model reads currentTab, so
 * currentTab must be set before that view model is first used. Clicking a card's show-more posts a
 * tab selection, while clicking a text, listing or order item posts navigation args under the
 * entry's request key.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.SearchResultAdapter
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultViewModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultCardViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultListingViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultOrderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultTextViewHolder
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder

internal class SearchResultPagerFragment : Fragment(), ViewBindingHolder<SearchResultPagerFragment.ViewBindingImpl> {

    companion object {
        const val TAG = "SearchResultPagerFragment"
        /**
         * Key under which a card's show-more click posts a SelectTabResultArgs bundle.
         */
        const val REQUEST_KEY_SELECT_TAB = "REQUEST_KEY_SELECT_TAB"
    }

    /**
     * The binding exists only between attachViewBinding in onViewCreated and detachViewBinding in
     * onDestroyView, so it must not be read outside that span.
     */
    private val viewBindingDelegate = DefaultViewBindingHolder<ViewBindingImpl>()

    override val binding get() = viewBindingDelegate.binding

    override fun attachViewBinding(viewBinding: ViewBindingImpl) = viewBindingDelegate.attachViewBinding(viewBinding)

    override fun detachViewBinding() = viewBindingDelegate.detachViewBinding()

    /**
     * Looks up the list, the loading stub and the empty view by id in the inflated layout.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val recyclerView: RecyclerView = get(R.id.tds_search_result_pager_recyclerview)

        val loadingViewStub: ViewStub = get(R.id.tds_search_result_loading_view_stub)

        val emptyView: EmptyView = get(R.id.tds_search_empty_view)
    }

    /**
     * May stay null when the arguments carry no channel; it is passed as-is to the view model
     * factory.
     */
    private var channelId: String? = null

    /**
     * Must be set before viewModel is first read, because the factory lambda captures it; reading
     * viewModel earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var currentTab: SearchResultTab

    private lateinit var entry: SearchEntry

    private val telemetryTracker = TelemetryTracker()

    /**
     * Uses the grandparent fragment as owner, so every page under it gets the same instance;
     * requireParentFragment throws IllegalStateException if either parent is missing.
     */
    private val searchViewModel: SearchViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() }
    )

    private val viewModel: SearchResultViewModel by viewModels(
        factoryProducer = {
            SearchResultViewModelFactory(
                currentTab,
                channelId,
                telemetryTracker
            )
        }
    )
    /**
     * Keeps the last keyword that triggered a query. It is a fragment field, so it outlives the
     * view and is replayed in onViewCreated.
     */
    private var keyword: String? = null

    private val adapter: SearchResultAdapter by lazy { SearchResultAdapter() }

    /**
     * Acts only on clicks on the show-more view of a Card item; other views and data types are
     * ignored.
     */
    private val onCardItemClicked = OnViewHolderClickListener { event ->
        val configuration = event.holder.getConfiguration()
        (configuration.data as? SearchResultItem.Card)?.let {
            when (event.view.id) {
                R.id.tds_search_result_card_show_more -> {
                    // If the card's type matches no tab, the let block returns and nothing is
                    // posted.
                    val tab = SearchResultTab.fromTitle(it.type) ?: return@let
                    FragmentResultManager.setFragmentResult(
                        REQUEST_KEY_SELECT_TAB,
                        SelectTabResultArgs().apply { this.tab = tab }.bundle
                    )
                }
            }
        }
    }

    /**
     * Maps the clicked item's subtype to a message type; any other subtype returns before anything
     * is posted.
     */
    private val onItemClicked = OnViewHolderClickListener { event ->
        val configuration = event.holder.getConfiguration()
        (configuration.data as? SearchResultItem)?.let {
            val messageType = when (it) {
                is SearchResultItem.Text -> TDSMessageType.TEXT
                is SearchResultItem.Listing -> TDSMessageType.LISTING
                is SearchResultItem.Order -> TDSMessageType.ORDER
                else -> return@let

            }
            FragmentResultManager.setFragmentResult(
                entry.requestKey,
                NavigateSearchResultArgs().apply {
                    // If the view model has no keyword, return@let leaves the whole let block, so
                    // no result is posted and no back navigation happens.
                    config = NavigateSearchResultConfig(
                        viewModel.keyword ?: return@let,
                        it.channelId,
                        messageType,
                        it.messageId
                    )
                }.bundle
            )
            // Only the Channel entry closes the search page by popping back to the tagged
            // destination; other entries stay on it.
            if (entry == SearchEntry.Channel) {
                findNavController().popBackStack("pop_back_tag_close_search_page")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tds_fragment_search_result_pager, container, false)
    }

    override fun onDestroyView() {
        detachViewBinding()
        super.onDestroyView()
    }

    /**
     * Clones the inflater with the TDS-styled context so inflated views resolve that style's
     * attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachViewBinding(ViewBindingImpl(view))
        // requireArguments throws IllegalStateException if no arguments were set; the
        // requireNotNull calls below throw IllegalArgumentException if the tab or entry is
        // missing.
        val args = FragmentArgs(requireArguments())

        channelId = args.channelId
        currentTab = requireNotNull(args.currentTab)
        entry = requireNotNull(args.entry)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SearchResultPagerFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@SearchResultPagerFragment.adapter
            // The All tab gets a themed background and spaced dividers but no paging; every other
            // tab loads more results through a scroll-driven preload trigger.
            if (currentTab == SearchResultTab.All) {
                setBackgroundColor(requireThemedContext().getStyledAttrs().getColor(R.attr.tdsSingleLinePrimary))
                addItemDecoration(LinearItemDecoration(this@SearchResultPagerFragment.context, R.dimen.tds_common_space_12, dividerPosition = 1))
            } else {
                addOnScrollListener(
                    PreloadTrigger(layoutManager as LinearLayoutManager, this@SearchResultPagerFragment.adapter) {
                        viewModel.loadMoreResult()
                    }
                )
            }

        }
        adapter.eventHub {
            setOnClickListener(SearchResultCardViewHolder::class.java, onCardItemClicked)
            setOnClickListener(SearchResultTextViewHolder::class.java, onItemClicked)
            setOnClickListener(SearchResultListingViewHolder::class.java, onItemClicked)
            setOnClickListener(SearchResultOrderViewHolder::class.java, onItemClicked)
        }
        // A ViewStub inflates only once, which works here because each new view brings a fresh
        // stub.
        val loadingView = binding.loadingViewStub.inflate()
        viewModel.showLoading.observe(viewLifecycleOwner) { show -> loadingView.visibility = if (show) View.VISIBLE else View.GONE }
        viewModel.searchResultItemList.observe(viewLifecycleOwner) { items -> adapter.submitList(items) }
        viewModel.showEmptyView.observe(viewLifecycleOwner) { show -> binding.emptyView.visibility = if (show) View.VISIBLE else View.GONE }
        // keywordObserver is declared below but is already initialized when the fragment is
        // constructed, so it is non-null here.
        searchViewModel.keywordEvent.observe(viewLifecycleOwner, keywordObserver)
        // Sends the stored keyword back to the shared view model so a recreated view queries it
        // again.
        keyword?.let(searchViewModel::updateKeywordEvent)
    }

    /**
     * Ignores events that do not ask to navigate to the result page; otherwise it queries and
     * records the keyword.
     */
    private val keywordObserver = Observer<SearchViewModel.UpdateKeywordEvent> { event ->
        if (event.navigateToResultPage) {
            viewModel.query(event.keyword)
            keyword = event.keyword
        }
    }

    /**
     * Clears the current results before running the new query.
     */
    fun updateSearchKeyword(keyword: String) {
        viewModel.clearSearchResult()
        viewModel.query(keyword)
    }

    fun clearSearchResult() {
        viewModel.clearSearchResult()
    }

    /**
     * Bundle-backed arguments: channelId may be absent, while onViewCreated requires currentTab
     * and entry.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()

        var currentTab by ParcelableArg<SearchResultTab>()

        var entry by ParcelableArg<SearchEntry>()
    }

    /**
     * Carries the tab posted under REQUEST_KEY_SELECT_TAB.
     */
    class SelectTabResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var tab by ParcelableArg<SearchResultTab>()
    }
}
