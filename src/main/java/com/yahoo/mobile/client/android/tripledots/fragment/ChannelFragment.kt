/*
 * Runs one chat channel screen: it shows the message list, input panel, header, announcements and
 * empty state, and sends messages and handles user actions through a ChannelViewModel. The host
 * must call the setters at the end of the class before onCreate. onCreate reads the channel id and
 * spec from the arguments and removes the fragment if no channel delegate was injected. It then
 * builds the view model, starts a core-service session and registers the core listener.
 * onViewCreated attaches the binding, hands the view model handler lambdas, observes its LiveData
 * into the UI controllers, and subscribes to results and event-hub calls from child editors and
 * pickers. onDestroyView clears those handlers and the adapter, because the view model and adapter
 * outlive each view.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.behavior.ChannelCloseBehavior
import com.yahoo.mobile.client.android.tripledots.config.DraftBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.ScheduleMessageTimePickerConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.ChannelComponentProvider
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentCallback
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.layoutmanager.ChannelLayoutManager
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.repository.InputPanelFunctionRepository
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultListener
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultNavigationViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultNavigationViewModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.UpdateChannelBlockedResult
import com.yahoo.mobile.client.android.tripledots.holder.VideoBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.manager.AutoPlayManager
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.getDefaultActionSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentUnsupported
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTrackerManager
import com.yahoo.mobile.client.android.tripledots.ui.BidirectionalPreloadTrigger
import com.yahoo.mobile.client.android.tripledots.ui.ChannelAnnouncement
import com.yahoo.mobile.client.android.tripledots.ui.ChannelHeaderController
import com.yahoo.mobile.client.android.tripledots.ui.ChannelHeaderLifecycleEventListener
import com.yahoo.mobile.client.android.tripledots.ui.EmojiAnimation
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView
import com.yahoo.mobile.client.android.tripledots.ui.InputPanelController
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubblePopupWindow
import com.yahoo.mobile.client.android.tripledots.ui.OnThresholdScrollListener
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeader
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeaderMenuPopupWindow
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.BubbleLongClickEvent
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelHeaderState
import com.yahoo.mobile.client.android.tripledots.uimodel.DraftBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.InputPanelState
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Implements ImageSlideshowFragment.EventListener so that the slideshow it opens as a child dialog
 * can send its download clicks back through onImageDownloadClicked to the channel delegate.
 */
class ChannelFragment : Fragment(), ViewBindingHolder<ChannelFragment.ViewBindingImpl>,
    ImageSlideshowFragment.EventListener {

    /**
     * Stays null until setBubbleEditorRegistry is called. The bubbleEditorRegistry getter throws
     * while it is null, so every editor-opening path depends on the host setting it.
     */
    private var _bubbleEditorRegistry: TDSBubbleEditorRegistry? = null
    /**
     * Holds the binding only between onViewCreated and onDestroyView. The binding property reads
     * through it, so binding-based code must run inside that window.
     */
    private val viewBindingHolder = DefaultViewBindingHolder<ViewBindingImpl>()

    /**
     * Checked by onItemTouchListener: while this popup is showing, the list swallows every touch.
     */
    internal var messageBubblePopupWindow: MessageBubblePopupWindow? = null

    /**
     * Set in onCreate from the arguments, where requireNotNull throws if it is missing. The lazy
     * restore key and the search navigation view model factory both read it, so neither may be
     * touched before onCreate.
     */
    internal lateinit var channelId: String
    internal var launchFromInternal: Boolean = false

    /**
     * A copy of the environment property taken when the fragment is constructed. onStart compares
     * it with PropertyRegistry so that data is fetched only while the same property is still
     * current.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    /**
     * Core service for the captured property. onCreate registers imCoreListener with it and
     * onDestroy unregisters it.
     */
    private val service = TDSCoreServiceManager.getInternalCoreService(configProvider = ConfigProvider.get(property))

    /**
     * Added as a scroll listener in initRecyclerView and forwards the reached position to the view
     * model's page preloads in both directions. The lambdas read the lateinit viewModel only when
     * they run during scrolling, and by then onCreate has set it.
     */
    private val preloadTrigger = BidirectionalPreloadTrigger(20, { position ->
        viewModel.preloadPrevPage(position)
    }, { position ->
        viewModel.preloadNextPage(position)
    })

    /**
     * Registered with the core service in onCreate and removed in onDestroy, so it lives as long
     * as the fragment, not the view.
     */
    private val imCoreListener = ChannelFragmentImCoreListener(this)

    /**
     * Injected through setChannelDelegate. If it is still uninitialized in onCreate (for example,
     * when the framework recreates the fragment without the setters being called again), the
     * fragment removes itself.
     */
    internal lateinit var channelDelegate: TDSChannelDelegate

    /**
     * Built in onCreate from the view model and input panel controller. The view model's onDismiss
     * handler and the header's minimize action both route through it.
     */
    internal lateinit var closeBehavior: ChannelCloseBehavior

    /**
     * Computed once on first use and passed to the header menu popup as the search switch.
     */
    private val enableSearch: Boolean by lazy(ChannelFragmentEnableSearchPreference)
    /**
     * The text includes channelId, so it must be read after onCreate. The same key is used to
     * register the restore callback and, in onDestroyView, to publish the last viewed target, so
     * only views of this channel exchange it.
     */
    private val requestKeyOfRestoreLastViewedScrollTarget: String by lazy {
        "Restore last viewed scroll target from channel id = $channelId"
    }

    /**
     * Taken from the arguments and consumed at the end of every onViewCreated, so each recreated
     * view repeats the search navigation.
     */
    internal var navigateSearchResultConfig: NavigateSearchResultConfig? = null

    /**
     * Attached to the Lottie view in onViewCreated and detached in onDestroyView.
     */
    internal val emojiAnimation = EmojiAnimation()

    /**
     * Created only when the environment provides a video component. While it is null, video bubble
     * clicks do nothing.
     */
    internal var autoPlayManager: AutoPlayManager? = null
    internal var userDataSource: TDSUserDataSource? = null

    internal var messageExtraDataSource: MessageExtraDataSource? = null

    internal lateinit var toastPresenterFactory: TDSToastPresenterFactory
    /**
     * Constructed with the fragment's own lifecycle, not the view's.
     */
    internal val tracker = ChannelTracker(lifecycle)
    internal val telemetryTracker = TelemetryTracker()

    /**
     * Created lazily by the viewModels delegate. The factory lambda reads channelId, so the first
     * access must come after onCreate.
     */
    internal val searchResultNavigationViewModel: SearchResultNavigationViewModel by viewModels {
        SearchResultNavigationViewModelFactory(channelId, telemetryTracker)
    }

    /**
     * The controller lives with the fragment and keeps its state while input panel views attach
     * and detach through onAttachInputPanel and onDetachInputPanel.
     */
    internal val inputPanelController = InputPanelController(state = InputPanelState())
    /**
     * Like the input panel controller, it outlives any header view; views come and go through
     * onAttachChannelHeader and onDetachChannelHeader.
     */
    internal val channelHeaderController = ChannelHeaderController(ChannelHeaderState())

    /**
     * Created once per fragment instance in initRecyclerView and reused for every recreated view.
     * onDestroyView detaches it from the old RecyclerView.
     */
    internal lateinit var bubbleListAdapter: MessageBubbleListAdapter

    /**
     * Obtained in onCreate. Code that may run before that point or after an early return, such as
     * the channel getters and onDestroy, guards against it being uninitialized.
     */
    internal lateinit var viewModel: ChannelViewModel

    /**
     * Near the bottom, it asks the view model to auto-refresh and hides the back-to-bottom button
     * and unread count. Past the threshold, it shows only the button. onMessageReceived reads its
     * isUnderThreshold to choose between auto-scrolling and showing the unread badge.
     */
    private val thresholdScrollListener = OnThresholdScrollListener(
        onUnderThreshold = {
            viewModel.autoRefreshOnScrolledToBottom()
            binding.backToBottomIv.isInvisible = true
            binding.unreadCountTv.isInvisible = true
        }, onOverThreshold = {
            binding.backToBottomIv.isVisible = true
        })

    /**
     * Stores the ChannelLayoutManager created in initRecyclerView. The visible-range handler and
     * onDestroyView read it to find visible positions and save the scroll target.
     */
    private lateinit var layoutManager: LinearLayoutManager

    internal lateinit var spec: TDSChannelTabUiSpec

    internal var loadShortcutsRequest: TDSCancellableRequest? = null

    internal var longClickEvent: BubbleLongClickEvent? = null
    /**
     * Set on any ACTION_MOVE and cleared on the next UP or CANCEL. This tells a drag apart from a
     * tap, and only a tap resets the input panel.
     */
    private var isScrolling = false

    private var menuPopupWindow: ChannelHeaderMenuPopupWindow? = null

    internal lateinit var dialogFactory: DialogueFactory

    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    /**
     * Weak reference to the open search fragment. A media search result dismisses it through this
     * reference if it is still alive.
     */
    internal var searchFragmentRef: WeakReference<SearchFragment>? = null

    /**
     * A non-null config swaps the list and input panel for the configured empty view. Null
     * restores the list and panel and hides the empty view, so calling with null after an empty
     * state reverts it fully.
     */
    internal fun displayEmptyView(emptyViewConfig: TDSEmptyViewConfig?) {
        if (emptyViewConfig != null) {
            inputPanelController.setVisible(false)
            binding.emptyView.isVisible = true
            binding.recyclerView.isVisible = false
            emptyViewConfig.setup(binding.emptyView)
        } else {
            inputPanelController.setVisible(true)
            binding.emptyView.isVisible = false
            binding.recyclerView.isVisible = true
        }
    }

    /**
     * Only messages with image content that has an origin URL start a download. Any other bubble,
     * or a missing URL, returns without calling the delegate.
     */
    internal fun downloadMessageBubble(bubble: MessageBubble) {
        val url =
            (bubble.message?.content as? TDSMessageContentImage)?.origin?.url ?: return
        channelDelegate.onImageDownloadClicked(url)
    }

    /**
     * Throws IllegalArgumentException when setBubbleEditorRegistry was never called or was given
     * null. Paths that open editors, such as function picks, lottery data and draft edits, then
     * fail at this point.
     */
    internal val bubbleEditorRegistry: TDSBubbleEditorRegistry
        get() = _bubbleEditorRegistry
            ?: throw IllegalArgumentException("Please setup bubbleEditorRegistry in the TDSChannelTabConfig")

    /**
     * Creates the adapter only on the first view; later views reuse it with its data. A fresh
     * layout manager, item decoration, touch listener and scroll listeners are attached to each
     * new RecyclerView instance.
     */
    private fun initRecyclerView() {
        if (!::bubbleListAdapter.isInitialized) {
            bubbleListAdapter = MessageBubbleListAdapter(
                viewLifecycleOwnerLiveData = viewLifecycleOwnerLiveData,
                channelCache = viewModel.channelCache,
                delegate = channelDelegate,
                listener = onAdapterEvent,
                spec = spec
            )
        }
        binding.recyclerView.run {
            // Inside run, layoutManager means the RecyclerView property, so apply also stores the
            // new manager in the fragment's own field for later position queries.
            layoutManager = ChannelLayoutManager(requireContext()).apply {
                this@ChannelFragment.layoutManager = this
            }
            adapter = bubbleListAdapter

            addItemDecoration(
                LinearItemDecoration(
                    context,
                    R.dimen.tds_common_space_12,
                    null,
                    1,
                    1
                )
            )

            // The item touch listener collapses announcements and detects taps; see
            // onItemTouchListener.
            addOnItemTouchListener(onItemTouchListener)

            addOnScrollListener(thresholdScrollListener)
            addOnScrollListener(preloadTrigger)

            // Bound to the view lifecycle, so the auto-scroll helper follows this RecyclerView
            // only while the view exists.
            viewModel.autoScrollHelper.attachRecyclerView(viewLifecycleOwner, binding.recyclerView)
        }

        // Autoplay is set up only with a video component. Functional tests take the autoplay
        // decision from the test preference, and normal runs take it from the behavior delegate;
        // either is passed as a function reference.
        TDSEnvironment.config.videoComponent?.let { videoComponent ->
            val shouldAutoPlay = if (Constants.isFunctionalTest()) {
                PreferenceUtils::getTestAutoPlayOption
            } else {
                TDSEnvironment.config.behaviorDelegate::shouldAutoPlay
            }
            autoPlayManager = AutoPlayManager(
                context = requireThemedContext(),
                lifecycle = viewLifecycleOwner.lifecycle,
                videoComponent = videoComponent,
                recyclerView = binding.recyclerView,
                adapter = bubbleListAdapter,
                shouldAutoPlay = shouldAutoPlay
            )

            // Video holder clicks are routed to onVideoBubbleClicked only in this branch, so
            // without a video component those clicks have no handler here.
            bubbleListAdapter.eventHub {
                setOnClickListener(VideoBubbleViewHolder::class.java, onVideoBubbleClicked)
            }
        }
    }

    /**
     * Builds the pending bubble pager with this channel's id and spec as arguments and hands it
     * the same delegate, factories and extra data source, then pushes it through the navigation
     * controller.
     */
    internal fun launchPendingBubblePagerFragment() {
        val fragment = PendingBubblePagerFragment().apply {
            arguments = PendingBubblePagerFragment.FragmentArgs().apply {
                channelId = this@ChannelFragment.channelId
                spec = this@ChannelFragment.spec
            }.bundle
            // The pager keeps these private: its setters (a plain assignment here would set this fragment's own)
            setChannelDelegate(this@ChannelFragment.channelDelegate)
            setErrorHandlerFactory(this@ChannelFragment.errorHandlerFactory)
            setToastPresenterFactory(this@ChannelFragment.toastPresenterFactory)
            setMessageExtraDataSource(this@ChannelFragment.viewModel.extraDataSource)
        }
        setBubbleEditorRegistry(bubbleEditorRegistry)

        findNavController().push(fragment, ChannelFragmentPendingBubblePagerTransaction)
    }

    /**
     * The spec's static menu items win. Only when they are empty, and a channel is loaded, is the
     * delegate asked for a menu. A failure, a null response or an empty item list leaves the input
     * panel unchanged.
     */
    internal fun loadPermanentMenu() {
        val config = spec.inputPanelConfig.permanentMenuConfig
        val channel = viewModel.channel.value
        if (config.menuItemList.isNotEmpty()) {
            addPermanentMenuToInputPanel(config)
        } else if (channel != null) {
            channelDelegate.getPermanentMenuConfig(channel, object : TDSCallback<TDSPermanentMenuConfig?> {
                override fun onFailure(throwable: Throwable) {
                }

                override fun onSuccess(response: TDSPermanentMenuConfig?) {
                    if (response != null && response.menuItemList.isNotEmpty()) {
                        addPermanentMenuToInputPanel(response)
                    }
                }
            })
        }
    }

    /**
     * Pushes every schedule-count change into the secondary button text for as long as the current
     * view lives.
     */
    internal fun loadScheduleMessageCount() {
        viewModel.scheduleMessagesCount.observe(viewLifecycleOwner, Observer {
            updateScheduleMessageCount(it)
        })
    }

    /**
     * Prepares the search navigation view model, then reacts to each search position result. It
     * passes both parts of the pair to the input panel, switches the keyboard to SEARCH,
     * highlights the keyword in the bubbles and scrolls to the matched message.
     */
    internal fun navigateSearchResult(config: NavigateSearchResultConfig) {
        searchResultNavigationViewModel.setup(config)
        searchResultNavigationViewModel.getSearchPosition(config.msgId).observe(viewLifecycleOwner, Observer {
            inputPanelController.setSearchResult(it.first, it.second)
            inputPanelController.setKeyboardStatus(KeyboardPanel.Status.SEARCH)
            val payload = HighlightKeywordPayload(config.keyword, config.msgType)
            bubbleListAdapter.notifyHighlightKeywordChanged(payload)
            viewModel.scrollToMessage(config.msgId)
        })
    }

    /**
     * Shown as a child dialog with the save button enabled. Save clicks come back through
     * onImageDownloadClicked.
     */
    internal fun openImageSlideShow(imageUrl: String) {
        ImageSlideshowFragment().apply {
            arguments = ImageSlideshowFragment.FragmentArgs().apply {
                this.url = imageUrl
                showSaveButton = true
            }.bundle
        }.show(childFragmentManager, ImageSlideshowFragment::class.java.simpleName)
    }

    /**
     * Menu display is logged as a pop-out only when the menu expands by itself.
     */
    private fun addPermanentMenuToInputPanel(menuConfig: TDSPermanentMenuConfig) {
        inputPanelController.setPermanentMenuConfig(menuConfig)
        if (menuConfig.autoExpand) {
            tracker.logPermanentMenuDisplay(TrackTargetType.PopOut)
        }
    }

    /**
     * Writes update_position into the editor's existing arguments, or a new bundle. The default -1
     * is used for new bubbles, and a draft edit passes its list position; for example, editing the
     * third draft passes request.position 2 if positions start at 0. popBackTag goes into the
     * transaction used for the push.
     */
    private fun showBubbleEditor(
        bubbleEditorFragment: TDSBubbleEditorFragment,
        popBackTag: String? = null,
        updatePosition: Int = -1
    ) {
        val args = bubbleEditorFragment.arguments ?: Bundle()
        args.putInt("update_position", updatePosition)
        bubbleEditorFragment.arguments = args
        findNavController().push(bubbleEditorFragment, BubbleEditorTransaction(popBackTag))
    }

    /**
     * Creates the editor registered for the function's tag, pushes it with the draft editor as
     * pop-back tag, and logs the option click under the same tag.
     */
    private fun showBubbleEditorByFunction(function: TDSInputPanelFunction) {
        showBubbleEditor(
            bubbleEditorRegistry.createBubbleEditorFactory(function.tag).create(),
            "DraftBubbleEditorFragment"
        )
        tracker.logOptionClick(function.tag)
    }

    /**
     * Formats the pending-messages button label with the count; for example, a count of 3 fills
     * the string resource's placeholder with 3.
     */
    private fun updateScheduleMessageCount(count: Int) {
        inputPanelController.setSecondaryButtonText(
            string(
                R.string.tds_btn_show_pending_messages,
                count
            )
        )
    }

    /**
     * Registered per channel in onViewCreated and unregistered in onDestroyView. If no input panel
     * view is attached, the new function list is dropped.
     */
    private val inputPanelFunctionsObserver = object : InputPanelFunctionRepository.DataObserver {
        override fun onDataChanged(functions: List<TDSInputPanelFunction>) {
            inputPanelController.inputPanelView?.replaceFunctions(functions)
        }
    }

    /**
     * Returns null unless the fragment is at least STARTED. This also keeps callers from reading
     * the lateinit viewModel before onCreate, when the lifecycle is still INITIALIZED.
     */
    val channel: TDSChannel?
        get() {
            return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                viewModel.channel.value
            } else {
                null
            }
        }

    /**
     * Same STARTED gate as channel, but returns the view model's peer user id.
     */
    val peerUserId: String?
        get() {
            return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                viewModel.peerUserId
            } else {
                null
            }
        }

    /**
     * Does nothing without a peer user. Otherwise it launches in the view model's scope, waits for
     * the block or unblock confirmation dialog, and only on confirmation updates the block state.
     * Success shows a toast; failure goes to onErrorOccurred and telemetry.
     */
    internal fun updateChannelBlockState(isBlocked: Boolean) {
        val peerUserId = viewModel.peerUserId ?: return
        viewModel.viewModelScope.launch {
            if (isBlocked) {
                if (!dialogFactory.confirmBlockChannel(requireThemedContext(), childFragmentManager)) {
                    return@launch
                }
            } else {
                if (!dialogFactory.confirmUnblockChannel(requireThemedContext(), childFragmentManager)) {
                    return@launch
                }
            }
            when (val result = viewModel.updateBlockState(peerUserId, isBlocked)) {
                is UpdateChannelBlockedResult.Succeed -> {
                    val toastMessage = if (isBlocked) {
                        string(R.string.tds_channel_block_successful)
                    } else {
                        string(R.string.tds_channel_unblock_successful)
                    }
                    showToastHandler(toastMessage, TDSToastType.NORMAL)
                }
                is UpdateChannelBlockedResult.Failed -> {
                    onErrorOccurred(result.error)
                    telemetryTracker.logUiEvent(
                        message = "channel block fail. ${result.error.message}",
                        tag = TAG,
                    )
                }
            }
        }
        // This tracking runs right after the launch, outside the coroutine, so the click is logged
        // whether or not the user confirms.
        if (isBlocked) {
            tracker.logMoreClick(TrackLinkName.Block.i13nValue)
        } else {
            tracker.logMoreClick(TrackLinkName.UnBlock.i13nValue)
        }
    }

    /**
     * Container for foreground cover views. Reading it needs an attached binding.
     */
    val coverForegroundView: ViewGroup
        get() = binding.coverForegroundVg

    val backgroundView: ViewGroup
        get() = binding.backgroundVg

    val inputPanelView: View?
        get() = inputPanelController.inputPanelView

    /**
     * Null when no channel header view is attached.
     */
    val headerStatusView: TextView?
        get() = channelHeaderController.channelHeaderView?.statusTv

    val headerTitleView: TextView?
        get() = channelHeaderController.channelHeaderView?.titleTv

    /**
     * Prepares the media of the messages if required and returns fresh copies of them ready to be sent.
     */
    internal suspend fun handleMessage(
        messages: List<TDSMessage>,
        callback: ProgressCallback<Unit>? = null
    ): List<TDSMessage> {
        // A null content falls back to unsupported content. Each result is a new message built
        // from its content, with only the reply id, event and link fields copied over from the
        // handled message.
        return viewModel.handleMediaMessageIfRequired(messages, callback).map {
            (it.content ?: TDSMessageContentUnsupported()).createMessage().copy(
                replyMsgId = it.replyMsgId,
                event = it.event,
                linkedChannelId = it.linkedChannelId,
                linkedMsgId = it.linkedMsgId
            )
        }
    }

    /**
     * Refresh the current channel
     */
    fun refreshChannel() {
        viewModel.refreshChannel()
    }

    /**
     * Only hands the header view to the controller, which then drives it with its state and
     * listener.
     */
    fun onAttachChannelHeader(channelHeader: ChannelHeader) {
        channelHeaderController.onAttachChannelHeader(channelHeader)
    }

    /**
     * The argument is not used: the controller detaches whatever header it currently holds.
     */
    fun onDetachChannelHeader(channelHeader: ChannelHeader) {
        channelHeaderController.onDetachChannelHeader()
    }

    fun onAttachInputPanel(inputPanel: InputPanel) {
        inputPanelController.onAttachInputPanel(inputPanel)
    }

    /**
     * As with the header, the given panel is ignored and the controller drops its current panel.
     */
    fun onDetachInputPanel(inputPanel: InputPanel) {
        inputPanelController.onDetachInputPanel()
    }

    /**
     * Validates the message and, if valid, posts a fresh copy of it.
     */
    fun sendMessage(message: TDSMessage, validationCallback: TDSValidationCallback) {
        // The validation callback always gets the result, even if the fragment is not started.
        // Posting happens only for valid content while STARTED, as a new message carrying over
        // event, reply id and link fields.
        val content = message.content ?: TDSMessageContentUnsupported()
        val verified = content.isValid()
        validationCallback.onVerified(verified)
        if (verified && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val unsentMessage = content.createMessage()
            unsentMessage.event = message.event
            unsentMessage.replyMsgId = message.replyMsgId
            unsentMessage.linkedChannelId = message.linkedChannelId
            unsentMessage.linkedMsgId = message.linkedMsgId
            viewModel.postMessage(unsentMessage)
        }
    }

    /**
     * Before STARTED this returns without calling the callback. Otherwise the work suspends while
     * the fragment is stopped. A callback that is also a ProgressCallback receives progress from
     * media handling and a final 100. Any throwable from handling or posting goes to onFailure
     * instead of onSuccess.
     */
    fun sendMessages(messages: List<TDSMessage>, callback: TDSCallback<Unit>?) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        lifecycleScope.launchWhenStarted {
            try {
                val result = handleMessage(messages, callback as? ProgressCallback<Unit>)
                viewModel.postMessages(result)
                (callback as? ProgressCallback<Unit>)?.onProgressUpdated(100)
                callback?.onSuccess(Unit)
            } catch (t: Throwable) {
                callback?.onFailure(t)
            }
        }
    }

    fun sendScheduleMessage(
        messages: List<TDSMessage>,
        timeToSend: Long,
        validationCallback: TDSValidationCallback,
        resultCallback: TDSCallback<Unit>? = null,
    ) {
        // Reports validity per message and stops at the first invalid one; for example, with three
        // messages where the second is invalid, it reports true, then false, and sends nothing.
        // Not being STARTED also stops it. An empty list runs no check and goes straight to the
        // launch.
        for (message in messages) {
            val content = (message.content ?: TDSMessageContentUnsupported())
            val verified = content.isValid()
            validationCallback.onVerified(verified)
            if (!verified) {
                return
            }
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }
        }
        // Runs only once the fragment is started, with the list, send time and optional result
        // callback.
        lifecycleScope.launchWhenStarted {
            sendScheduleMessageAndReport(resultCallback, timeToSend, messages)
        }
    }

    /**
     * send a image message
     */
    fun sendImage(imagePath: String) {
        // Ignored unless STARTED. The view model builds and posts the image message from the path.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            viewModel.postImageMessage(imagePath)
        }
    }

    /**
     * send a video message
     */
    fun sendVideoMessage(videoUri: Uri, listener: TDSCallback<Uri>) {
        // Unlike the other send methods, this only requires CREATED, so a stopped fragment still
        // posts the video.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            viewModel.postVideoMessage(videoUri, listener)
        }
    }

    /**
     * Rebinds the currently visible bubble of the given message.
     */
    fun rebindMessage(message: TDSMessage) {
        // Asks the view model to rebind only the visible bubbles that the matcher built from this
        // message accepts.
        viewModel.updateCurrentVisibleBubbles(filter = RebindMessageMatcher(message))
    }

    fun removeAttachedMessage(message: TDSMessage) {
        viewModel.removeAttachedMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read first because channelId and spec are needed by everything below. A
        // missing channel id or spec throws here.
        val args = FragmentArgs(requireArguments())
        channelId = requireNotNull(args.channelId)
        spec = requireNotNull(args.spec)
        navigateSearchResultConfig = args.navigateSearchResultConfig
        launchFromInternal = args.launchFromInternal

        // Without a delegate the fragment removes itself and returns before the view model, close
        // behavior, session and result listener exist. onDestroy therefore checks isInitialized.
        if ((!::channelDelegate.isInitialized)) {
            parentFragment?.childFragmentManager?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()
            return
        }

        // Runs once the fragment first reaches STARTED. The provider holds the fragment only
        // weakly, and onDestroy clears it from the delegate.
        lifecycleScope.launchWhenStarted {
            // Give the delegate access to the components of this channel
            channelDelegate.componentProvider =
                ChannelComponentProvider(channelId, WeakReference(this@ChannelFragment))
        }

        // Scoped to this fragment. The provider calls the factory only when no view model exists
        // yet, so an existing instance keeps the delegate and sources it was first created with.
        viewModel =
            ViewModelProvider(
                this,
                ChannelViewModelFactory(
                    channelId,
                    messageExtraDataSource,
                    channelDelegate,
                    spec,
                    tracker,
                    telemetryTracker,
                )
            ).get(ChannelViewModel::class.java)
        closeBehavior = ChannelCloseBehavior(
            fragment = this,
            viewModel = viewModel,
            inputPanelController = inputPanelController
        )

        // Session started per channel here and ended in onDetach.
        TDSCoreServiceManager.startSession(channelId)
        service.registerCoreListener(imCoreListener)

        // A result from the schedule time picker opens the pending bubble pager; the result bundle
        // itself is not read.
        FragmentResultManager.setFragmentResultListener(
            requestKey = ScheduleMessageTimePickerFragment.TAG,
            owner = this,
            listener = object : FragmentResultListener {
                override fun onFragmentResult(requestKey: String, result: Bundle) {
                    launchPendingBubblePagerFragment()
                }
            }
        )
    }

    /**
     * The inflater passed in comes from onGetLayoutInflater, so the layout is inflated with the
     * TDS style and the spec's forced theme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.tds_fragment_channel, container, false)

    /**
     * Both lateinit checks cover the early return in onCreate. The core listener is unregistered
     * in either case.
     */
    override fun onDestroy() {
        if (::channelDelegate.isInitialized) {
            channelDelegate.componentProvider = null
        }
        if (::viewModel.isInitialized) {
            viewModel.updateUserBehavior(UserBehavior.ExitChannel)
        }

        service.unregisterCoreListener(imCoreListener)
        super.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onDestroyView() {
        InputPanelFunctionRepository.unregisterObserver(channelId, inputPanelFunctionsObserver)
        emojiAnimation.detach()
        // If the helper has no pending target, the current position is saved from the layout
        // manager. Otherwise the pending target is published under this channel's key to callbacks
        // registered for it.
        val lastViewedScrollTarget = viewModel.autoScrollHelper.lastViewedScrollTarget
        if (lastViewedScrollTarget == null) {
            // No target to restore, save the currently viewed one
            viewModel.autoScrollHelper.saveLastViewedScrollTarget(layoutManager)
        } else {
            FragmentEventHub.call(requestKeyOfRestoreLastViewedScrollTarget, lastViewedScrollTarget)
        }

        // Clean up to prevent memory leak
        viewModel.showToastHandler = null
        // These handlers capture the fragment and its binding, while the view model outlives the
        // view, so they are cleared on every view teardown and set again in onViewCreated.
        viewModel.onErrorOccurred = null
        viewModel.onSendingMessagePeerBlockedOccurred = null
        viewModel.requestDisplayBubblesIndexRangeHandler = null
        viewModel.onMessageReceived = null
        viewModel.progressUpdateHandler = null
        viewModel.onDismiss = null

        // The adapter is reused across views, so detaching it here stops it from staying bound to
        // this RecyclerView.
        binding.recyclerView.adapter = null

        // Comes after every binding access in this method; binding use after this point is not
        // backed by a live view.
        detachViewBinding()
        VideoTrackerManager.removeTracker(channelId)
        super.onDestroyView()
    }

    override fun onDetach() {
        // Pairs with the startSession call in onCreate for the same channel id.
        TDSCoreServiceManager.endSession(channelId)
        super.onDetach()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // Reads spec, which onCreate sets before the view is created, and wraps the context in the
        // TDS style with the spec's forced theme.
        return baseInflater.cloneInContext(requireContext().withTdsStyle(spec.forceThemeId))
    }

    override fun onImageDownloadClicked(imageUrl: String) {
        channelDelegate.onImageDownloadClicked(imageUrl)
    }

    override fun onStart() {
        super.onStart()
        // Fetches only when the property captured at construction is still the current one, so a
        // fragment built for another property does not load data.
        if (PropertyRegistry.isMatchCurrentProperty(property)) {
            viewModel.fetchData()
        }
    }

    override fun onStop() {
        // Exit behavior is reported on every stop and again in onDestroy.
        viewModel.updateUserBehavior(UserBehavior.ExitChannel)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding must be attached first, since everything below reads views through it.
        // toastPresenterFactory must already be set, or the lateinit access throws.
        attachViewBinding(ViewBindingImpl(view))
        binding.toastPresenter = toastPresenterFactory.create(view as ViewGroup)
        dialogFactory = DialogueFactory()

        // The stub is inflated once per view. The loading observer below toggles the inflated
        // view.
        val loadingView = binding.loadingViewStub.inflate()
        // A throttled click collapses expanded announcements, then refreshes or scrolls to the
        // bottom.
        binding.backToBottomIv.throttle.setOnClickListener {
            collapseAnnouncementsIfExpanded()
            viewModel.refreshOrScrollToBottom()
        }

        emojiAnimation.attach(
            EmojiAnimation.ViewBinder(
                context = requireThemedContext(),
                emojiAnimationView = binding.emojiAnimationView
            )
        )

        viewModel.showToastHandler = showToastHandler
        viewModel.onErrorOccurred = onErrorOccurred
        viewModel.onSendingMessagePeerBlockedOccurred = onSendingMessagePeerBlockedOccurred
        viewModel.requestDisplayBubblesIndexRangeHandler = requestDisplayBubblesIndexRangeHandler
        viewModel.onMessageReceived = onMessageReceived
        viewModel.progressUpdateHandler = progressUpdateHandler

        // The view model's dismiss request is routed through the close behavior.
        viewModel.onDismiss = ChannelCloseDelayFunction(closeBehavior)

        viewModel.headerConfig.observe(viewLifecycleOwner, Observer {
            // The header config is marked with this fragment's launch origin before it reaches the
            // controller.
            it?.launchFromInternal = launchFromInternal
            channelHeaderController.setConfig(config = it)
        })

        viewModel.channel.observe(
            viewLifecycleOwner,
            onChannelUpdated
        )
        viewModel.channelType.observe(viewLifecycleOwner, onChannelTypeUpdated)
        viewModel.displayBubbles.observe(
            viewLifecycleOwner,
            onMessageBubblesUpdated
        )
        viewModel.messageReadCountMap.observe(viewLifecycleOwner, onMessageReadCountInfoUpdated)
        viewModel.announcements.observe(viewLifecycleOwner, {
            binding.channelAnnouncement.setData(it)
        })

        viewModel.showLoading.observe(viewLifecycleOwner, LoadingVisibilityObserver(loadingView))

        viewModel.replyMessagePreview.observe(viewLifecycleOwner, {
            inputPanelController.setReplyMessagePreview(it)
        })

        viewModel.inputPanelStickers.observe(viewLifecycleOwner, {
            inputPanelController.setStickerSuites(it)
        })

        viewModel.inputPanelStatus.observe(viewLifecycleOwner, {
            inputPanelController.setKeyboardStatus(it)
        })

        // A true hint shows both the button and the unread count. False or null hides nothing
        // here; the threshold listener does the hiding.
        viewModel.refreshHint.observe(viewLifecycleOwner, {
            if (it == true) {
                binding.backToBottomIv.isVisible = true
                binding.unreadCountTv.isVisible = true
            }
        })

        viewModel.channelCanPin.observe(viewLifecycleOwner, {
            binding.channelAnnouncement.enableDeletion(it == true)
        })

        // A null rule is shown as an empty string.
        viewModel.announcementRule.observe(viewLifecycleOwner, { rule ->
            binding.channelAnnouncement.setRule(rule ?: "")
        })

        // The first-page observer is bound to the view lifecycle, so it fires again for each recreated
        // view that receives the event.
        viewModel.onFirstPageLoadedEvent.observe(viewLifecycleOwner, ChannelFragmentResumeObserver(this))

        InputPanelFunctionRepository.registerObserver(channelId, inputPanelFunctionsObserver)

        // The header's listener is bound to the view lifecycle and holds onChannelHeaderEvent
        // weakly. The fragment field keeps that listener alive.
        channelHeaderController.setListener(
            ChannelHeaderLifecycleEventListener(
                lifecycle = viewLifecycleOwner.lifecycle,
                listenerRef = WeakReference(onChannelHeaderEvent)
            )
        )

        binding.channelAnnouncement.listener = onAnnouncementEvent

        // LiveData delivers to the observers above only once the view lifecycle reaches STARTED,
        // so the adapter created here is ready before the first bubble update.
        initRecyclerView()
        // Observed with the fragment itself as owner, not the view lifecycle.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)

        FragmentResultManager.run {
            // The pager can ask for a new bubble, which opens the group editor (only in broadcast
            // channels).
            setFragmentResultListener(
                requestKey = "PendingBubblePagerFragment",
                owner = this@ChannelFragment,
                listener = object : FragmentResultListener {
                    override fun onFragmentResult(requestKey: String, result: Bundle) {
                        val args = PendingBubblePagerFragment.ResultArgs(result)
                        if (args.requestNewBubble) {
                            openGroupBubbleEditor()
                        }
                    }
                }
            )
            // The pending list reports its schedule count, which updates the input panel button
            // directly.
            setFragmentResultListener(
                requestKey = "PendingBubbleListFragment",
                owner = this@ChannelFragment,
                listener = object : FragmentResultListener {
                    override fun onFragmentResult(requestKey: String, result: Bundle) {
                        val args = PendingBubbleListFragment.ResultArg(result)
                        updateScheduleMessageCount(args.scheduleBubbleCount)
                    }
                }
            )
            // A picked function opens the editor for it; no selection does nothing.
            setFragmentResultListener(
                requestKey = "BubbleEditorPickerFragment",
                owner = this@ChannelFragment,
                listener = object : FragmentResultListener {
                    override fun onFragmentResult(requestKey: String, result: Bundle) {
                        val args = BubbleEditorPickerFragment.ResultArgs(result)
                        args.selectedFunction?.let {
                            showBubbleEditorByFunction(it)
                        }
                    }
                }
            )
            // A chosen media result scrolls to its message when there is a message id. In every
            // case, the keyboard returns to INITIAL and any open search fragment is dismissed.
            setFragmentResultListener(
                requestKey = "MediaSearchResultFragment",
                owner = this@ChannelFragment,
                listener = object : FragmentResultListener {
                    override fun onFragmentResult(requestKey: String, result: Bundle) {
                        val args = MediaSearchResultFragment.ResultArgs(result)
                        args.message?.messageId?.let {
                            viewModel.scrollToMessage(it)
                        }
                        inputPanelController.setKeyboardStatus(KeyboardPanel.Status.INITIAL)
                        searchFragmentRef?.get()?.dismissAllowingStateLoss()
                    }
                }
            )
        }

        // The editor and draft callbacks are registered for the view lifecycle, so calls made
        // while no view exists do not reach this fragment's handlers.
        FragmentEventHub.run {
            setCallback(
                requestKey = "TDSBubbleEditorFragment.onEditorClose",
                lifecycleOwner = viewLifecycleOwner,
                callback = onEditorClosed
            )

            setCallback(
                requestKey = "TDSBubbleEditorFragment.onMessageCreated",
                lifecycleOwner = viewLifecycleOwner,
                callback = onEditorMessageCreated
            )

            setCallback(
                requestKey = "TDSBubbleEditorFragment.onDataCreated",
                lifecycleOwner = viewLifecycleOwner,
                callback = onEditorDataCreated
            )

            setCallback(
                requestKey = "DraftBubbleEditorFragment.onSubmit",
                lifecycleOwner = viewLifecycleOwner,
                callback = onSubmitDraftBubbles
            )

            setCallback(
                requestKey = "DraftBubbleEditorFragment.onEdit",
                lifecycleOwner = viewLifecycleOwner,
                callback = onEditDraftBubble
            )

            setCallback(
                requestKey = requestKeyOfRestoreLastViewedScrollTarget,
                lifecycleOwner = viewLifecycleOwner,
                callback = onRestoreLastViewedScrollTarget
            )
        }

        // Runs last, after observers, adapter and callbacks are in place, so the search highlight
        // and scroll have a list to act on.
        navigateSearchResultConfig?.let {
            navigateSearchResult(it)
        }
    }

    /**
     * The cache is updated even with null. For a loaded channel, the parent is notified and the
     * list's content description becomes the subject. With nickname hints on, the hint is nickname
     * plus the configured hint; for example, nickname "Kit" and hint ": say hi" give "Kit: say
     * hi". A missing nickname leaves only the hint.
     */
    private val onChannelUpdated = Observer<TDSChannel?> {
        // the bubbles read the shown channel from the cache
        viewModel.channelCache.setCurrentChannel(it)
        it?.let {
            (parentFragment as? EventListener)?.onChannelUpdated(it)

            if (spec.inputPanelConfig.showNicknameOnInputHint) {
                val nickname = it.meInMembers?.nickname ?: ""
                val hint = nickname + spec.inputPanelConfig.inputHint
                inputPanelController.setHint(hint)
            }
            binding.recyclerView.contentDescription = it.subject
        }
    }

    /**
     * Declared without an initializer; the init block near the end assigns it together with the
     * other handler objects.
     */
    private val onChannelTypeUpdated: ChannelTypeObserver
    private val onMessageBubblesUpdated: MessageBubblesObserver
    /**
     * Forwards the whole read-count map to the adapter, which updates the matching bubbles.
     */
    private val onMessageReadCountInfoUpdated = Observer<Map<String, Pair<Int, Int>>> {
        bubbleListAdapter.notifyMessageReadCount(it)
    }

    private val onVideoBubbleClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Tapping the container or play button opens the video if it is already playing at
            // that position. If not, a bubble whose send failed is retried, and any other bubble
            // starts playing as a manual play. The mute button mutes that position.
            val position = event.holder.adapterPosition
            autoPlayManager?.let { manager ->
                when (event.view.id) {
                    R.id.tds_cl_message_bubble_video_container, R.id.tds_iv_message_bubble_video_play -> {
                        if (manager.isPlayingVideoAt(position)) {
                            manager.openVideoAt(position)
                        } else {
                            val targetMessageBubble = bubbleListAdapter.getItemAtOrNull(position)
                            if (targetMessageBubble?.sendingStatus == MessageBubble.SendingStatus.FAILED) {
                                val message: MessageBubble? = bubbleListAdapter.getItemAtOrNull(position)
                                message?.let { viewModel.retrySendingMessageBubble(it) }
                            } else {
                                manager.playVideoAt(position, isAutoPlay = false)
                            }
                        }
                    }
                    R.id.tds_ib_message_bubble_video_mute -> {
                        manager.muteVideoAt(position)
                    }
                }
            }
        }
    }

    /**
     * Listener object built with this fragment for top banner events.
     */
    internal val onTopBannerListener = TopBannerListener(this)

    /**
     * Collapses the announcements on touch down and resets the input panel on a tap.
     */
    private val onItemTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        // Returning true while a message popup shows takes the whole gesture from the list.
        // Otherwise it returns false and only watches events. A DOWN collapses announcements, and
        // an UP or CANCEL with no MOVE in between counts as a tap, which resets the input panel.
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
            // Block all touches if there's a popup currently shown
            messageBubblePopupWindow?.isShowing?.let { if (it) return true }
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    collapseAnnouncementsIfExpanded()
                }

                MotionEvent.ACTION_MOVE -> {
                    isScrolling = true
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (isScrolling) {
                        isScrolling = false
                    } else {
                        inputPanelController.setInitStatus()
                    }
                }
            }
            return false
        }
    }

    /**
     * Only an expanded announcement is collapsed; any other state is left as it is.
     */
    internal fun collapseAnnouncementsIfExpanded() {
        if (binding.channelAnnouncement.getExpandStatus() == ChannelAnnouncement.ExpandedStatus.EXPAND) {
            binding.channelAnnouncement.setExpandedStatus(ChannelAnnouncement.ExpandedStatus.COLLAPSE)
        }
    }

    /**
     * Returns the visible adapter range; for example, first 3 and last 7 give 3..7. When either
     * position is NO_POSITION, as with an empty or not yet laid out list, it returns null.
     */
    private val requestDisplayBubblesIndexRangeHandler: () -> IntRange? = {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
            IntRange(first, last)
        } else {
            null
        }
    }

    /**
     * Assigned in the init block, like the other handler fields declared without initializers.
     */
    private val onSendingMessagePeerBlockedOccurred: PeerBlockedOccurredHandler
    private val progressUpdateHandler: ChannelFragmentProgressUpdateHandler

    /**
     * Null or empty messages are dropped; otherwise the view's toast presenter shows the message
     * with the given type.
     */
    internal val showToastHandler: (String?, TDSToastType) -> Unit = { message, toastType ->
        if (!message.isNullOrEmpty()) {
            binding.toastPresenter.showToast(toastType, message)
        }
    }

    internal val onErrorOccurred: ErrorOccurredHandler
    /**
     * Near the bottom, it schedules a scroll to the bottom. Further up, it shows the unread count
     * only if the back-to-bottom button is visible. The delegate is notified in every case.
     */
    private val onMessageReceived = {
        if (thresholdScrollListener.isUnderThreshold) {
            viewModel.autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
        } else if (binding.backToBottomIv.isVisible) {
            binding.unreadCountTv.isVisible = true
        }
        channelDelegate.onMessageReceived()
    }

    /**
     * Fetches the data again when the user profile changes to a different one.
     */
    private val onUserProfileChanged = Observer<TDSUserProfile?> { userProfile ->
        if (userProfile == null) {
            // A null profile or one without a register id is ignored.
            return@Observer
        }
        val newRegisterId = userProfile.registerId ?: return@Observer
        TDSLog.i(TAG, "onUserProfileChanged: registerId=$newRegisterId")
        // Skip fetchData() when the new user profile is the same as the current one
        if (UserProfileRegistry.isMatchCurrentProfile(userProfile)) {
            TDSLog.i(TAG, "onUserProfileChanged: same user profile. Skip fetchData()")
            return@Observer
        }
        // Unlike onStart, this compares with the current property without passing the captured
        // one.
        if (PropertyRegistry.isMatchCurrentProperty()) {
            TDSLog.i(TAG, "fetchData() triggered by userProfile has changed.")
            viewModel.fetchData()
        }
    }

    internal val onAdapterEvent: AdapterEventListener

    internal val onInputPanelEvent: ChannelFragmentInputPanelListener

    private val onChannelHeaderEvent: ChannelHeader.EventListener =
        object : ChannelHeader.EventListener {
            override fun onChannelHeaderInterceptTouchEvent() {
                collapseAnnouncementsIfExpanded()
            }

            override fun onTitleClicked() {
                channelDelegate.onChannelHeaderTitleClicked()
            }

            // Needs an attached header view and a loaded channel, or it returns without logging. A
            // missing type counts as UNKNOWN, and the action set falls back to that type's
            // default. The y offset moves the popup up by the anchor height minus 16dp; for
            // example, a 48dp anchor gives −32dp, which puts the popup's top 16dp below the
            // anchor's top.
            override fun onShowMoreMenuClicked() {
                val channelHeaderView = channelHeaderController.channelHeaderView ?: return
                val channel = viewModel.channel.value ?: return
                val channelType = viewModel.channelType.value ?: TDSChannelType.UNKNOWN
                val config = viewModel.headerConfig.value

                menuPopupWindow = ChannelHeaderMenuPopupWindow(
                    context = requireContext(),
                    channelType = channelType,
                    isChannelBlocked = config?.isInBlacklist == true,
                    isChannelVisible = channel.isVisible == true,
                    isSearchEnabled = enableSearch,
                    isNotificationEnabled = channel.meInMembers?.subscription == true,
                    listener = onChannelHeaderPopupEvent,
                    actionSet = config?.actionSet ?: channelType.getDefaultActionSet()
                ).apply {
                    isFocusable = true
                    showAsDropDown(
                        channelHeaderView.moreIv,
                        0,
                        -(channelHeaderView.moreIv.measuredHeight - 16.dpInt)
                    )
                }
                tracker.logMoreClick(TrackLinkName.More.i13nValue)
            }

            override fun onMinimizeClicked() {
                (parentFragment?.parentFragment as? DialogFragment)?.dialog?.window?.setWindowAnimations(
                    R.style.Animation_TripleDots_Default_Shrink
                )
                closeBehavior.onDismissFromApp()
                channelDelegate.onMinimizeClicked()
                tracker.logMinimizeClick()
            }

            override fun onTimerStopped() {
                channelDelegate.onTimerStopped()
            }

            // Passes the header timer's remaining seconds to the delegate unchanged.
            override fun onTimerUpdate(remainingSeconds: Long) {
                channelDelegate.onTimerUpdate(remainingSeconds)
            }
        }

    private val onChannelHeaderPopupEvent: ChannelHeaderPopupEventListener
    internal val onRandomProfilePickerEvent: RandomProfilePickerListener
    internal val onLotteryResultEvent: ChannelFragmentLotteryResultListener

    private val onAnnouncementEvent: AnnouncementEventListener
    internal val onMessageBubblePopupEvent: MessageBubblePopupEventListener

    private val onEditorClosed = object : FragmentCallback {
        override fun onCall(key: String, data: Any) {
            // Any editor close pops one entry off this fragment's navigation stack, whatever data
            // arrives.
            findNavController().popBackStack()
        }
    }

    private val onEditorMessageCreated = EditorMessageCreatedCallback(this)

    private val onEditorDataCreated = object : FragmentCallback {
        override fun onCall(key: String, data: Any) {
            // Only a TDSLottery is handled. It opens the lottery editor, and when the lottery has
            // an id, caches it and sends it to the draft editor as a save-lottery result.
            val lottery = data as? TDSLottery ?: return
            val factory = bubbleEditorRegistry.createLotteryBubbleEditorFactory()
            val fragment = factory.create(lottery)
            showBubbleEditor(fragment)
            lottery.id?.let { id ->
                // save lottery to cache
                viewModel.channelCache.saveCachedLottery(id, lottery)
                FragmentResultManager.setFragmentResult(
                    "REQUEST_KEY_SAVE_LOTTERY",
                    DraftBubbleEditorFragment.SaveLotteryResultArgs().apply {
                        this.eventId = id
                        this.lottery = lottery
                    }.bundle
                )
            }
        }
    }

    private val onSubmitDraftBubbles = object : FragmentCallback {
        override fun onCall(key: String, data: Any) {
            // Ignores anything that is not a submit request. Otherwise it pushes the schedule time
            // picker with the draft bubbles and the same delegate and factories.
            val request = data as? DraftBubbleEditorFragment.SubmitRequest ?: return

            val fragment = ScheduleMessageTimePickerFragment().apply {
                arguments = ScheduleMessageTimePickerFragment.FragmentArgs().apply {
                    config = createScheduleMessageTimePickerConfig()
                }.bundle
                draftBubble = DraftBubble("", request.bubbles)
                setChannelDelegate(this@ChannelFragment.channelDelegate)
                setToastPresenterFactory(this@ChannelFragment.toastPresenterFactory)
                setErrorHandlerFactory(this@ChannelFragment.errorHandlerFactory)
            }
            findNavController().push(fragment, SubmitDraftBubblesTransaction)
        }

        private fun createScheduleMessageTimePickerConfig(): ScheduleMessageTimePickerConfig {
            // In functional tests, the default time comes from test preferences, where 0 means
            // unset and gives no default date. Any other value, such as a stored epoch
            // millisecond, becomes a Calendar at that instant.
            return if (Constants.isFunctionalTest()) {
                val sharedPreferences =
                    ContextRegistry.applicationContext.getSharedPreferences("tds_testing", Context.MODE_PRIVATE)
                val defaultTime = sharedPreferences.getLong("schedule_message_default_time", 0L)
                val defaultDate =
                    if (defaultTime != 0L) Calendar.getInstance().also { it.timeInMillis = defaultTime } else null
                ScheduleMessageTimePickerConfig(channelId, defaultDateTime = defaultDate)
            } else {
                ScheduleMessageTimePickerConfig(channelId)
            }
        }
    }

    private val onEditDraftBubble = object : FragmentCallback {
        override fun onCall(key: String, data: Any) {
            // Only text and collection contents get an editor, which is pushed with the draft
            // position to update. Any other content is ignored.
            val request = data as? DraftBubbleEditorFragment.EditRequest ?: return
            val fragment = when (val content = request.content) {
                is TDSMessageContentText ->
                    bubbleEditorRegistry.createTextBubbleEditorFactory().create(content)

                is TDSMessageContentCollection ->
                    bubbleEditorRegistry.createCollectionBubbleEditorFactory().create(content)

                else -> null
            }
            if (fragment != null) {
                showBubbleEditor(
                    bubbleEditorFragment = fragment,
                    popBackTag = "DraftBubbleEditorFragment",
                    updatePosition = request.position,
                )
            }
        }
    }

    private val onRestoreLastViewedScrollTarget = object : FragmentCallback {
        override fun onCall(key: String, data: Any) {
            // Only message-id targets are restored into the scroll helper; other data is ignored.
            val messageId = data as? ScrollTarget.MessageId ?: return
            viewModel.autoScrollHelper.lastViewedScrollTarget = messageId
        }
    }

    companion object {
        val TAG: String = ChannelFragment::class.java.simpleName
    }

    fun openGroupBubbleEditor() {
        // Only broadcast channels can open it. The draft editor starts with no bubbles and opens
        // its bubble type picker at once.
        if (viewModel.channelType.value != TDSChannelType.BROADCAST) return
        val fragment = DraftBubbleEditorFragment().apply {
            arguments = DraftBubbleEditorFragment.FragmentArgs().apply {
                config = DraftBubbleEditorFragmentConfig(this@ChannelFragment.channelId, emptyList())
                openBubbleTypePickerByDefault = true
            }.bundle
            setMessageExtraDataSource(this@ChannelFragment.viewModel.extraDataSource)
            setChannelDelegate(this@ChannelFragment.channelDelegate)
        }
        findNavController().push(fragment, ChannelFragmentOpenGroupBubbleEditor)
    }

    /**
     * Each view is looked up once, when the binding is built from the inflated layout.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val channelAnnouncement: ChannelAnnouncement = get(R.id.tds_channel_announcement)
        val topBannerContainer: FrameLayout = get(R.id.tds_channel_top_banner_container)
        val emojiAnimationView: LottieAnimationView = get(R.id.tds_lottie_fragment_channel_emoji)
        val coverForegroundVg: FrameLayout = get(R.id.tds_fl_fragment_channel_cover_foreground)
        val backgroundVg: FrameLayout = get(R.id.tds_fl_fragment_channel_content_background)
        val inputPanelBlockingViewContainer: ViewGroup = get(R.id.tds_vg_fragment_channel_blocking_view_container)
        val backToBottomIv: ImageView = get(R.id.tds_iv_fragment_channel_back_to_bottom)
        val unreadCountTv: TextView = get(R.id.tds_tv_fragment_channel_unread_count)

        /**
         * Assigned once the fragment's view is created
         */
        lateinit var toastPresenter: TDSToastPresenter

        val loadingViewStub: ViewStub = get(R.id.tds_channel_loading_view_stub)
        val emptyView: EmptyView = get(R.id.tds_empty_view)
        val recyclerView: RecyclerView = get(R.id.tds_rv_fragment_channel)
    }

    /**
     * Reads through the holder, so it is valid only while a binding is attached.
     */
    override val binding get() = viewBindingHolder.binding
    override fun attachViewBinding(viewBinding: ViewBindingImpl) = viewBindingHolder.attachViewBinding(viewBinding)
    override fun detachViewBinding() = viewBindingHolder.detachViewBinding()

    /**
     * Bundle-backed arguments. onCreate requires channelId and spec, while launch origin and
     * search config are optional.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()
        var spec by ParcelableArg<TDSChannelTabUiSpec>()
        var launchFromInternal by BooleanArg()
        var navigateSearchResultConfig by ParcelableArg<NavigateSearchResultConfig>()
    }

    internal val navigateSearchResultListener = ChannelFragmentNavigateSearchResultListener(this)

    /**
     * Runs after every property initializer declared above it, and passes the fragment, still
     * under construction, to each handler object.
     */
    init {
        onMessageBubblesUpdated = MessageBubblesObserver(this)
        onChannelTypeUpdated = ChannelTypeObserver(this)
        onSendingMessagePeerBlockedOccurred = PeerBlockedOccurredHandler(this)
        progressUpdateHandler = ChannelFragmentProgressUpdateHandler(this)
        onErrorOccurred = ErrorOccurredHandler(this)
        onAdapterEvent = AdapterEventListener(this)
        onInputPanelEvent = ChannelFragmentInputPanelListener(this)
        onChannelHeaderPopupEvent = ChannelHeaderPopupEventListener(this)
        onRandomProfilePickerEvent = RandomProfilePickerListener(this)
        onLotteryResultEvent = ChannelFragmentLotteryResultListener(this)
        onAnnouncementEvent = AnnouncementEventListener(this)
        onMessageBubblePopupEvent = MessageBubblePopupEventListener(this)
    }

    /**
     * Listener for notifying the parent fragment of channel events
     */
    interface EventListener {
        fun onChannelUpdated(channel: TDSChannel)
    }

    /**
     * Null is accepted but makes the bubbleEditorRegistry getter throw when an editor is needed.
     */
    fun setBubbleEditorRegistry(registry: TDSBubbleEditorRegistry?) {
        _bubbleEditorRegistry = registry
    }

    /**
     * Must be called before onCreate, or the fragment removes itself there.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        channelDelegate = delegate
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        errorHandlerFactory = factory
    }

    /**
     * Replaces any previous blocking view. Null empties and hides the container. Needs an attached
     * binding.
     */
    fun setInputPanelBlockView(blockView: View?) {
        binding.inputPanelBlockingViewContainer.removeAllViews()
        if (blockView != null) {
            binding.inputPanelBlockingViewContainer.addView(blockView)
        }
        binding.inputPanelBlockingViewContainer.isVisible = blockView != null
    }

    fun setMessageExtraDataSource(dataSource: MessageExtraDataSource) {
        messageExtraDataSource = dataSource
    }

    /**
     * Must be set before onViewCreated, which uses it to create the toast presenter.
     */
    fun setToastPresenterFactory(factory: TDSToastPresenterFactory) {
        toastPresenterFactory = factory
    }
}
