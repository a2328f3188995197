/*
 * Hosts an editor where the user builds a list of draft message bubbles, edits or removes them,
 * and publishes them as one batch. Arguments are read in onCreateView into config, which the
 * lazily built view model needs, so nothing may touch viewModel before that. onViewCreated wires
 * the toolbar, the publish button and a RecyclerView that mirrors viewModel.displayDraftBubbles.
 * New or changed drafts and saved lotteries come back as fragment results under two request keys
 * and go to the view model or to channelCache. Edit and publish requests leave through
 * FragmentEventHub as ON_EDIT and ON_SUBMIT.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.config.DraftBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultListener
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.DraftBubbleViewModel
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.toFileOrNull
import java.io.File

class DraftBubbleEditorFragment : Fragment(),
    ViewBindingHolder<DraftBubbleEditorFragment.ViewBindingImpl> by DefaultViewBindingHolder() {

    // Data
    private lateinit var config: DraftBubbleEditorFragmentConfig
    /**
     * Copied from the arguments in onCreateView and consumed once at the end of onViewCreated, so
     * the picker opens at most once per view creation.
     */
    private var requestOpenBubbleTypePicker: Boolean = false
    /**
     * Lateinit: setChannelDelegate must run before the user taps add on an empty list, or reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var channelDelegate: TDSChannelDelegate
    /**
     * When null, requestExtra returns at once and campaign bubbles are never given their extra
     * data.
     */
    private var messageExtraDataSource: MessageExtraDataSource? = null
    /**
     * Starts with a blank TDSChannel as current channel; it is handed to the adapter and also
     * stores campaign extras and lotteries saved by this fragment.
     */
    internal val channelCache: ChannelCache = ChannelCache().apply {
        setCurrentChannel(TDSChannel())
    }

    /**
     * Reached only from the REQUEST_KEY_SAVE_LOTTERY branch of fragmentResultListener.
     */
    private fun saveCachedLottery(eventId: String, lottery: TDSLottery) {
        channelCache.saveCachedLottery(eventId, lottery)
    }

    /**
     * Set to true when a campaign extra load starts and back to false on either success or
     * failure.
     */
    internal val isLoadingDataSource = MutableLiveData<Boolean>(false)

    /**
     * Runs during construction, so the busy resource is tied to the flag before any view exists;
     * outside functional tests nothing is registered.
     */
    init {
        // Expose the loading state as a busy resource for functional tests
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoadingDataSource").busyOn(isLoadingDataSource, true)
            }
        }
    }

    /**
     * Holds the list view looked up once per view; attached in onViewCreated and detached in
     * onDestroyView.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val recyclerView = get<RecyclerView>(R.id.tds_draft_bubbles)
    }

    // UI
    private lateinit var bubbleAdapter: MessageBubbleListAdapter

    /**
     * Of these callbacks only requestExtra, onBubbleAddClicked, onDraftEditClicked and
     * onDraftRemoveClicked act; onBubbleLongClicked returns true and the rest ignore their input.
     */
    private val onAdapterEvent = object : MessageBubbleListAdapter.EventListener {


        override fun requestUserInfo(bubble: MessageBubble) {
            // no-op
        }

        override fun requestExtra(bubble: MessageBubble) {
            // Non-campaign bubbles and a missing data source both end the request without touching
            // the loading flag.
            val campaign = (bubble.message?.content as? TDSMessageContentCampaign) ?: return
            val campaignDataSource = messageExtraDataSource?.campaignDataSource ?: return
            isLoadingDataSource.value = true
            campaignDataSource.loadCampaignMessageExtra(
                campaign,
                object : TDSCallback<TDSCampaignMessageExtra> {
                    override fun onSuccess(response: TDSCampaignMessageExtra) {
                        // The extra is cached before notifying, so the rebind that follows finds
                        // it in channelCache.
                        channelCache.saveCachedCampaignExtra(campaign, response)
                        val recyclerView = binding.recyclerView
                        if (recyclerView.isComputingLayout) {
                            // The adapter must not be notified while the RecyclerView computes its layout,
                            // so defer the notification.
                            recyclerView.post {
                                bubbleAdapter.notifyDataSetChanged()
                            }
                        } else {
                            bubbleAdapter.notifyDataSetChanged()
                        }
                        // Cleared after the notification is issued or posted, not after it runs.
                        isLoadingDataSource.value = false
                    }

                    override fun onFailure(throwable: Throwable) {
                        // Failures are only logged; the bubble stays without its extra and the
                        // loading flag is still reset.
                        TDSLog.e(TAG, throwable.getStackTraceString())
                        isLoadingDataSource.value = false
                    }
                }
            )
        }

        override fun requestReplySpec(bubble: MessageBubble) {

        }

        override fun onAvatarClicked(bubble: MessageBubble) {

        }

        override fun onBubbleListingDataBound(bubble: MessageBubble) {

        }

        override fun onBubbleListingClicked(bubble: MessageBubble) {

        }

        override fun onBubbleListingAddToCartClicked(bubble: MessageBubble) {

        }

        override fun onBubbleCollectionBlockClicked(
            block: TDSMessageContentCollection.Block,
            bubble: MessageBubble
        ) {

        }

        override fun onBubbleCampaignClicked(bubble: MessageBubble) {

        }

        override fun onBubbleCampaignKeyActionClicked(bubble: MessageBubble) {

        }

        // Returning true reports the long click as handled, so no further long-click handling
        // follows.
        override fun onBubbleLongClicked(
            bubble: MessageBubble,
            messageBubbleView: ViewGroup,
            x: Int,
            y: Int
        ): Boolean = true

        override fun onSwipeToReplyMessage(bubble: MessageBubble) {
        }

        override fun onBubbleOrderClicked(bubble: MessageBubble) {

        }

        override fun onBubbleImageClicked(bubble: MessageBubble) {

        }

        override fun onBubbleDownloadClicked(bubble: MessageBubble) {

        }

        override fun onBubbleAnalyticsClicked(bubble: MessageBubble) {

        }

        override fun onBubbleRemoveClicked(bubble: MessageBubble) {

        }

        override fun onLotteryKeyActionClicked(lottery: TDSLottery) {
        }

        override fun onBubbleRetryClicked(bubble: MessageBubble) {

        }

        override fun onReplyMessageViewClicked(replyMsgId: String) {
        }

        override fun onBubbleAddClicked() {
            // A null list counts as empty; only then may the delegate intercept the empty-state
            // button, and a true result skips the picker. With drafts present the picker always
            // opens.
            if (viewModel.displayDraftBubbles.value.orEmpty().isEmpty()) {
                // Empty state button clicked
                if (channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton)) {
                    return
                }
            }

            BubbleEditorPickerFragment.show(childFragmentManager, config.channelId)
        }

        override fun onDraftEditClicked(bubble: MessageBubble, position: Int) {
            // Bubbles without a message are ignored; otherwise the content and its adapter
            // position go out as an EditRequest under ON_EDIT.
            val content = bubble.message?.content ?: return
            FragmentEventHub.call(
                event = ON_EDIT,
                arg = EditRequest(
                    content = content,
                    position = position
                )
            )
        }

        override fun syncVideoState(position: Int) {
        }

        override fun onLotteryEmojiClicked(
            type: TDSEmojiType,
            bubble: MessageBubble,
            isOverTime: Boolean
        ) {
        }

        override fun onLinkClicked(url: String) {
        }

        override fun onDraftRemoveClicked(bubble: MessageBubble, position: Int) {
            // The draft is removed from the view model first; the bubble it returns is then used
            // to delete any local media it referenced.
            removeMediaCache(
                bubble = viewModel.removeDraftBubbleAt(position)
            )
        }

        private fun removeMediaCache(bubble: MessageBubble) {
            // Videos resolve their local URI to a file, images use their local path and need the
            // file to exist; other content has no local media to delete.
            when (val content = bubble.message?.content) {
                is TDSMessageContentVideo -> {
                    content.localVideoUriOrNull?.toFileOrNull()?.let {
                        removeFile(it)
                    }
                }
                is TDSMessageContentImage -> {
                    val file = File(content.localImagePath.orEmpty())
                    if (file.exists()) {
                        removeFile(file)
                    }
                }
                else -> {
                    /* no-op */
                }
            }
        }

        // Deletes the file only if it lives in the media upload cache directory
        private fun removeFile(file: File) {
            // listFiles keeps only entries whose path string equals file.path, so the delete runs
            // only for a file inside the cache directory. The compare is textual: a path reaching
            // the same file through other segments does not match, and a null listing also skips
            // the delete.
            MediaUploader.cacheDirectory.listFiles { f ->
                file.path == f?.path
            }.let { files ->
                if (!files.isNullOrEmpty()) {
                    file.delete()
                }
            }
        }

        override fun onBubbleEventActionClicked(
            action: TDSMessageContentEvent.Action,
            event: TDSMessage.Event,
            linkedChannelId: String,
            linkedMsgId: String
        ) {
            /* no-op */
        }
    }

    // ViewModel
    private val viewModel: DraftBubbleViewModel by viewModels {
        // viewModels builds this on first access, which happens in onViewCreated after
        // onCreateView has set config.
        DraftBubbleViewModel.Factory(
            config
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws without arguments, and a missing config fails with an
        // IllegalStateException.
        return requireArguments().let { bundle ->
            val args = FragmentArgs(bundle)
            this.config = args.config ?: error("missing hostConfig")
            this.requestOpenBubbleTypePicker = args.openBubbleTypePickerByDefault
            // Clears the flag in the arguments right after reading it, so a later creation of this
            // view does not open the picker again.
            args.openBubbleTypePickerByDefault = false
            inflater.inflate(R.layout.tds_fragment_draft_bubble_editor, container, false)
        }
    }

    override fun onDestroyView() {
        // The binding is detached before super so it no longer points at views being torn down.
        detachViewBinding()
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Every view this fragment inflates uses a context with the TDS style applied.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first, because the code below reads binding.recyclerView.
        attachViewBinding(ViewBindingImpl(view))

        // -- Toolbar --
        view.findViewById<Toolbar>(R.id.tds_toolbar).setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // -- Primary (publish) button --
        val primaryButton: Button = view.findViewById(R.id.tds_primary_button)
        // Publishes draftBubblesWithoutFooter, not the displayed list, as a SubmitRequest under
        // ON_SUBMIT.
        primaryButton.setOnClickListener {
            FragmentEventHub.call(
                event = ON_SUBMIT,
                arg = SubmitRequest(
                    bubbles = viewModel.draftBubblesWithoutFooter
                )
            )
        }

        // -- RecyclerView --
        viewModel.displayDraftBubbles.observe(viewLifecycleOwner) { bubbles ->
            bubbleAdapter.submitList(bubbles) {
                // Apply scroll target if exists
                viewModel.consumeScrollTargetIfExists(binding.recyclerView)
            }

            // Publish is enabled only when some bubble has a message; a list whose bubbles all
            // lack one leaves it disabled. The observer is added before bubbleAdapter is assigned,
            // which works because LiveData only delivers once the view lifecycle has started.
            primaryButton.isEnabled = bubbles.any { it.message != null }
        }

        binding.recyclerView.apply {
            // Vertical and not reversed, so drafts show top to bottom in list order.
            layoutManager = LinearLayoutManager(this@DraftBubbleEditorFragment.context, RecyclerView.VERTICAL, false)
            // The spec uses SESSION timestamp mode to avoid unneeded timestamps on drafts.
            bubbleAdapter = MessageBubbleListAdapter(
                viewLifecycleOwnerLiveData,
                channelCache,
                null,
                onAdapterEvent,
                // avoid unnecessary timestamp
                TDSChannelTabUiSpec(bubbleStyle = TDSBubbleStyle(), timestampDisplayMode = TDSTimestampDisplayMode.SESSION)
            )
            adapter = bubbleAdapter
        }

        // -- FragmentResult --
        FragmentResultManager.setFragmentResultListener(
            requestKey = REQUEST_KEY_CREATE_DRAFT_MESSAGE,
            owner = this,
            listener = fragmentResultListener
        )

        // Both keys share one listener, which branches on requestKey.
        FragmentResultManager.setFragmentResultListener(
            requestKey = REQUEST_KEY_SAVE_LOTTERY,
            owner = this,
            listener = fragmentResultListener
        )

        // -- Extra --
        if (requestOpenBubbleTypePicker) {
            // Reset right after showing so the picker is requested once per view creation.
            BubbleEditorPickerFragment.show(childFragmentManager, config.channelId)
            requestOpenBubbleTypePicker = false
        }
    }

    /**
     * Owned by this fragment and registered for both request keys in onViewCreated.
     */
    private val fragmentResultListener = object : FragmentResultListener {
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            when (requestKey) {
                REQUEST_KEY_CREATE_DRAFT_MESSAGE -> {
                    val createDraftMessageResultArgs = CreateDraftMessageResultArgs(result)
                    // -1 means a new draft: for example updatePosition 2 replaces the third
                    // bubble, while -1 appends at the end. A result without a message is dropped.
                    val updatePosition = createDraftMessageResultArgs.updatePosition
                    val message = createDraftMessageResultArgs.message ?: return
                    if (updatePosition != -1) {
                        viewModel.updateBubble(
                            position = updatePosition,
                            bubble = MessageBubble.createDraftBubble(message)
                        )
                    } else {
                        viewModel.appendBubble(
                            MessageBubble.createDraftBubble(message)
                        )
                    }
                }
                // Either value missing returns early, so nothing is cached unless both eventId and
                // lottery arrived.
                REQUEST_KEY_SAVE_LOTTERY -> {
                    val saveLotteryResultArgs = SaveLotteryResultArgs(result)
                    saveCachedLottery(
                        eventId = saveLotteryResultArgs.eventId ?: return,
                        lottery = saveLotteryResultArgs.lottery ?: return
                    )
                }
            }
        }
    }

    /**
     * Must be called before the user can tap add on an empty list, since channelDelegate is
     * lateinit.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        this.channelDelegate = delegate
    }

    /**
     * Passing null turns off loading of campaign extras.
     */
    fun setMessageExtraDataSource(messageExtraDataSource: MessageExtraDataSource?) {
        this.messageExtraDataSource = messageExtraDataSource
    }

    /**
     * Payload of ON_EDIT: the draft content and its position in the displayed list.
     */
    class EditRequest(
        val content: TDSMessageContent,
        val position: Int
    )

    /**
     * Payload of ON_SUBMIT, holding the drafts to publish in display order.
     */
    class SubmitRequest(
        val bubbles: List<MessageBubble>
    )

    /**
     * Read in onCreateView; config is required, and the picker flag is cleared back in the same
     * bundle after reading.
     */
    class FragmentArgs(
        bundle: Bundle = Bundle()
    ) : BundleArgs(bundle) {
        /**
         * [DraftBubbleEditorFragmentConfig]
         */
        var config by ParcelableArg<DraftBubbleEditorFragmentConfig>()

        /**
         * Pass true to show [BubbleEditorPickerFragment] at first.
         */
        var openBubbleTypePickerByDefault: Boolean by BooleanArg()
    }

    /**
     * Result under REQUEST_KEY_CREATE_DRAFT_MESSAGE; updatePosition -1 asks for an append instead
     * of a replace.
     */
    class CreateDraftMessageResultArgs(
        bundle: Bundle = Bundle()
    ) : BundleArgs(bundle) {
        var updatePosition: Int by IntArg()
        var message: TDSMessage? by ParcelableArg()
    }

    /**
     * Result under REQUEST_KEY_SAVE_LOTTERY; both fields must be present for the lottery to be
     * cached.
     */
    class SaveLotteryResultArgs(
        bundle: Bundle = Bundle()
    ) : BundleArgs(bundle) {
        var eventId: String? by StringArg()
        var lottery: TDSLottery? by ParcelableArg()
    }

    companion object {
        /**
         * Also serves as the log tag and as the busy-resource name; the event names derive from
         * it, for example ON_EDIT is "DraftBubbleEditorFragment.onEdit".
         */
        const val TAG = "DraftBubbleEditorFragment"

        const val ON_EDIT = "$TAG.onEdit"
        const val ON_SUBMIT = "$TAG.onSubmit"

        const val REQUEST_KEY_CREATE_DRAFT_MESSAGE = "REQUEST_KEY_CREATE_DRAFT_MESSAGE"
        const val REQUEST_KEY_SAVE_LOTTERY = "REQUEST_KEY_SAVE_LOTTERY"
    }
}
