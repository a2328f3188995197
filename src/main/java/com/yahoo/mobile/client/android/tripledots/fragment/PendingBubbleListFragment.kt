package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.PendingBubbleAdapter
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubbleListModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubbleListViewModel
import com.yahoo.mobile.client.android.tripledots.holder.PendingBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * Lists the pending bubbles of one tab for a channel. All setters must be called before the view
 * is created, except setCampaignDataSource, which is optional.
 */
internal class PendingBubbleListFragment : Fragment(),
    ViewBindingHolder<PendingBubbleListFragment.ViewBindingImpl> {

    companion object {
        const val TAG = "PendingBubbleListFragment"
    }

    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val container: View = get(R.id.tds_fragment_pending_bubble_list_container)

        val recyclerView: RecyclerView = get(R.id.tds_pending_bubbles)

        val emptyView: EmptyView = get(R.id.tds_pending_bubbles_empty_view)

        val swipeRefreshLayout: SwipeRefreshLayout =
            get(R.id.tds_swipe_refresh_fragment_pending_bubble_list)

        /**
         * Assigned in onViewCreated before the error handler that references it is built.
         */
        lateinit var connectionSnackbarPresenter: ConnectionSnackbarPresenter
    }

    class FragmentArg(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var tabIndex by IntArg()
        var channelId by StringArg()
    }

    class ResultArg(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var scheduleBubbleCount by IntArg()
    }

    private val bindingHolder = DefaultViewBindingHolder<ViewBindingImpl>()

    override fun attachViewBinding(viewBinding: ViewBindingImpl) =
        bindingHolder.attachViewBinding(viewBinding)

    override fun detachViewBinding() = bindingHolder.detachViewBinding()

    override val binding: ViewBindingImpl
        get() = bindingHolder.binding

    internal interface EventListener {
        fun onBubbleClicked(tabIndex: Int, bubble: PendingBubble)
        fun onDeleteButtonClicked(tabIndex: Int, bubble: PendingBubble)
        fun onEmptyViewClicked(tabIndex: Int)
    }

    private var tabIndex: Int = 0

    private var channelId: String? = null

    internal lateinit var eventListener: EventListener

    private var errorHandler: TDSErrorHandler? = null

    private var toastPresenter: TDSToastPresenter? = null

    /**
     * Takes a copy of the environment property at construction, and the core service is resolved
     * from that copy once per fragment instance.
     */
    private val property = TDSEnvironment.requireProperty().copy()

    private val service = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property)
    )

    private val telemetryTracker = TelemetryTracker()

    // input
    internal lateinit var dataSource: PendingBubbleDataSource

    // input
    internal lateinit var channelDelegate: TDSChannelDelegate

    // input - optional
    internal var campaignDataSource: TDSCampaignDataSource? = null

    // input
    internal lateinit var toastPresenterFactory: TDSToastPresenterFactory

    // input
    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    /**
     * The factory reads dataSource only when the view model is first created, which happens in
     * onViewCreated. setDataSource must therefore be called before the view is created, or the
     * lateinit access throws.
     */
    private val viewModel: PendingBubbleListViewModel by viewModels {
        PendingBubbleListModelFactory(dataSource, telemetryTracker)
    }

    private lateinit var adapter: PendingBubbleAdapter

    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        channelDelegate = delegate
    }

    fun setDataSource(dataSource: PendingBubbleDataSource) {
        this.dataSource = dataSource
    }

    fun setErrorHandlerFactory(errorHandlerFactory: TDSErrorHandlerFactory) {
        this.errorHandlerFactory = errorHandlerFactory
    }

    fun setToastPresenterFactory(toastPresenterFactory: TDSToastPresenterFactory) {
        this.toastPresenterFactory = toastPresenterFactory
    }

    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    fun setCampaignDataSource(dataSource: TDSCampaignDataSource?) {
        this.campaignDataSource = dataSource
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without a FragmentArg bundle.
        tabIndex = FragmentArg(requireArguments()).tabIndex
        channelId = FragmentArg(requireArguments()).channelId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_pending_bubble_list, container, false)
    }

    /**
     * The binding is detached first, so nothing below may touch binding. adapter is still readable
     * because it is a plain lateinit field set in onViewCreated.
     */
    override fun onDestroyView() {
        detachViewBinding()

        // Publishes the number of pending bubbles currently shown under TAG. A fragment whose view
        // was never created would throw here on the uninitialised adapter.
        FragmentResultManager.setFragmentResult(
            TAG,
            ResultArg().apply {
                scheduleBubbleCount = adapter.itemCount
            }.bundle
        )

        // Balances the registration in onViewCreated, so a recreated view does not leave a second
        // listener refreshing a dead view.
        service.unregisterChannelListener(onChannelEvent)

        super.onDestroyView()
    }

    /**
     * Inflation uses a context wrapped with the TDS style, so tds theme attributes resolve in this
     * fragment's layouts.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        val wrapper = requireContext().withTdsStyle()
        return layoutInflater.cloneInContext(wrapper)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachViewBinding(ViewBindingImpl(view))

        binding.emptyView.setActionListener(onEmptyViewActionClicked)

        binding.connectionSnackbarPresenter = ConnectionSnackbarPresenter(
            context = requireThemedContext(),
            lifecycle = viewLifecycleOwner.lifecycle,
            service = service,
            config = ConnectionSnackbarConfig(binding.container),
            anchorView = WeakReference(view),
        )

        // A new toast presenter and error handler are built for each view. The handler holds the
        // presenter, the snackbar presenter and this fragment only weakly, so it does not keep a
        // destroyed view alive.
        toastPresenter = toastPresenterFactory.create(view as ViewGroup).also { presenter ->
            errorHandler = DefaultErrorHandler(
                toastPresenter = WeakReference(presenter),
                client = errorHandlerFactory.create(presenter),
                connectionPresenter = WeakReference(binding.connectionSnackbarPresenter),
                tracker = telemetryTracker,
                fragmentManager = WeakReference(this)
            )
        }

        viewModel.setOnErrorOccurred(onErrorOccurred)

        val layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.recyclerView.layoutManager = layoutManager
        // Item coroutines are tied to the view lifecycle, so they end with the view and not with
        // the fragment.
        adapter = PendingBubbleAdapter(viewLifecycleOwner.lifecycleScope, campaignDataSource)
        adapter.eventHub {
            setOnClickListener(
                PendingBubbleViewHolder::class.java,
                onPendingBubbleViewHolderClicked
            )
        }
        binding.recyclerView.adapter = adapter

        // Paging is scroll-driven; further pages are requested through viewModel.loadMore rather
        // than by this fragment directly.
        binding.recyclerView.addOnScrollListener(
            PreloadTrigger(
                layoutManager = layoutManager,
                adapter = adapter,
                preload = viewModel::loadMore
            )
        )

        // Every emission stops the refresh spinner, whether it came from swipe, a channel message
        // or paging. A null or empty list shows the empty view.
        viewModel.displayPendingBubbles.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            binding.emptyView.visibility = if (it.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // Loads data before the channel listener is registered. Any message arriving after this
        // point triggers another full refresh.
        refreshData()

        service.registerChannelListener(onChannelEvent, channelId)

        binding.swipeRefreshLayout.apply {
            setOnRefreshListener(onRefreshEvent)

            setColorSchemeColors(requireThemedContext().styledAttrs.getColor(R.attr.tdsSwipeRefreshIndicatorColor))
        }
    }

    fun refreshData() {
        viewModel.refreshData()
    }

    fun removeBubble(bubble: PendingBubble) {
        viewModel.removeBubble(bubble)
    }

    private val onRefreshEvent = SwipeRefreshLayout.OnRefreshListener {
        refreshData()
    }

    /**
     * Errors wait until the fragment is resumed before being shown. A CancellationException from
     * the view model's own shutdown is only logged, never passed to the error handler.
     */
    private val onErrorOccurred: (Throwable) -> Unit = { throwable: Throwable ->
        lifecycleScope.launchWhenResumed {
            when (throwable) {
                is CancellationException -> {
                    TDSLog.i(TAG, "the coroutine job is cancelled because viewmodle lifecycle ended")
                }
                else -> {
                    errorHandler?.onError(throwable)
                }
            }
        }
    }

    /**
     * The channel delegate gets first refusal on the empty-view button. The event listener is
     * notified only if the delegate does not intercept it.
     */
    private val onEmptyViewActionClicked = View.OnClickListener {
        val isIntercepted = channelDelegate.onInterceptButtonClicked(
            TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton
        )
        if (!isIntercepted) {
            eventListener.onEmptyViewClicked(tabIndex)
        }
    }

    private val onPendingBubbleViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Holders whose data is not a PendingBubble are ignored. A tap on the trash icon means
            // delete; a tap anywhere else on the holder means open.
            val bubble = event.holder.configuration.data as? PendingBubble ?: return
            if (event.view.id == R.id.tds_scheduled_bubble_trash_icon) {
                eventListener.onDeleteButtonClicked(tabIndex, bubble)
            } else {
                eventListener.onBubbleClicked(tabIndex, bubble)
            }
        }
    }

    private val onChannelEvent = object : TDSChannelListener {
        override fun onMemberCountChanged(channelId: String, memberCount: Long) {
            // no op
        }

        override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {
            // no op
        }

        // Any received message in the channel reloads the whole pending list. All other channel
        // events are ignored.
        override fun onMessageReceived(channelId: String, message: TDSMessage) {
            refreshData()
        }

        override fun onMessageRecalled(
            channelId: String,
            recallMessageId: String,
            recallStatus: TDSMessage.RecallStatus?
        ) {
            // no op
        }

        override fun onMemberKicked(channelId: String, userIds: List<String>) {
            // no op
        }

        override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
            // no op
        }

        override fun onSettingUpdated(channelId: String) {
            // no op
        }
    }
}
