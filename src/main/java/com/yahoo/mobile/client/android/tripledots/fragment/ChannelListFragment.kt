/*
 * Shows a list of chat channels with optional search and carousel rows, swipe-to-refresh, paging,
 * filtering and per-channel actions. The hosting code must call the setters before onCreate.
 * onCreate reads the config from arguments and builds the view model. onViewCreated builds the
 * binding, presenters, carousel and adapter, and onActivityCreated subscribes the LiveData
 * observers. Channel lists flow from ChannelListViewModel through onChannelsLoaded into
 * ChannelListAdapter. The shared isLoading LiveData drives the spinner, and loadingStatus gathers
 * the list and carousel results before onDataReady chooses between the list and the empty view.
 * Clicks, long clicks, search results and filter picks go back to the delegate or the view model.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelListAdapter
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.config.SnackbarListener
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.ChannelListComponentProvider
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultListener
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelListViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelListViewModelProvider
import com.yahoo.mobile.client.android.tripledots.holder.ChannelItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelListSearchViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.ChannelLaunchState
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelListAction
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.updateChannelFilter
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelListTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen
import com.yahoo.mobile.client.android.tripledots.ui.ChannelListFilterPopupWindow
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.requireChannel
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.blockFastClick
import com.yahoo.mobile.client.android.tripledots.utils.isValid
import com.yahoo.mobile.client.android.tripledots.utils.tint
import com.yahoo.mobile.client.android.tripledots.utils.withArgs
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * Through the delegated ViewBindingHolder, `binding` can only be used between attachViewBinding in
 * onViewCreated and detachViewBinding in onDestroyView. Implementing ChannelFragment.EventListener
 * lets channel updates from a ChannelFragment reach this list's view model.
 */
class ChannelListFragment: Fragment(),
    ViewBindingHolder<ChannelListFragment.ViewBindingImpl> by DefaultViewBindingHolder<ChannelListFragment.ViewBindingImpl>(),
    ChannelFragment.EventListener {

    companion object {
        /**
         * Used as the log tag and as the key for TDSCoreServiceManager.startSession and
         * endSession, so both calls refer to the same session.
         */
        private val TAG = ChannelListFragment::class.java.simpleName
    }

    /**
     * Assigned only in onCreate, and only when a delegate was set. onCreateView,
     * onActivityCreated, onResume and onDestroyView check isInitialized and skip their work when
     * it is unset.
     */
    private lateinit var viewModel: ChannelListViewModel
    /**
     * Must be set through setChannelListDelegate before onCreate runs; otherwise onCreate removes
     * this fragment from its parent.
     */
    internal lateinit var channelListDelegate: TDSChannelListDelegate
    private lateinit var config: ChannelListFragmentConfig

    private lateinit var adapter: ChannelListAdapter
    internal val tracker = ChannelListTracker(lifecycle)
    private val telemetryTracker = TelemetryTracker(TrackScreen.ChannelList)
    /**
     * Both factories must be set before onViewCreated, which calls create on each; an unset
     * lateinit throws there.
     */
    internal lateinit var toastPresenterFactory: TDSToastPresenterFactory
    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    /**
     * Built in onViewCreated, so onErrorOccurred and the carousel error handler only reach it once
     * the view exists.
     */
    private lateinit var errorHandler: TDSErrorHandler
    /**
     * Copied from config in onCreate. An empty set makes the long-click listener return false, so
     * no action dialog opens.
     */
    private lateinit var actionSet: Set<TDSChannelListAction>
    /**
     * Gathers load results from the channel list and, when shown, the carousel. onCreate raises
     * its waitingRequestCount for the carousel, and the onDataReady callback set in onViewCreated
     * acts on the combined result.
     */
    private val loadingStatus = LoadingStatus()
    /**
     * Starts false and is set true in onCreate and whenever a refresh, filter change or reconnect
     * starts. It goes false when onDataReady finishes, when the snackbar is shown, or when a null
     * profile arrives outside a property switch.
     */
    private val isLoading = MutableLiveData(false)
    /**
     * Created in onViewCreated only when the carousel is shown. refreshCarouselView uses it to
     * report an empty carousel result for filters that hide the carousel.
     */
    private var carouselViewListenerWrapper: CarouselViewListenerWrapper? = null

    private var menuItemFilter: MenuItem? = null

    /**
     * Optional user data source passed to the view model provider
     */
    internal var userDataSource: TDSUserDataSource? = null

    // Property captured when this fragment was created
    private val property = TDSEnvironment.requireProperty().copy()
    /**
     * Resolved once, at construction, from this fragment's property. The snackbar presenter and
     * the core listener registration both use this same instance.
     */
    private val service = TDSCoreServiceManager.getInternalCoreService(configProvider = ConfigProvider.get(property))

    /**
     * Set through setCarouselConfig. It must be non-null whenever config.showChatroomCarousel is
     * true, because onViewCreated and onChannelsLoaded call requireCarouselConfig then.
     */
    internal var carouselConfig: TDSChatroomCarouselConfig? = null

    /**
     * Returns a non-null unwrapped carouselConfig, therefore should only be used when
     * [ChannelListFragmentConfig.showChatroomCarousel] is true
     */
    private fun requireCarouselConfig(): TDSChatroomCarouselConfig =
        carouselConfig ?: throw IllegalArgumentException(
            "Please setup carouselConfig in the TDSChannelListFragmentConfig"
        )

    /**
     * Lazy, so the strings are resolved on first use rather than while the fragment is
     * constructed. The button runs onRefreshEvent, the same path as a swipe-to-refresh.
     */
    private val channelFetchErrorEmptyViewConfig by lazy {
        TDSEmptyViewConfig(
            message = string(R.string.tds_channel_list_empty_view_message_with_error),
            buttonText = string(R.string.tds_channel_list_empty_view_button_refresh),
            buttonClickCallback = { onRefreshEvent.onRefresh() }
        )
    }

    /**
     * A tap on the snackbar action starts the spinner. Showing the snackbar stops it, so the
     * spinner and the connection message do not appear together.
     */
    private val connectionSnackbarListener = object : SnackbarListener {
        override fun onActionClicked() {
            isLoading.value = true
        }

        override fun onShown() {
            isLoading.value = false
        }
    }

    @Suppress("EmptyFunctionBlock")
    private val imCoreListener = object : TDSCoreListener {
        // Returns early when isValid() fails. After a reconnect, it reloads only when the user
        // sees nothing: the empty view is visible or the adapter holds no rows. For example, a
        // list already showing three channels with the empty view hidden is left as is.
        override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
            if (!isValid()) return

            if (status == TDSConnectionStatus.CONNECTED
                && (binding.emptyViewContainer.isVisible || adapter.currentList.isEmpty())) {
                viewModel.refreshData()
                isLoading.value = true
            }
        }

        // The remaining callbacks have empty bodies, so connection errors and unread counts have
        // no effect on this screen.
        override fun onConnectionError(error: Throwable) {}
        override fun onTotalUnreadCountReceived(totalUnread: Int) {}
        override fun onTotalUnreadCountReceived(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?) {}
    }

    /**
     * Handed to the view model in onActivityCreated, cleared in onDestroyView, and also called
     * from the search-result coroutine. A cancellation is only logged. A
     * TDSPartnerIllegalStateException triggers a fresh load with the spinner. Every other error
     * goes to errorHandler, which only exists after onViewCreated.
     */
    @VisibleForTesting
    internal val onErrorOccurred: (Throwable) -> Unit = { error ->
        when(error) {
            is CancellationException -> TDSLog.i(ChannelFragment.TAG, "the coroutine job is cancelled because viewmodle lifecycle ended")
            is TDSPartnerIllegalStateException -> {
                viewModel.refreshData()
                isLoading.value = true
            }
            else -> errorHandler.onError(error)
        }
    }

    /**
     * Passed to PreloadTrigger in onViewCreated, so scrolling near the end of the list asks the
     * view model for the next page.
     */
    private val onLoadMoreNeeded: () -> Unit = {
        viewModel.preloadNextPage()
    }

    /**
     * Called by the swipe layout, the error empty view's button, onUserProfileChanged and the
     * retry in onDataReady. When a filter is selected, it refreshes the carousel for that filter
     * before reloading the list, and then shows the spinner.
     */
    @VisibleForTesting
    internal val onRefreshEvent = SwipeRefreshLayout.OnRefreshListener {
        // Ignore refresh requests once the fragment is destroyed
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return@OnRefreshListener
        }

        val filter = viewModel.selectedFilter.value
        if (filter != null) {
            refreshCarouselView(filter)
        }

        viewModel.refreshData()
        isLoading.value = true
    }

    /**
     * A null emission is ignored. The carousel row goes at index 1 when a Search row is present,
     * so the search bar stays first. For example, [Search, A, B] becomes [Search, Carousel, A, B],
     * and [A, B] becomes [Carousel, A, B]. loadingStatus receives the list without the carousel
     * row, together with the view model's error flag. The flag is then cleared, so the next
     * emission is not marked as failed.
     */
    private val onChannelsLoaded = Observer<List<ChannelListItem>?> { t ->
        if (t == null) return@Observer

        val list = t.toMutableList()
        if (config.showChatroomCarousel) {
            list.add(if (t.contains(ChannelListItem.Search)) 1 else 0,
                ChannelListItem.Carousel(requireCarouselConfig().title))
        }
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
        loadingStatus.loaded(
            LoadingCondition.ChannelList,
            t,
            hasError = viewModel.isChannelFetchingError
        )
        viewModel.clearChannelFetchError()
    }

    /**
     * Null and false both hide the loading view. The swipe indicator is stopped only when loading
     * ends; a true value leaves it as it is.
     */
    private val onLoadingChanged = Observer<Boolean> { t ->
        binding.loadingView.visibility = if (t == true) View.VISIBLE else View.GONE
        if (t != true) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Any profile change empties the adapter first. A non-null registerId reloads through
     * onRefreshEvent. A null profile outside a property switch stops the spinner and shows the
     * error empty view with a refresh button. A null profile during a switch leaves the list empty
     * and the spinner unchanged.
     */
    private val onUserProfileChanged = Observer<TDSUserProfile?> { t ->
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            // Ignore profile changes that do not belong to this fragment's property
            return@Observer
        }

        val registerId = t?.registerId
        TDSLog.i(TAG, "onUserProfileChanged: registerId=${registerId}")
        adapter.submitList(emptyList())
        if (registerId != null) {
            TDSLog.i(TAG, "onUserProfileChanged(): trigger refreshData")
            onRefreshEvent.onRefresh()
        } else if (!PropertyRegistry.isPropertySwitching) {
            isLoading.value = false
            channelFetchErrorEmptyViewConfig.setup(binding.emptyViewContainer)
        }
    }

    /**
     * Observed with viewLifecycleOwner, so label updates only run while a view and binding exist.
     */
    private val onFilterChanged = Observer<TDSChannelListFilter?> { t ->
        if (t != null) {
            updateCurrentFilter(t)
        }
    }

    /**
     * The delegate hears about every filter. DEFAULT hides the label and its divider; any other
     * filter shows its title in the label.
     */
    private fun updateCurrentFilter(item: TDSChannelListFilter) {
        channelListDelegate.onFilterSelected(item)
        if (item == TDSChannelListFilter.DEFAULT) {
            binding.currentOptionItemTv.isVisible = false
            binding.currentOptionItemDivider.isVisible = false
        } else {
            binding.currentOptionItemTv.text = item.title
            binding.currentOptionItemTv.isVisible  = true
            binding.currentOptionItemDivider.isVisible = true
        }
    }

    /**
     * The view model applies the filter, the carousel is refreshed or hidden for it, and the
     * spinner shows until onDataReady fires.
     */
    private val onFilterPopupEvent = object : ChannelListFilterPopupWindow.EventListener {
        override fun onPopupMenuFilterClicked(filter: TDSChannelListFilter) {
            viewModel.applyFilter(filter)
            refreshCarouselView(filter)
            isLoading.value = true
        }
    }

    /**
     * Opens SearchFragment as a child fragment with no channel and the ChannelList entry.
     * searchConfig is only assigned when config has one, so otherwise the argument keeps its
     * default.
     */
    private val onSearchItemClicked = object :
        OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            event.view.blockFastClick()
            val fragment = SearchFragment()
            fragment.withArgs<SearchFragment.FragmentArgs> {
                channelId = null
                entry = SearchEntry.ChannelList
                if (config.searchConfig != null) {
                    searchConfig = config.searchConfig
                }
            }
            fragment.show(childFragmentManager, "SearchFragment")

            // The listener is registered under the ChannelList request key and scoped to
            // viewLifecycleOwner. A result with no config is ignored.
            FragmentResultManager.setFragmentResultListener(SearchEntry.ChannelList.requestKey,
                viewLifecycleOwner, object : FragmentResultListener {
                override fun onFragmentResult(requestKey: String, result: Bundle) {
                    val args = NavigateSearchResultArgs(result)
                    val channelVO = args.config
                    if (channelVO != null) {
                        // Telemetry state comes from the result args before the coroutine starts.
                        // launchWhenStarted holds the lookup until the fragment is at least
                        // STARTED. A channel id with no match does nothing, and any thrown error
                        // goes through onErrorOccurred.
                        val telemetryInfo = ChannelLaunchState.exportState(args, launchFromInternal = true)
                        lifecycleScope.launchWhenStarted {
                            try {
                                val channel = viewModel.getChannel(channelVO.channelId)
                                if (channel != null) {
                                    channelListDelegate.onChannelItemClicked(channel, telemetryInfo)
                                }
                            } catch (t: Throwable) {
                                onErrorOccurred(t)
                            }
                        }
                    }
                }
            })

            tracker.logSearchBarClick()
        }
    }

    /**
     * Only Channel rows with a non-null channel reach the delegate, each with a launch state
     * marked as internal.
     */
    private val onChannelItemClicked = object :
        OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            event.view.blockFastClick()
            val configuration = event.holder.configuration
            (configuration.data as? ChannelListItem.Channel)?.channel?.let { channel ->
                val args = ChannelLaunchState.exportState(launchFromInternal = true)
                channelListDelegate.onChannelItemClicked(channel, args)
            }
        }
    }

    /**
     * Returns false, leaving the event unconsumed, when no actions are configured, the row is not
     * a Channel, or its channel is null. A missing subscription or visibility value counts as
     * true. So a channel with no member info is offered "disable notification" and "hide".
     */
    private val onChannelItemLongClicked = object : OnViewHolderLongClickListener {
        override fun onLongClicked(event: ViewHolderEvent): Boolean {
            if (actionSet.isEmpty()) return false

            val configuration = event.holder.configuration
            val channelItem = configuration.data as? ChannelListItem.Channel ?: return false
            channelItem.channel?.let {
                val selfSubscription = it.meInMembers?.subscription ?: true
                val channelVisible = it.isVisible ?: true
                val items = ArrayList<String>()
                if (actionSet.contains(TDSChannelListAction.VISIBILITY)) {
                    items.add(if (channelVisible) string(R.string.tds_channel_list_option_hide_channel) else string(R.string.tds_channel_list_option_unhide_channel))
                }
                // The notification option is left out for anonymous channels, even when
                // NOTIFICATION is in actionSet.
                if (actionSet.contains(TDSChannelListAction.NOTIFICATION) && !it.isAnonymous) {
                    items.add(if (selfSubscription) string(R.string.tds_channel_list_option_disable_notification) else string(R.string.tds_channel_list_option_enable_notification))
                }
                if (actionSet.contains(TDSChannelListAction.MARK)) {
                    items.add(string(R.string.tds_channel_list_option_tag))
                }
                // The choice is matched by label text, so each branch lists both wordings of its
                // toggle. Each toggle passes the opposite of the state read above.
                MaterialAlertDialogBuilder(requireThemedContext())
                    .setItems(items.toTypedArray()) { _, i ->
                        when (items[i]) {
                            string(R.string.tds_channel_list_option_hide_channel), string(R.string.tds_channel_list_option_unhide_channel) -> {
                                viewModel.setChannelVisibility(channelItem, !channelVisible)
                            }
                            string(R.string.tds_channel_list_option_disable_notification), string(R.string.tds_channel_list_option_enable_notification) -> {
                                viewModel.putChannelMemberSubscription(channelItem, !selfSubscription)
                            }
                            string(R.string.tds_channel_list_option_tag) -> {
                                // Missing title or image URL become empty strings, and the dialog
                                // uses the same theme override as this fragment.
                                ChannelAttrDialogFragment.Builder()
                                    .setChannel(channelItem.requireChannel())
                                    .setName(channelItem.title ?: "")
                                    .setAvatarUrl(channelItem.imageUrl ?: "")
                                    .setToastPresenterFactory(toastPresenterFactory)
                                    .setTelemetryTracker(telemetryTracker)
                                    .setForceThemeId(config.forceThemeId)
                                    .build().show(childFragmentManager, "ChannelAttrDialogFragment")
                            }
                        }
                    }
                    .show()
                // Logged with the Mark link name whenever the dialog opens, whichever option the
                // user then picks.
                tracker.logMoreClick(TrackLinkName.Mark.i13nValue)
                return true
            }
            return false
        }
    }

    /**
     * These values live only in fields, unlike config, which comes from arguments. The delegate
     * must be set before onCreate, and both factories before onViewCreated.
     */
    fun setChannelListDelegate(delegate: TDSChannelListDelegate) {
        this.channelListDelegate = delegate
    }

    fun setToastPresenterFactory(factory: TDSToastPresenterFactory) {
        this.toastPresenterFactory = factory
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        errorHandlerFactory = factory
    }

    fun setCarouselConfig(carouselConfig: TDSChatroomCarouselConfig?) {
        this.carouselConfig = carouselConfig
    }

    fun setUserDataSource(userDataSource: TDSUserDataSource?) {
        this.userDataSource = userDataSource
    }

    /**
     * Enables the options menu, so onCreateOptionsMenu adds the filter item.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A missing "arg_custom_config" parcelable throws here, before any other setup.
        val customConfig = arguments?.getParcelable<ChannelListFragmentConfig>("arg_custom_config")
            ?: throw IllegalArgumentException("Required value was null.")
        // config is assigned before the delegate check, so onGetLayoutInflater can still read
        // forceThemeId when the fragment removes itself.
        config = customConfig

        // Without a delegate this fragment cannot work, so it removes itself from its parent.
        if (!::channelListDelegate.isInitialized) {
            // Without a parent fragment, the null-safe chain does nothing. Either way, returning
            // leaves viewModel unset, which the later lifecycle guards check.
            parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }

        val viewModelFactory = ChannelListViewModelProvider(
            customConfig,
            telemetryTracker,
            userDataSource
        )

        viewModel = ViewModelProvider(this, viewModelFactory).get(ChannelListViewModel::class.java)
        // The delegate reaches this fragment only through a WeakReference. onDestroy clears the
        // provider again.
        channelListDelegate.componentProvider = ChannelListComponentProvider(
            fragmentRef = WeakReference(this)
        )
        actionSet = config.actionSet
        // The spinner shows from the start. The carousel adds one more pending request, so
        // loadingStatus waits for it too.
        isLoading.value = true
        if (config.showChatroomCarousel) {
            loadingStatus.waitingRequestCount.incrementAndGet()
        }
        // Paired with endSession in onDetach.
        TDSCoreServiceManager.startSession(TAG)
    }

    override fun onDestroy() {
        // Guarded because onCreate may have returned before the delegate was set.
        if (::channelListDelegate.isInitialized) {
            channelListDelegate.componentProvider = null
        }
        super.onDestroy()
    }

    override fun onDetach() {
        TDSCoreServiceManager.endSession(TAG)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first: every later step reads `binding`.
        attachViewBinding(ViewBindingImpl(view))

        // Tied to the view's lifecycle rather than the fragment's. Its listener starts and stops
        // the spinner around reconnect attempts.
        binding.connectionSnackbarPresenter = ConnectionSnackbarPresenter(
            context = requireThemedContext(),
            lifecycle = viewLifecycleOwner.lifecycle,
            coreService = service,
            config = ConnectionSnackbarConfig(binding.container, connectionSnackbarListener),
            viewRef = WeakReference(view)
        )

        binding.toastPresenter = toastPresenterFactory.create(view as ViewGroup)
        // The toast and snackbar presenters are held through weak references, and
        // errorHandlerFactory's handler runs as the custom handler.
        errorHandler = DefaultErrorHandler(
            toastPresenterRef = WeakReference(binding.toastPresenter),
            customErrorHandler = errorHandlerFactory.create(binding.toastPresenter),
            connectionSnackbarPresenterRef = WeakReference(binding.connectionSnackbarPresenter),
            telemetryTracker = telemetryTracker,
            fragmentRef = WeakReference(this)
        )

        // The stub is inflated once for each view and starts hidden. onLoadingChanged toggles it
        // from then on.
        binding.loadingView = binding.loadingViewStub.inflate().also {
            it.visibility = View.GONE
        }

        if (config.showChatroomCarousel) {
            // Inflated without attaching it to the root. The view goes to the adapter, and
            // onChannelsLoaded adds a matching Carousel row to the list.
            binding.carouselView = layoutInflater.inflate(
                R.layout.tds_view_carousel, view as ViewGroup, false
            ) as TDSChatroomCarouselView

            // The carousel gets a copy of its config with the listener replaced by a wrapper that
            // holds loadingStatus. A carousel error still counts as a finished, empty, failed
            // carousel load, so loadingStatus is not left waiting. It is then passed to
            // errorHandler.
            carouselViewListenerWrapper = CarouselViewListenerWrapper(
                requireCarouselConfig(), loadingStatus
            )
            binding.carouselView?.setup(
                viewLifecycleOwner,
                requireCarouselConfig().copy(
                    listener = carouselViewListenerWrapper
                ),
                object : TDSErrorHandler {
                    override fun onError(error: Throwable): Boolean {
                        loadingStatus.loaded(LoadingCondition.Carousel, emptyList<Nothing>(), true)
                        return errorHandler.onError(error)
                    }
                }
            )
        }

        // Check if the adapter is initialized
        if (!::adapter.isInitialized) {
            adapter = ChannelListAdapter(
                delegate = channelListDelegate,
                config = config,
                carouselView = binding.carouselView
            )
        } else {
            // If the adapter is already initialized, set the carouselView value
            binding.carouselView?.let {
                    adapter.setCarouselView(it)
            }
        }

        // Row clicks are routed by view holder class: channel rows get click and long-click
        // handling, and the search row opens SearchFragment.
        adapter.eventHub {
            setOnClickListener(ChannelItemViewHolder::class.java, onChannelItemClicked)
            setOnClickListener(ChannelListSearchViewHolder::class.java, onSearchItemClicked)
            setOnLongClickListener(ChannelItemViewHolder::class.java, onChannelItemLongClicked)
        }

        val recyclerViewLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.apply {
            layoutManager = recyclerViewLayoutManager
            adapter = this@ChannelListFragment.adapter
            addOnScrollListener(PreloadTrigger(
                layoutManager = recyclerViewLayoutManager,
                adapter = this@ChannelListFragment.adapter,
                onLoadMoreNeeded = onLoadMoreNeeded
            ))
        }

        binding.swipeRefreshLayout.apply {
            setOnRefreshListener(onRefreshEvent)
            setColorSchemeColors(
                requireThemedContext().getStyledAttrs().getColor(R.attr.tdsSwipeRefreshIndicatorColor))
        }

        // Runs when loadingStatus has its results. During a property switch, a failed load is
        // retried instead of shown. Otherwise an empty result hides the list and shows the empty
        // view, and a non-empty one does the opposite. For example, an empty, failed load outside
        // a switch shows the refresh button, and an empty load without error shows the delegate's
        // config for the current filter. The spinner then stops, and loadingStatus is cleared for
        // the next round.
        loadingStatus.onDataReady = {

            if (PropertyRegistry.isPropertySwitching && loadingStatus.hasError()) {
                // Retry when loading failed while the property is switching
                onRefreshEvent.onRefresh()
            } else {

                binding.recyclerView.isVisible = !loadingStatus.isEmpty()
                binding.emptyViewContainer.isVisible = loadingStatus.isEmpty()
                if (loadingStatus.isEmpty()) {
                    if (loadingStatus.hasError()) {
                        if (!PropertyRegistry.isPropertySwitching) {
                            channelFetchErrorEmptyViewConfig.setup(binding.emptyViewContainer)
                        }
                    } else {
                        val filter = viewModel.selectedFilter.value
                        if (filter != null) {
                            channelListDelegate.getEmptyViewConfig(filter)
                                .setup(binding.emptyViewContainer)
                        }
                    }
                }
                isLoading.value = false
                loadingStatus.clear()
            }
        }
        // Unregistered in onDestroyView, so reconnect reloads only happen while a view exists.
        service.registerCoreListener(imCoreListener)

        // Apply the fetched user attributes to the channel filters
        viewModel.fetchUserAttribute().observe(viewLifecycleOwner, Observer { list ->
            list?.forEach { it.updateChannelFilter() }
        })
    }

    /**
     * Called for channel updates sent to this fragment as a ChannelFragment.EventListener. The
     * view model applies them to the list.
     */
    override fun onChannelUpdated(channel: TDSChannel) {
        viewModel.onChannelUpdated(channel)
    }

    /**
     * Runs after onCreate has set config, so the inflater gets the theme override even when the
     * fragment removes itself early.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Add theme information to the LayoutInflater
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle(config.forceThemeId)
        )
    }

    /**
     * Skipped when onCreate returned early. The LiveData observers are bound to
     * viewLifecycleOwner, and the user profile observer to the fragment itself.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!::viewModel.isInitialized) return
        viewModel.channels.observe(viewLifecycleOwner, onChannelsLoaded)
        viewModel.selectedFilter.observe(viewLifecycleOwner, onFilterChanged)
        viewModel.onErrorOccurred = onErrorOccurred
        isLoading.observe(viewLifecycleOwner, onLoadingChanged)
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
    }

    /**
     * Returning null also means onViewCreated is not called, so no binding or presenters are
     * built.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No view is created when onCreate removed the fragment early.
        if (!::viewModel.isInitialized) return null
        return inflater.inflate(R.layout.tds_fragment_channel_list, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.tds_menu_channel_list, menu)
        // The filter item is hidden only for an empty customFilterOptions list; a null list keeps
        // it visible. The icon is tinted with the theme's header icon color.
        menu.findItem(R.id.tds_menu_channel_list_filter)?.let {
            val iconColorPrimary = requireThemedContext().getStyledAttrs().getColor(R.attr.tdsIconHeader)
            it.icon?.tint(ColorStateList.valueOf(iconColorPrimary))
            it.isVisible = config.customFilterOptions?.isNotEmpty() ?: true
            menuItemFilter = it
        }
    }

    /**
     * The adapter field lives beyond the view, so it is detached from the old RecyclerView before
     * the binding is dropped. The view model also loses its error callback, and the core listener
     * is unregistered.
     */
    override fun onDestroyView() {
        if (!::viewModel.isInitialized) {
            super.onDestroyView()
            return
        }
        service.unregisterCoreListener(imCoreListener)
        viewModel.onErrorOccurred = null
        binding.recyclerView.adapter = null
        detachViewBinding()
        super.onDestroyView()
    }

    /**
     * DEFAULT and UNREAD reload and show the carousel. Other filters hide it and pass an empty
     * list to the wrapper built with loadingStatus, in place of a carousel load.
     */
    private fun refreshCarouselView(filter: TDSChannelListFilter) {
        if (!config.showChatroomCarousel) {
            return
        }

        // Only show carousel view for the default and unread filters.
        when (filter) {
            TDSChannelListFilter.DEFAULT, TDSChannelListFilter.UNREAD -> {
                binding.carouselView?.refreshData(filter)
                binding.carouselView?.isVisible = true
            }
            else -> {
                binding.carouselView?.isVisible = false
                carouselViewListenerWrapper?.onDataLoaded(mutableListOf())
            }
        }
    }

    /**
     * The view model is set up again on every resume, after the onCreate guard passes.
     */
    override fun onResume() {
        super.onResume()
        if (!::viewModel.isInitialized) return
        viewModel.setup()
        tracker.logScreenIfRequired()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.tds_menu_channel_list_filter) {
            openFilterPopup()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing when no filter is selected yet or the menu item's view cannot be found in the
     * activity. The popup is anchored to that view.
     */
    private fun openFilterPopup() {
        val filter = viewModel.selectedFilter.value ?: return
        val anchorTo = requireActivity().findViewById<View?>(R.id.tds_menu_channel_list_filter) ?: return
        ChannelListFilterPopupWindow.newInstance(requireContext(), config, filter, onFilterPopupEvent)
            .showAsDropDown(anchorTo)
    }

    /**
     * Every view lookup runs eagerly when the binding is built. The presenters and loadingView are
     * lateinit and assigned in onViewCreated. carouselView stays null when the carousel is
     * disabled.
     */
    class ViewBindingImpl(view: View): ViewBinding(view)  {
        lateinit var connectionSnackbarPresenter: ConnectionSnackbarPresenter
        lateinit var toastPresenter: TDSToastPresenter
        val container: ViewGroup = get(R.id.tds_channel_list_container) as ViewGroup
        val swipeRefreshLayout: SwipeRefreshLayout = get(R.id.tds_swipe_refresh_fragment_channel_list) as SwipeRefreshLayout
        val recyclerView: RecyclerView = get(R.id.tds_rv_fragment_channel_list) as RecyclerView
        val emptyViewContainer: EmptyView = get(R.id.tds_empty_view) as EmptyView
        val currentOptionItemTv: TextView = get(R.id.tds_tv_fragment_channel_list_current_filter) as TextView
        val currentOptionItemDivider: View = get(R.id.tds_divider_fragment_channel_list_current_filter)
        lateinit var loadingView: View
        val loadingViewStub: ViewStub = get(R.id.tds_channel_list_loading_view_stub) as ViewStub
        var carouselView :  TDSChatroomCarouselView ?= null
    }
}
