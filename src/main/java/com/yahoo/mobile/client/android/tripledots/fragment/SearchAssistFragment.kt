/*
 * Shows the search-assist list of history entries and quick-search shortcuts beneath a search bar,
 * driven by a SearchViewModel owned by the parent fragment. onCreate reads the channel, entry and
 * optional search config from the arguments. onViewCreated binds the RecyclerView, registers click
 * listeners through the adapter's event hub, and observes the view model's item list and keyword
 * events. History clicks send a keyword back to the view model. Quick-item clicks either switch
 * the search bar into a category mode or open a media search screen. The enableQuickSearch flag is
 * passed to every loadAssistItems call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.SearchAssistAdapter
import com.yahoo.mobile.client.android.tripledots.config.SearchConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.holder.QuickSearchViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchHistoryViewHolder
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem.Quick.QuickItem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.SearchTracker
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarView
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.blockFastClick

internal class SearchAssistFragment : Fragment(),
    ViewBindingHolder<SearchAssistFragment.ViewBindingImpl> by DefaultViewBindingHolder() {

    /**
     * Arguments are stored in a Bundle. If entry is absent, onCreate keeps the fragment's
     * ChannelList default.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()
        var entry by ParcelableArg<SearchEntry>()
        var searchConfig by ParcelableArg<TDSSearchConfig>()
    }

    companion object {
        const val TAG = "SearchAssistFragment"
    }

    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val recyclerView: RecyclerView =
            get(R.id.tds_search_recyclerView) as RecyclerView
    }

    // Shared with the parent fragment
    private val viewModel: SearchViewModel by viewModels({ requireParentFragment() })
    /**
     * Lazy, so one adapter instance lives as long as the fragment and outlives each view.
     * onDestroyView detaches it from the RecyclerView.
     */
    private val adapter: SearchAssistAdapter by lazy {
        SearchAssistAdapter()
    }

    /**
     * Receives the fragment lifecycle at construction; used only to log quick-search key presses.
     */
    private val tracker: SearchTracker = SearchTracker(lifecycle)

    /**
     * Starts false. The keyword observer sets it to true when the keyword becomes empty, and it
     * stays true unless enableQuickSearch(false) is called.
     */
    private var enableQuickSearch = false
    private var channelId: String? = null
    private var searchConfig: TDSSearchConfig? = null
    private var entry: SearchEntry = SearchEntry.ChannelList

    /**
     * Acts only when the clicked holder's data is a History item. Which child view was hit decides
     * whether the keyword is just filled in or also submitted.
     */
    private val onHistoryItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val data = event.holder.configuration.data
            if (data is SearchAssistItem.History) {
                val view = event.view
                val keyword = data.keyword
                when (view.id) {
                    // The copy action only fills the keyword. The text action below also passes
                    // true.
                    R.id.tds_assist_copy -> {
                        viewModel.updateKeywordEvent(keyword)
                    }
                    R.id.tds_assist_text -> {
                        // The text action blocks rapid repeat taps so one tap submits a single
                        // search.
                        event.view.blockFastClick()
                        hideSoftInput()
                        viewModel.updateKeywordEvent(keyword, true)
                    }
                }
            }
        }
    }

    private val onQuickItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The clicked view's tag must hold a QuickItem, or the cast fails. The when yields the
            // message-type value that is logged below.
            val value = when (event.view.tag as QuickItem) {
                QuickItem.Listing -> {
                    launchQuickSearchResultFragment(SearchResultTab.Listing)
                    TDSMessageType.LISTING.value
                }
                QuickItem.Order -> {
                    launchQuickSearchResultFragment(SearchResultTab.Order)
                    TDSMessageType.ORDER.value
                }
                // Video and Image open a separate media search screen for the current channel.
                // Listing and Order stay on this page and restyle the search bar.
                QuickItem.Video -> {
                    TDSMessageType.VIDEO.apply {
                        launchMediaSearchFragment(this, channelId)
                    }.value
                }
                QuickItem.Image -> {
                    TDSMessageType.IMAGE.apply {
                        launchMediaSearchFragment(this, channelId)
                    }.value
                }
            }
            tracker.logSearchHotKey(value)
        }
    }

    /**
     * Reacts only to an empty keyword: it turns quick search on and reloads the items. Non-empty
     * keywords are ignored here.
     */
    private val keywordObserver = Observer<SearchViewModel.UpdateKeywordEvent> { keywordEvent ->
        if (keywordEvent.keyword.isEmpty()) {
            enableQuickSearch(true)
            viewModel.loadAssistItems(enableQuickSearch, entry)
        }
    }

    fun enableQuickSearch(enable: Boolean) {
        enableQuickSearch = enable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments.
        FragmentArgs(requireArguments()).also {
            channelId = it.channelId
            searchConfig = it.searchConfig
            it.entry?.let { entry ->
                this.entry = entry
            }
        }
        // The view model's default config is replaced only when a config was passed in. It is
        // built from the entry resolved just above, so the entry must be read first.
        searchConfig?.let {
            viewModel.replaceDefaultSearchConfig(SearchConfig.create(entry, it))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tds_fragment_search_assist, container, false)
    }

    /**
     * The adapter is cleared before the binding is detached, because binding is read here and is
     * not available afterwards.
     */
    override fun onDestroyView() {
        with(binding) {
            recyclerView.adapter = null
        }
        detachViewBinding()
        super.onDestroyView()
    }

    /**
     * Wraps the inflater in the TDS-styled context, so the layout inflated in onCreateView picks
     * up that theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    /**
     * Hiding and showing a fragment does not recreate its view, so the items are reloaded each
     * time it becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.loadAssistItems(enableQuickSearch, entry)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachViewBinding(ViewBindingImpl(view))
        // The load request is issued before the observer is registered. LiveData still delivers
        // the latest value once observation starts.
        viewModel.loadAssistItems(enableQuickSearch, entry)
        with(binding) {
            with(recyclerView) {
                adapter = this@SearchAssistFragment.adapter
                itemAnimator = null
            }
        }
        // Listeners are registered per holder type: history rows and the children of the
        // quick-search holder.
        adapter.eventHub {
            setOnClickListener(SearchHistoryViewHolder::class.java, onHistoryItemClicked)
            setOnClickListener(childOf(QuickSearchViewHolder::class.java), onQuickItemClicked)
        }
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        viewModel.searchAssistItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        viewModel.keywordEvent.observe(viewLifecycleOwner, keywordObserver)
        // The back callback is added only when the view model exposes a dispatcher. It is bound to
        // viewLifecycleOwner, so it is removed with the view. Back pops to the close-search tag.
        viewModel.searchBarBackPressedDispatcher?.apply {
            addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack("pop_back_tag_close_search_page")
                }
            })
        }
    }

    /**
     * The argument object is created by reflection, filled with the channel and media type, and
     * its bundle becomes the new fragment's arguments. The fragment is then shown through the
     * child fragment manager.
     */
    private fun launchMediaSearchFragment(searchType: TDSMessageType, channelId: String?) {
        MediaSearchResultFragment().apply {
            arguments = MediaSearchResultFragment.FragmentArgs::class.java.newInstance().apply {
                this.channelId = channelId
                this.type = searchType
            }.bundle
        }.show(childFragmentManager, "MediaSearchResultFragment")
    }

    /**
     * The bar style is switched to the tab's category first. The current search bar text is then
     * resubmitted with true, so the search runs under that category.
     */
    private fun launchQuickSearchResultFragment(launchTab: SearchResultTab) {
        hideSoftInput()
        updateSearchBarStyle(launchTab)
        viewModel.updateKeywordEvent(viewModel.searchBarText, true)
    }

    /**
     * Any tab other than Listing gets the order hint. For example, SearchResultTab.Order maps to
     * tds_search_bar_order_hint.
     */
    private fun updateSearchBarStyle(launchTab: SearchResultTab) {
        val searchBarHint = when (launchTab) {
            SearchResultTab.Listing -> {
                string(R.string.tds_search_bar_listing_hint)
            }
            else -> {
                string(R.string.tds_search_bar_order_hint)
            }
        }
        viewModel.updateSearchBarDisplayMode(
            SearchBarView.DisplayMode.Category(
                launchTab.title,
                searchBarHint,
                launchTab
            )
        )
    }

    /**
     * Does nothing when the fragment has no view, such as after onDestroyView.
     */
    private fun hideSoftInput() {
        view?.let {
            KeyboardUtils.hideSoftInput(it)
        }
    }
}
