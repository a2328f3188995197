/*
 * Shows the search results for one tab in a paged list, with separate loading and empty states,
 * all driven by `SearchResultViewModel`. Keywords come from the fragment arguments and from
 * keyword events on the parent fragment's `SearchViewModel`, which also keeps a stack of earlier
 * search records. When the fragment is hidden it pushes its current keyword onto that stack. When
 * it has no header title, back presses pop the stack and re-run the popped search, or close the
 * search page once the stack is empty. Tapping a text, listing or order result posts a navigation
 * result under the entry's request key. `onCreate` must run before anything touches `viewModel`,
 * because its factory reads `tab`.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.SearchResultAdapter
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultViewModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultListingViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultOrderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultTextViewHolder
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.SearchResultRecord
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.tint

class QuickSearchResultFragment: Fragment(), ViewBindingHolder<QuickSearchResultFragment.ViewBindingImpl> {
    companion object {
        const val TAG = "QuickSearchResultFragment"
    }

    /**
     * `onCreate` requires `tab` and `entry` and leaves the other arguments nullable.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()
        var tab by ParcelableArg<SearchResultTab>()
        var keyword by StringArg()
        var headerTitle by StringArg()
        var entry by ParcelableArg<SearchEntry>()
    }

    /**
     * Each view is looked up by id once, when the binding is built in `onViewCreated`, so a new
     * binding is made for every new view.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val toolbar = get<Toolbar>(R.id.tds_toolbar)
        val recyclerView = get<RecyclerView>(R.id.tds_search_result)
        val loadingViewStub = get<ViewStub>(R.id.tds_channel_loading_view_stub)
        val emptyView = get<EmptyView>(R.id.tds_search_empty_view)
    }

    private val viewBindingDelegate = DefaultViewBindingHolder<ViewBindingImpl>()

    private val telemetryTracker = TelemetryTracker()

    /**
     * `viewModels` is lazy, so this factory runs on first access, and that access must come after
     * `onCreate` has set the lateinit `tab`.
     */
    private val viewModel by viewModels<SearchResultViewModel> {
        SearchResultViewModelFactory(
            tab = tab,
            channelId = channelId,
            telemetryTracker = telemetryTracker
        )
    }

    /**
     * Scoped to the parent fragment, so the keyword events, the record stack and the search bar
     * dispatcher outlive this fragment's view.
     */
    private val searchViewModel by viewModels<SearchViewModel>(
        ownerProducer = ::requireParentFragment
    )

    /**
     * Only events flagged `navigateToResultPage` react. The list is cleared first so old results
     * do not show while the new query loads. `keyword` is then stored so later clicks and hide
     * records use it.
     */
    private val keywordObserver = Observer<SearchViewModel.UpdateKeywordEvent> {
        if (it.navigateToResultPage) {
            adapter.submitList(emptyList())
            viewModel.query(it.keyword)
            keyword = it.keyword
        }
    }

    private lateinit var adapter: SearchResultAdapter

    private lateinit var tab: SearchResultTab

    private var channelId: String? = null

    private var keyword: String? = null

    private var headerTitle: String? = null

    private lateinit var entry: SearchEntry

    /**
     * Registered only when there is no header title, and enabled or disabled by `onHiddenChanged`.
     * If a record is popped, its keyword is restored, the search is re-run and the keyword is
     * passed back to `searchViewModel`. If the stack is empty, the search page is closed by its
     * back stack tag.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val record = searchViewModel.popSearchResultRecord()
            if (record == null) {
                findNavController().popBackStack("pop_back_tag_close_search_page")
            } else {
                keyword = record.keyword
                adapter.submitList(emptyList())
                viewModel.query(record.keyword)
                searchViewModel.updateKeywordEvent(record.keyword)
            }
        }
    }

    /**
     * Shared by the three result holder types registered in `onViewCreated`.
     */
    private val onSearchItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            // Clicks whose data is not a `SearchResultItem`, or is a subtype other than the three
            // matched ones, return without posting anything.
            val item = holder.getConfiguration().data as? SearchResultItem ?: return
            val type = when (item) {
                is SearchResultItem.Text -> TDSMessageType.TEXT
                is SearchResultItem.Listing -> TDSMessageType.LISTING
                is SearchResultItem.Order -> TDSMessageType.ORDER
                else -> return
            }
            // `entry` decides both the result key and whether the page closes afterwards.
            val key = entry.requestKey
            NavigateSearchResultArgs().also {
                // A null `keyword` is sent as an empty string, while the channel and message id
                // come from the clicked item.
                it.config = NavigateSearchResultConfig(
                    keyword = keyword.orEmpty(),
                    channelId = item.channelId,
                    msgType = type,
                    msgId = item.messageId
                )
            }.also { result ->
                FragmentResultManager.setFragmentResult(key, result.bundle)
            }
            // Only the Channel entry closes the search page after posting the result; other
            // entries stay on the results.
            if (entry == SearchEntry.Channel) {
                findNavController().popBackStack("pop_back_tag_close_search_page")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `requireArguments` throws when there are no arguments. A missing `tab` throws
        // `IllegalStateException` with a message, and a missing `entry` throws
        // `IllegalArgumentException`.
        FragmentArgs(requireArguments()).also {
            channelId = it.channelId
            tab = checkNotNull(it.tab) { "tab is missing" }
            keyword = it.keyword
            headerTitle = it.headerTitle
            entry = requireNotNull(it.entry)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.tds_fragment_quick_search_result, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback unhooks it from every dispatcher it was added to, so a destroyed
        // view no longer handles back presses. `onViewCreated` adds it again when needed.
        onBackPressedCallback.remove()
        detachViewBinding()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The inflater is cloned with the TDS-styled context, so every view inflated by this
        // fragment picks up that style.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    /**
     * For example, hiding the fragment while it shows "shoes" pushes a record for "shoes" and
     * disables this fragment's back handling. Showing it again re-enables back handling without
     * re-running any query.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            searchViewModel.pushSearchResultRecord(SearchResultRecord(keyword.orEmpty(), null))
            onBackPressedCallback.isEnabled = false
        } else {
            onBackPressedCallback.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = ViewBindingImpl(view)
        attachViewBinding(binding)

        val title = headerTitle
        binding.toolbar.also {
            // The toolbar is shown only when a header title was given, and only then does its
            // close icon pop one back stack entry.
            val visible = title != null
            it.isVisible = visible
            it.title = title

            // The close icon is tinted with the theme's `tdsIconHeader` colour, whether or not the
            // toolbar is visible.
            @ColorInt val iconColor = requireThemedContext()
                .getStyledAttrs()
                .getColor(R.attr.tdsIconHeader)
            it.navigationIcon = drawable(R.drawable.fuji_button_close).tint(iconColor)

            if (visible) {
                it.setNavigationOnClickListener {
                    findNavController().popBackStack()
                }
            }
        }

        val adapter = SearchResultAdapter()
        binding.recyclerView.also {
            val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.layoutManager = layoutManager
            it.adapter = adapter
            // Kept in the field so `keywordObserver` and the back callback can clear the list.
            this.adapter = adapter

            viewModel.searchResultItemList.observe(viewLifecycleOwner) { list ->
                adapter.submitList(list)
            }

            viewModel.showEmptyView.observe(viewLifecycleOwner) { isVisible ->
                binding.emptyView.isVisible = isVisible
            }

            adapter.eventHub {
                setOnClickListener(SearchResultTextViewHolder::class.java, onSearchItemClicked)
                setOnClickListener(SearchResultListingViewHolder::class.java, onSearchItemClicked)
                setOnClickListener(SearchResultOrderViewHolder::class.java, onSearchItemClicked)
            }

            // The stub belongs to this view's layout, so it is inflated once per view creation.
            val loadingView = binding.loadingViewStub.inflate()
            viewModel.showLoading.observe(viewLifecycleOwner) { isVisible ->
                loadingView.isVisible = isVisible
            }

            // `PreloadTrigger` decides from the layout manager and adapter when to ask the view
            // model for the next page.
            it.addOnScrollListener(PreloadTrigger(layoutManager, adapter, onLoadMoreNeeded = { viewModel.loadMoreResult() }))
        }
        // With no keyword argument, nothing is queried until a keyword event arrives.
        keyword?.let { viewModel.query(it) }

        // LiveData delivers its latest value when this observer becomes active, so an earlier
        // flagged event also runs a query.
        searchViewModel.keywordEvent.observe(viewLifecycleOwner, keywordObserver)

        // Without a header toolbar, back presses step through previous search results
        if (title == null) {
            // The same callback goes to the navigation dispatcher and, if it exists, to the search
            // bar's dispatcher, so back presses from either one step through the records.
            findNavController().onBackPressedDispatcher.addCallback(onBackPressedCallback)
            searchViewModel.searchBarBackPressedDispatcher?.addCallback(onBackPressedCallback)
        }
    }

    /**
     * `binding` is served by the delegate between this attach in `onViewCreated` and the detach in
     * `onDestroyView`.
     */
    override fun attachViewBinding(viewBinding: ViewBindingImpl) = viewBindingDelegate.attachViewBinding(viewBinding)

    override fun detachViewBinding() = viewBindingDelegate.detachViewBinding()

    override val binding: ViewBindingImpl get() = viewBindingDelegate.binding
}
