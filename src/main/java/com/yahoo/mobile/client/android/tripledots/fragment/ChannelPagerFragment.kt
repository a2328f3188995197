/*
 * Shows a swipeable pager of channel pages fed by a tab data source, loading tabs batch by batch
 * through the view model and appending each batch to the pager adapter and, for multi-tab sources,
 * to an inflated tab strip. The three setters must be called before onCreate, or the fragment asks
 * its parent's child fragment manager to remove it. One channel header and one input panel are
 * shared, and they are handed from the previously selected page's fragment to the newly selected
 * one. The back press and the close button first let the current page's close behavior decide,
 * then fall back to closeImmediately. The isLoadingTabs flag keeps requests from overlapping and
 * drives the loading view.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelPagerAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelTabAdapter
import com.yahoo.mobile.client.android.tripledots.config.ChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelTabDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselTabsDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MultipleTabsDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.datasource.SingleTabDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelDialogViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelDialogViewModelProvider
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.ChannelTabLayout
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeader
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import java.lang.ref.WeakReference

/**
 * Main fragment of TDS feature. It contains actual content panel which have 3 sections: channel header, main channel
 * content and input panel, as well as a tab layout for multi-tab data sources.
 */
internal class ChannelPagerFragment : Fragment(), ViewBindingHolder<ChannelPagerFragment.ViewBindingImpl> {
    companion object {
        private const val TAG = "ChannelPagerFragment"
    }

    /**
     * Holds the binding from onViewCreated until onDestroyView; viewBinding and binding both read
     * through it, so view access outside that window fails.
     */
    private val viewBindingDelegate = DefaultViewBindingHolder<ViewBindingImpl>()

    private lateinit var pagerConfig: ChannelPagerConfig

    private lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    private lateinit var toastPresenterFactory: TDSToastPresenterFactory

    private lateinit var errorHandler: TDSErrorHandler

    /**
     * Evaluated when the fragment object is constructed, before onAttach, and the core service
     * below is resolved from it at the same time.
     */
    private val property = TDSEnvironment.requireProperty().copy()

    private val service: CoreService = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property),
    )

    private val telemetryTracker = TelemetryTracker()

    private val viewBinding
        get() = viewBindingDelegate.binding

    /**
     * The cast relies on onViewCreated having installed a ChannelPagerAdapter on the pager.
     */
    private val viewPagerAdapter
        get() = viewBinding.viewPager.adapter as ChannelPagerAdapter

    /**
     * Position last passed to onPageSelected, null until the first selection; it is used to detach
     * the previous page and to restore the selection after later tab batches.
     */
    private var pageSelection: Int? = null

    private var channelTabLayout: ChannelTabLayout? = null

    private lateinit var tabDataSource: ChannelTabDataSource

    private var canLoadMoreTabs = true

    /**
     * Null both before the first successful batch and after a result with no next page;
     * onTabPreloaded treats null as "first batch".
     */
    private var tabNextPageToken: PageToken? = null

    /**
     * Set true before each request and false in onTabPreloaded; loadNextPage skips while it is
     * true, and it also drives the loading view and the functional-test busy resource.
     */
    private val isLoadingTabs = MutableLiveData(false)

    private val isTabVisible = MutableLiveData(false)

    /**
     * True only when all three setters have run; onCreate checks it.
     */
    private val isValid get() = ::toastPresenterFactory.isInitialized &&
        ::errorHandlerFactory.isInitialized &&
        ::tabDataSource.isInitialized

    private val viewModel: ChannelDialogViewModel by viewModels {
        ChannelDialogViewModelProvider(telemetryTracker)
    }

    init {
        // In functional tests, reports the fragment as busy while isLoadingTabs is true, so tests
        // wait for tab loading.
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoadingTabs").busyOn(isLoadingTabs, true)
            }
        }
    }

    private fun appendPagesAndTabs(tabs: List<ChannelTab>) {
        // Both adapters get the same start position, which assumes they hold the same count; e.g.
        // 3 pages plus a batch of 2 notifies an insert of 2 at position 3.
        val startPosition = viewPagerAdapter.size
        val insertCount = tabs.size
        viewPagerAdapter.let {
            it.addAll(tabs)
            it.notifyItemRangeInserted(startPosition, insertCount)
        }

        channelTabLayout?.let {
            (it.adapter as ChannelTabAdapter).let { tabAdapter ->
                tabAdapter.addAll(tabs)
                tabAdapter.notifyItemRangeInserted(startPosition, insertCount)
            }
        }
    }

    private fun inflateTabLayout() {
        // A ViewStub inflates only once; this runs once per view, from onViewCreated, for
        // multi-tab sources.
        val tabLayout = viewBinding.tabLayoutViewStub.inflate() as ChannelTabLayout
        channelTabLayout = tabLayout
        tabLayout.setupWithViewPager(viewBinding.viewPager)
        // When the strip needs more tabs it asks for the next page; loadNextPage drops the request
        // while one is running or once no pages remain.
        tabLayout.setOnTabPreloadListener(
            object : ChannelTabLayout.OnTabPreloadListener {
                override fun onPreloadNeeded() {
                    loadNextPage()
                }
            },
        )
        // The strip stays hidden until updateTabVisibility sees at least one tab.
        isTabVisible.observe(viewLifecycleOwner) { visible ->
            tabLayout.isVisible = visible
        }
    }

    /**
     * Acts only for carousel sources with a landing channel id, jumping without animation to the
     * first page whose channelId matches; a missing id or no match (-1) leaves the current page.
     */
    private fun landingOnChannelTab() {
        val viewPager = viewBinding.viewPager
        val tabDataSource = tabDataSource as? ChatroomCarouselTabsDataSource ?: return
        val targetPosition = tabDataSource.landingChannelId?.let { channelId ->
            viewPagerAdapter.indexOfFirst { channel ->
                channel.channelId == channelId
            }
        } ?: return

        if (targetPosition == -1) return
        viewPager.setCurrentItem(targetPosition, false)
    }

    /**
     * Handles every batch result: a success appends tabs and updates paging state, and a failure
     * goes to errorHandler; either way the loading flag is cleared.
     */
    private val onTabPreloaded = Observer<LoadChannelTabResult> { result ->
        when (result) {
            is LoadChannelTabResult.Succeed -> {
                // Must be read before the token is overwritten below; it is true only for the
                // first successful non-empty batch, e.g. a first batch of 3 tabs hides the divider
                // and selects the landing channel.
                val shouldAdjustHeader = tabNextPageToken == null && result.tabs.isNotEmpty()
                appendPagesAndTabs(result.tabs)
                tabNextPageToken = result.nextPageToken
                canLoadMoreTabs = result.hasNextPage()
                updateTabVisibility()
                if (shouldAdjustHeader && result.tabs.size > 1) {
                    // Hide the header divider when the first page brings more than one tab
                    viewBinding.channelHeader.setDividerVisible(false)
                }

                // Local copy of the mutable property so the null check below can smart-cast it.
                val pageSelection = pageSelection
                if (shouldAdjustHeader) {
                    landingOnChannelTab()
                } else if (pageSelection != null) {
                    // Later batches re-apply the last selected position without animation.
                    viewBinding.viewPager.setCurrentItem(pageSelection, false)
                }
            }

            is LoadChannelTabResult.Failed -> {
                errorHandler.onError(result.error)
            }
        }
        isLoadingTabs.value = false
    }

    /**
     * Requests from the start with no token and, unlike loadNextPage, does not check the loading
     * flag.
     */
    private fun loadFirstPage() {
        isLoadingTabs.value = true
        // The result LiveData is observed with viewLifecycleOwner, so results are not delivered
        // after the view is destroyed.
        viewModel.loadTabNextPage(tabDataSource).observe(viewLifecycleOwner, onTabPreloaded)
    }

    private fun loadNextPage() {
        val isLoading = isLoadingTabs.value
        if (isLoading == true || !canLoadMoreTabs) return
        isLoadingTabs.value = true
        viewModel.loadTabNextPage(tabDataSource, tabNextPageToken).observe(viewLifecycleOwner, onTabPreloaded)
    }

    /**
     * Without a tab strip (single tab) the loading view shows whenever loading is running; with a
     * strip it shows only while loading and no tab exists yet, so later pagination does not cover
     * the content.
     */
    private fun updateLoadingViewVisibility(loadingView: View) {
        val isLoading: Boolean = isLoadingTabs.value ?: false

        // Hide loading view if tab is visible
        val isVisible = channelTabLayout?.let { isLoading && (it.adapter as ChannelTabAdapter).isEmpty() } ?: isLoading

        loadingView.isVisible = isVisible
    }

    private fun updateTabVisibility() {
        channelTabLayout?.let {
            isTabVisible.value = (it.adapter as ChannelTabAdapter).isNotEmpty()
        }
    }

    /**
     * On each selection, the fragment at the previous position detaches the shared header and
     * input panel and the new page's fragment attaches them; if that fragment is not created yet,
     * attaching waits for doOnFragmentCreated.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private fun attachChannelFragment(fragment: ChannelFragment) {
            fragment.onAttachChannelHeader(viewBinding.channelHeader)
            fragment.onAttachInputPanel(viewBinding.inputPanel)
        }

        override fun onPageSelected(newPosition: Int) {
            val previousPosition = pageSelection

            previousPosition?.let { position ->
                viewPagerAdapter.getChannelFragmentOrNull(position)
            }?.let { fragment ->
                fragment.onDetachChannelHeader(viewBinding.channelHeader)
                fragment.onDetachInputPanel(viewBinding.inputPanel)
            }
            viewPagerAdapter.getChannelFragmentOrNull(newPosition)?.let { fragment ->
                attachChannelFragment(fragment)
            } ?: viewPagerAdapter.doOnFragmentCreated(
                newPosition,
                ::attachChannelFragment,
            )
            pageSelection = newPosition
        }
    }

    /**
     * Only carousel sources support removal, and other source types are ignored; this method does
     * not update the adapters itself.
     */
    fun removeChannelTab(channelId: String) {
        (tabDataSource as? ChatroomCarouselTabsDataSource)?.let {
            it.removeChannelTab(channelId)
        }
    }

    /**
     * For a carousel source with at least one page, syncs the state of the channel currently shown
     * before the navigation controller's fallback back handling runs.
     */
    fun closeImmediately() {
        tabDataSource.let { dataSource ->
            if (dataSource is ChatroomCarouselTabsDataSource && viewPagerAdapter.isNotEmpty()) {
                val channelId = viewPagerAdapter[viewBinding.viewPager.currentItem].channelId
                dataSource.syncState(channelId)
            }
        }
        findNavController().handleFallbackOnBackPressed()
    }

    fun notifyError(error: Throwable) {
        errorHandler.onError(error)
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        errorHandlerFactory = factory
    }

    fun setTabDataSource(source: ChannelTabDataSource) {
        tabDataSource = source
    }

    fun setToastPresenterFactory(factory: TDSToastPresenterFactory) {
        toastPresenterFactory = factory
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as its lifecycle owner, so the dispatcher drops the
        // callback when the fragment is destroyed.
        findNavController().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Lets the current page's fragment handle the close; if that fragment does not exist yet, the
     * pager closes at once.
     */
    private val onCloseButtonClicked = View.OnClickListener {
        val currentItem = viewBinding.viewPager.currentItem
        viewPagerAdapter.getChannelFragmentOrNull(currentItem)?.apply {
            closeBehavior.onCloseButtonClicked()
        } ?: closeImmediately()
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val closeBehavior = viewPagerAdapter.getChannelFragmentOrNull(
                viewBinding.viewPager.currentItem,
            )?.closeBehavior

            // A null close behavior or a false result both close the pager.
            if (closeBehavior?.onBackPressed() != true) {
                closeImmediately()
            }
        }
    }

    /**
     * Reacts only to read-info updates, marking that channel's tab as read; every other event is
     * ignored. It is registered only for multi-tab sources.
     */
    private val channelListener = object : TDSChannelListener {
        override fun onMessageReceived(channelId: String, message: TDSMessage) = Unit

        override fun onMemberKicked(channelId: String, userIds: List<String>) = Unit

        override fun onMessageRecalled(
            channelId: String,
            recallMessageId: String,
            recallStatus: TDSMessage.RecallStatus?,
        ) = Unit

        override fun onMemberCountChanged(channelId: String, memberCount: Long) = Unit

        override fun onMemberCountDifferenceChanged(channelId: String, memberCountDiff: Int) = Unit

        override fun onSettingUpdated(channelId: String) = Unit

        override fun onReadInfoUpdated(channelId: String, lastReadUserId: String, lastReadMessageTimestamp: Long) {
            channelTabLayout?.adapter?.let {
                (it as? ChannelTabAdapter)?.notifyItemRead(channelId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If a dependency is missing, the fragment removes itself allowing state loss and returns
        // before pagerConfig is set.
        if (!isValid) {
            parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }

        // Arguments must carry a ChannelPagerConfig under "channel_host_config", otherwise this
        // throws.
        pagerConfig = requireArguments().getParcelable(
            "channel_host_config",
        ) ?: throw IllegalStateException(
            "missing hostConfig",
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tds_fragment_channel_pager, container, false)
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = ViewBindingImpl(view)
        // Attached first, since everything below reaches views through the binding.
        attachViewBinding(binding)

        val themedContext = requireThemedContext()
        binding.connectionSnackbarPresenter = ConnectionSnackbarPresenter(
            themedContext,
            viewLifecycleOwner.lifecycle,
            service,
            ConnectionSnackbarConfig(parentView = binding.container),
            WeakReference(view),
        )

        // The layout root must be a ViewGroup for this cast.
        val toastPresenter = toastPresenterFactory.create(view as ViewGroup)
        binding.toastPresenter = toastPresenter
        // errorHandler exists only from here on, so notifyError and tab-load failures need
        // onViewCreated to have run.
        errorHandler = DefaultErrorHandler(
            WeakReference(toastPresenter),
            errorHandlerFactory.create(toastPresenter),
            WeakReference(binding.connectionSnackbarPresenter),
            telemetryTracker,
            WeakReference(this),
        )

        val loadingView = binding.loadingViewStub.inflate()
        // Re-evaluates loading view visibility on every flag change, including the initial value
        // delivered on observe.
        isLoadingTabs.observe(viewLifecycleOwner) {
            updateLoadingViewVisibility(loadingView)
        }

        val viewPagerAdapter = ChannelPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        with(binding.viewPager) {
            adapter = viewPagerAdapter
            registerOnPageChangeCallback(onPageChangeCallback)
            // A SingleTabDataSource disables swiping and never gets a tab strip; multi-tab sources
            // get the strip and the read-info listener; other source types get neither.
            when (tabDataSource) {
                is SingleTabDataSource -> {
                    // Disable swipe; the tab layout is never inflated for a single tab
                    isUserInputEnabled = false
                }

                is MultipleTabsDataSource, is ChatroomCarouselTabsDataSource -> {
                    inflateTabLayout()
                    service.registerChannelListener(channelListener)
                }
            }
        }

        binding.channelHeader.setOnCloseListener(onCloseButtonClicked)

        // Initialize pager data
        loadFirstPage()
    }

    /**
     * Themes the inflater with pagerConfig.forceThemeId, which relies on onCreate having already
     * set pagerConfig.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val originLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return originLayoutInflater.cloneInContext(
            requireContext().withTdsStyle(
                pagerConfig.forceThemeId,
            ),
        )
    }

    override fun onDestroyView() {
        (viewBinding.viewPager as ViewPager2).unregisterOnPageChangeCallback(onPageChangeCallback)
        // Runs before detachViewBinding, since unregistering the callback above also reads the
        // pager through the binding.
        channelTabLayout?.clear()
        detachViewBinding()
        service.unregisterChannelListener(channelListener)
        super.onDestroyView()
    }

    /**
     * Looks up the pager's views once per created view; the two presenters are assigned later, in
     * onViewCreated.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        lateinit var connectionSnackbarPresenter: ConnectionSnackbarPresenter

        lateinit var toastPresenter: TDSToastPresenter

        val container: ViewGroup = view.findViewById(R.id.tds_channel_pager_container)

        val channelHeader: ChannelHeader = view.findViewById(R.id.tds_channel_header)

        val tabLayoutViewStub: ViewStub = view.findViewById(R.id.tds_channel_tab_layout_stub)

        val viewPager: ViewPager2 = view.findViewById(R.id.tds_channel_view_pager)

        val inputPanel: InputPanel = view.findViewById(R.id.tds_channel_input_panel)

        val loadingViewStub: ViewStub = view.findViewById(R.id.tds_channel_host_loading_view_stub)
    }

    override fun attachViewBinding(viewBinding: ViewBindingImpl) {
        viewBindingDelegate.attachViewBinding(viewBinding)
    }

    override fun detachViewBinding() {
        viewBindingDelegate.detachViewBinding()
    }

    override val binding: ViewBindingImpl
        get() = viewBindingDelegate.binding
}
