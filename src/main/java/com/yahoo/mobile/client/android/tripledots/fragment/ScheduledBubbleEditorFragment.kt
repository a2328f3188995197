/*
 * Shows a read-only preview of the messages in one scheduled bubble, with its planned send time
 * and a button that deletes the whole scheduled bubble. The host must call the setters for the
 * bubble, the channel delegate and the toast presenter factory before the view is created, and the
 * arguments must hold a channel id and a spec. onViewCreated wires the toolbar, the cancel dialog,
 * the time label, the list adapter and the optional video autoplay, then submits the messages.
 * Adapter events go to the channel delegate or are handled here (slideshow, video, campaign
 * extras). A confirmed delete runs through ChannelViewModel; on success it posts a refresh result
 * and pops back.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModelFactory
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.holder.VideoBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.manager.AutoPlayManager
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.MessageBubbleUtils
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import com.yahoo.mobile.client.android.tripledots.utils.triggerUrlIntent
import kotlinx.coroutines.launch

class ScheduledBubbleEditorFragment :
    Fragment(),
    ViewBindingHolder<ScheduledBubbleEditorFragment.ViewBindingImpl> by DefaultViewBindingHolder(),
    ImageSlideshowFragment.EventListener {

    /**
     * Bundle-backed arguments. onViewCreated requires channelId, and spec is required the first
     * time viewModel is read; either one missing throws IllegalStateException.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var spec: TDSChannelTabUiSpec? by ParcelableArg()
    }

    /**
     * Binds the list and inflates the loading stub at once. The loading view starts hidden and is
     * shown only while a delete request is running.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val recyclerView: RecyclerView = R.id.tds_scheduled_bubbles.get()
        val loadingView: View = R.id.tds_loading_view_stub.get<ViewStub>().inflate().apply {
            visibility = View.GONE
        }
    }

    /**
     * Must be set through setScheduledBubble before onViewCreated, because the time label and the
     * list both read it there; unset, it throws UninitializedPropertyAccessException.
     */
    internal lateinit var scheduledBubble: ScheduledBubble
    /**
     * Optional; when null, campaign extras are never requested and the view model factory gets
     * null.
     */
    internal var messageExtraDataSource: MessageExtraDataSource? = null

    /**
     * Receives most of the adapter's click events and the slideshow's download requests; it must
     * be set before the view is created.
     */
    internal lateinit var channelDelegate: TDSChannelDelegate

    lateinit var onDraftSaved: () -> Unit

    private lateinit var channelId: String

    /**
     * Created again for each view in onViewCreated, attached to that fragment's root view.
     */
    private lateinit var toastPresenter: TDSToastPresenter
    internal lateinit var toastPresenterFactory: TDSToastPresenterFactory

    fun setScheduledBubble(bubble: ScheduledBubble) {
        scheduledBubble = bubble
    }

    fun setMessageExtraDataSource(source: MessageExtraDataSource?) {
        messageExtraDataSource = source
    }

    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        channelDelegate = delegate
    }

    fun setToastPresenterFactory(toastPresenterFactory: TDSToastPresenterFactory) {
        this.toastPresenterFactory = toastPresenterFactory
    }

    /**
     * Called by the child ImageSlideshowFragment that openImageSlideShow shows; the download goes
     * to the channel delegate.
     */
    override fun onImageDownloadClicked(imageUrl: String) {
        channelDelegate.onImageDownloadClicked(imageUrl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.tds_fragment_scheduled_bubble_editor, container, false)

    /**
     * Drops the binding before the view is torn down, so nothing keeps references to the destroyed
     * views.
     */
    override fun onDestroyView() {
        detachViewBinding()
        super.onDestroyView()
    }

    /**
     * Wraps the inflater's context with the TDS style so every view inflated by this fragment
     * picks up that theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * save the view binding
         */
        attachViewBinding(ViewBindingImpl(view))
        /**
         * setup toolbar
         */
        toastPresenter = toastPresenterFactory.create(view as ViewGroup)
        // Read here and not at construction, so a missing id fails when the view is built. It must
        // be set before viewModel is first read, because the view model factory captures it.
        channelId = checkNotNull(FragmentArgs(requireArguments()).channelId) { "channelId is null" }
        view.findViewById<Toolbar>(R.id.tds_toolbar).apply {
            setNavigationOnClickListener {
                // Leaves the editor without changing anything.
                findNavController().popBackStack()
            }
        }

        /**
         * setup schedule time info and cancel button
         */
        view.findViewById<Button>(R.id.tds_cancel_scheduled_bubble).apply {
            setOnClickListener {
                // Asks for confirmation first; only the positive button in cancelDialogListener
                // starts the delete.
                dialogFactory.createDialogueBuilder(requireThemedContext())
                    .setTitle(string(R.string.tds_pending_bubble_delete_confirm_title))
                    .setSubtitle(string(R.string.tds_pending_bubble_delete_confirm_content))
                    .setPositiveButtonText(string(R.string.tds_btn_ok))
                    .setNegativeButtonText(string(R.string.tds_btn_cancel))
                    .setGroupActionButtonClickListener(cancelDialogListener)
                    .build()
                    .show(childFragmentManager, this@ScheduledBubbleEditorFragment.tag)
            }
        }

        view.findViewById<TextView>(R.id.tds_schedule_time).apply {
            // The send time is converted to seconds, then formatted as year-month-day hour-minute
            // and inserted into the localized label.
            text = string(
                R.string.tds_schedule_time,
                scheduledBubble.timeToSend().toSeconds().toTimeText(TDSDateTimeFormat.YMDHM)
            )
        }

        /**
         * setup list view
         */
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(
                this@ScheduledBubbleEditorFragment.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            // The adapter gets its own spec with the default bubble style and SESSION timestamps,
            // not the spec from the arguments. It is also stored in the fragment's adapter field
            // for later use.
            adapter = MessageBubbleListAdapter(
                viewLifecycleOwnerLiveData,
                channelCache,
                null,
                onAdapterEvent,
                TDSChannelTabUiSpec(
                    bubbleStyle = TDSBubbleStyle(),
                    timestampDisplayMode = TDSTimestampDisplayMode.SESSION
                )
            ).also { this@ScheduledBubbleEditorFragment.adapter = it }
            // Autoplay exists only when a video component is configured. Otherwise autoPlayManager
            // stays null, and every later video call becomes a no-op through the safe call.
            TDSEnvironment.config.videoComponent?.also {
                // Functional test runs take the autoplay choice from preferences; normal runs ask
                // the behavior delegate.
                val shouldAutoPlay: () -> Boolean = if (Constants.isFunctionalTest()) {
                    PreferenceUtils::getTestAutoPlayOption
                } else {
                    TDSEnvironment.config.behaviorDelegate::shouldAutoPlay
                }
                autoPlayManager = AutoPlayManager(
                    requireThemedContext(),
                    viewLifecycleOwner.lifecycle,
                    it,
                    binding.recyclerView,
                    this@ScheduledBubbleEditorFragment.adapter,
                    shouldAutoPlay
                ).apply {
                    // The preview is treated as a broadcast channel, matching the session grouping
                    // used in loadScheduledBubbles.
                    notifyChannelTypeUpdated(channelId, TDSChannelType.BROADCAST)
                }
                // Video taps are routed to onVideoBubbleClicked only when an autoplay manager
                // exists to handle them.
                eventHub(this@ScheduledBubbleEditorFragment.adapter) {
                    setOnClickListener(VideoBubbleViewHolder::class.java, onVideoBubbleClicked)
                }
            }
        }
        // Runs last, because it needs the adapter and the optional autoplay manager created above.
        loadScheduledBubbles()
    }

    /**
     * Assigned in onViewCreated; loadScheduledBubbles and requestExtra depend on it being set.
     */
    private lateinit var adapter: MessageBubbleListAdapter

    /**
     * Opens a full-screen viewer with a save button. Save taps come back through
     * onImageDownloadClicked.
     */
    private fun openImageSlideShow(imageUrl: String) {
        ImageSlideshowFragment().apply {
            arguments = ImageSlideshowFragment.FragmentArgs().apply {
                url = imageUrl
                showSaveButton = true
            }.bundle
        }.show(childFragmentManager, ImageSlideshowFragment::class.java.simpleName)
    }

    /**
     * Built on first access. The factory reads channelId and the argument spec at that moment, so
     * the first access must come after onViewCreated has set channelId.
     */
    private val viewModel: ChannelViewModel by viewModels<ChannelViewModel> {
        ChannelViewModelFactory(
            channelId,
            messageExtraDataSource,
            channelDelegate,
            checkNotNull(FragmentArgs(requireArguments()).spec) { "spec is null" },
            ChannelTracker(lifecycle),
            TelemetryTracker()
        )
    }

    /**
     * Holds a blank current channel for the adapter and stores the campaign extras that
     * requestExtra loads.
     */
    private val channelCache = ChannelCache().apply {
        setCurrentChannel(TDSChannel())
    }

    private var autoPlayManager: AutoPlayManager? = null

    /**
     * Each message is copied with isSentByMe set to true and wrapped with SENT status, so every
     * bubble renders as an outgoing message that has already been sent. Session positions are
     * computed on the mapped list before it is submitted. The trailing block runs once the list is
     * committed, so scrolling targets real rows. For example, three messages scroll to position 2.
     */
    private fun loadScheduledBubbles() {
        adapter.submitList(scheduledBubble.messages().map { message ->
            MessageBubble(message.copy(isSentByMe = true), MessageBubble.SendingStatus.SENT)
        }.apply {
            // Marks each bubble's place in its session using broadcast grouping; this affects how
            // adjacent bubbles are drawn.
            with(MessageBubbleUtils) { setupSessionPositions(TDSChannelType.BROADCAST) }
        }) {
            binding.recyclerView.scrollToPosition(scheduledBubble.messages().lastIndex)
            // Waits until the lifecycle reaches STARTED, so the last video only starts playing
            // when the screen is visible.
            lifecycleScope.launchWhenStarted {
                autoPlayManager?.playVideoAtLast()
            }
        }
    }

    /**
     * Sends the ids of the bubble's messages and skips any message without an id. On success it
     * sets a fragment result under TAG with need_refresh true, shows a toast, closes the dialog
     * and pops back. On failure it hides the loading view and shows an error, but leaves the
     * dialog open so the user can try again.
     */
    private fun deleteScheduledMessagesFromJuiker(alertDialog: Dialog?) {
        viewModel.deleteScheduleMessage(scheduledBubble.messages().mapNotNull { it.messageId }).observe(viewLifecycleOwner) { success ->
            if (success) {
                FragmentResultManager.setFragmentResult(TAG, Bundle().apply {
                    putBoolean("need_refresh", true)
                })
                toastPresenter.showToast(TDSToastType.SUCCESS, string(R.string.tds_pending_bubble_delete_success))
                alertDialog?.dismiss()
                findNavController().popBackStack()
            } else {
                binding.loadingView.visibility = View.GONE
                toastPresenter.showToast(TDSToastType.ERROR, string(R.string.tds_pending_bubble_delete_failure))
            }
        }
    }

    /**
     * Adapter callbacks for the preview. Actions that make no sense for a pending bubble, such as
     * replies, drafts, retries and lotteries, are left empty.
     */
    private val onAdapterEvent = object : MessageBubbleListAdapter.EventListener {
        override fun onBubbleAddClicked() {
            channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton)
        }

        override fun onBubbleCampaignClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleCampaignClicked: $bubble")
            bubble.message?.also {
                channelDelegate.onCampaignMessageClicked(it)
            }
        }

        override fun onBubbleCampaignKeyActionClicked(bubble: MessageBubble) {
            // do nothing
        }

        override fun onAvatarClicked(bubble: MessageBubble) {
            // do nothing
        }

        override fun onBubbleCollectionBlockClicked(block: TDSMessageContentCollection.Block, bubble: MessageBubble) {
            bubble.message?.also {
                channelDelegate.onCollectionMessageBlockClicked(block, it)
            }
        }

        // The download URL comes from the image's origin or the video's source. Other content
        // types, or a missing URL, do nothing.
        override fun onBubbleDownloadClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleDownloadClicked $bubble")
            val content = bubble.message?.content
            val url = when (content) {
                is TDSMessageContentImage -> content.origin?.url
                is TDSMessageContentVideo -> content.src?.url
                else -> null
            }
            if (url != null) {
                if (content is TDSMessageContentImage) {
                    channelDelegate.onImageDownloadClicked(url)
                } else if (content is TDSMessageContentVideo) {
                    channelDelegate.onVideoDownloadClicked(url)
                }
            }
        }

        override fun onSwipeToReplyMessage(bubble: MessageBubble) {
        }

        override fun onBubbleEventActionClicked(
            action: TDSMessageContentEvent.Action,
            event: TDSMessage.Event,
            linkedChannelId: String,
            linkedMsgId: String
        ) {
        }

        override fun onBubbleAnalyticsClicked(bubble: MessageBubble) {
            // do nothing
        }

        // Only image content opens the slideshow, and only when it has an origin URL.
        override fun onBubbleImageClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleImageClicked $bubble")
            bubble.message?.also {
                when (val content = it.content) {
                    is TDSMessageContentImage ->
                        content.origin?.url?.also { url -> openImageSlideShow(url) }
                    else -> {
                    }
                }
            }
        }

        // The tap is ignored when click events are disabled. The blocked-channel check runs in a
        // view model coroutine before the add-to-cart is forwarded.
        override fun onBubbleListingAddToCartClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleListingAddToCartClicked $bubble")
            bubble.message?.also {
                if (viewModel.isClickEventEnabled()) {
                    viewModel.viewModelScope.launch {
                        if (!viewModel.isChannelBlocked()) {
                            channelDelegate.onProductMessageAddToCartClicked(it)
                        }
                    }
                }
            }
        }

        override fun onBubbleListingClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleListingClicked $bubble")
            bubble.message?.also {
                channelDelegate.onProductMessageClicked(it)
            }
        }

        override fun onBubbleListingDataBound(bubble: MessageBubble) {
            // do nothing
        }

        override fun onBubbleLongClicked(bubble: MessageBubble, messageBubbleView: ViewGroup, x: Int, y: Int): Boolean {
            return super.onBubbleLongClicked(bubble, messageBubbleView, x, y)
        }

        override fun onBubbleOrderClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleOrderClicked $bubble")
            bubble.message?.also {
                channelDelegate.onOrderMessageClicked(it)
            }
        }

        override fun onBubbleRemoveClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleRemoveClicked $bubble")
            // Handled by the view model; the list submitted to this adapter is not changed here.
            viewModel.removeMessageBubble(bubble)
        }

        override fun onDraftEditClicked(bubble: MessageBubble, position: Int) {
            // do nothing
        }

        override fun onDraftRemoveClicked(bubble: MessageBubble, position: Int) {
            // do nothing
        }

        override fun onBubbleRetryClicked(bubble: MessageBubble) {
            // do nothing
        }

        // The delegate returns true when it handled the link; otherwise the URL is opened with an
        // intent.
        override fun onLinkClicked(url: String) {
            if (!channelDelegate.onUrlClicked(url)) {
                triggerUrlIntent(url)
            }
        }

        // Extras are loaded only for campaign content, and only if a campaign data source is
        // present. Failures are just logged.
        override fun requestExtra(bubble: MessageBubble) {
            val content = bubble.message?.content
            if (content is TDSMessageContentCampaign) {
                messageExtraDataSource?.campaignDataSource?.loadCampaignMessageExtra(
                    content,
                    object : TDSCallback<TDSCampaignMessageExtra> {
                        override fun onFailure(throwable: Throwable) {
                            TDSLog.e(TAG, throwable.stackTraceString)
                        }

                        override fun onSuccess(response: TDSCampaignMessageExtra) {
                            // Cached first so that the rebind below can read the extra from
                            // channelCache.
                            channelCache.saveCachedCampaignExtra(content, response)
                            binding.recyclerView.apply {
                                // RecyclerView does not allow adapter notifications during a
                                // layout pass, so the refresh is posted until after the pass in
                                // that case.
                                if (isComputingLayout) {
                                    post {
                                        this@ScheduledBubbleEditorFragment.adapter.notifyDataSetChanged()
                                    }
                                } else {
                                    this@ScheduledBubbleEditorFragment.adapter.notifyDataSetChanged()
                                }
                            }
                        }
                    })
            }
        }

        override fun requestReplySpec(bubble: MessageBubble) {
            // do nothing
        }

        override fun requestUserInfo(bubble: MessageBubble) {
            // do nothing
        }

        override fun onLotteryKeyActionClicked(lottery: TDSLottery) {
            // do nothing
        }

        override fun onLotteryEmojiClicked(type: TDSEmojiType, bubble: MessageBubble, isOverTime: Boolean) {
            // do nothing
        }

        // Posted so the video state is synced after the current layout work has finished.
        override fun syncVideoState(position: Int) {
            binding.recyclerView.post {
                autoPlayManager?.syncVideoStateAt(position)
            }
        }

        override fun onReplyMessageViewClicked(replyMsgId: String) {
            // do nothing
        }
    }

    /**
     * Handles taps inside video bubbles using the holder's current adapter position. A tap on the
     * container or the play icon opens the video if it is already playing there; otherwise it
     * starts playback at that position. The mute button toggles that position's video.
     */
    private val onVideoBubbleClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val position = event.holder.adapterPosition
            autoPlayManager?.also {
                when (event.view.id) {
                    R.id.tds_cl_message_bubble_video_container, R.id.tds_iv_message_bubble_video_play ->
                        if (it.isPlayingVideoAt(position)) {
                            it.openVideoAt(position)
                        } else {
                            it.playVideoAt(position, false)
                        }
                    R.id.tds_ib_message_bubble_video_mute ->
                        it.muteVideoAt(position)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Created on first use by the cancel button.
     */
    private val dialogFactory: DialogueFactory by lazy {
        DialogueFactory()
    }

    /**
     * The negative button only closes the dialog. The positive button shows the loading view, then
     * starts the delete and passes the dialog along so it can be closed on success.
     */
    private val cancelDialogListener = object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
        override fun onNegativeButtonClicked(dialog: Dialog?) {
            dialog?.dismiss()
        }

        override fun onPositiveButtonClicked(dialog: Dialog?) {
            binding.loadingView.visibility = View.VISIBLE
            deleteScheduledMessagesFromJuiker(dialog)
        }
    }

    companion object {
        /**
         * Used as the log tag and as the key of the refresh result set after a successful delete.
         */
        const val TAG = "ScheduledBubbleEditorFragment"
    }
}
