/*
 * Decides how each chat MessageBubble in a channel list is drawn and binds it, either in full or
 * through partial payloads. toAdapterViewType builds a TDSMessageAdapterViewType from the bubble's
 * sending status, width config, sender and content class. getItemViewType caches that object in a
 * SparseArray under its int id, because onCreateViewHolder receives only the id and must look the
 * object up to choose a custom holder or a ViewHolderFactory method. A full bind calls the
 * WrapperBubbleViewHolder bind and then the content-specific bind. Payload binds handle highlight,
 * progress, read-count and video player events. Diffing relies on each bubble's isDirty flag,
 * which a full bind clears.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.AutoMsg
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.AutoQna
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.BubbleEditorFooter
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Campaign
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Collection
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Event
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Image
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Listing
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Order
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.PresentType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.SenderType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Sticker
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.System
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Text
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Unsupported
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoMsgBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoQnaBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CampaignBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CollectionBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CommonBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CustomBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.EditorFooterBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.EventBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.ImageBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.ListingBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.OrderBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.PreviewBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.StickerBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.SystemBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.TextBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.VideoBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.payload.AttachVideoPlayerPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.DetachVideoPlayerPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightItemPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyProgressUpdatePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoMutePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnErrorPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnFinishedPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnPausePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnPreparePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnResumePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoUnMutePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateMessageReadCountPayload
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.holder.CampaignBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.CollectionBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.CustomBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.EditorFooterBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.EventBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ImageBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ListingBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.OrderBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.PreviewBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.StickerBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SystemBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.TextBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.VideoBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.WrapperBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoMsg
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

/**
 * Works out the present type first and then the sender type, and pairs both with a variant chosen
 * by the content class. For example, a DRAFT bubble with config.showAsFullWidth gets
 * FULL_WIDTH_IN_DRAFT, and a DRAFT bubble without it gets DEFAULT_IN_DRAFT. System content ignores
 * both types, and content the `when` does not match falls back to BubbleEditorFooter or
 * Unsupported.
 */
internal fun MessageBubble.toAdapterViewType(): TDSMessageAdapterViewType {

    val isCardStyle = sendingStatus == MessageBubble.SendingStatus.ATTACHED
    val isDraftStyle = sendingStatus == MessageBubble.SendingStatus.DRAFT

    // Full width is checked before ATTACHED, so an attached bubble configured as full width
    // becomes FULL_WIDTH and never ATTACHED.
    val presentType = when {
        config.showAsFullWidth -> if (isDraftStyle) PresentType.FULL_WIDTH_IN_DRAFT else PresentType.FULL_WIDTH
        isCardStyle -> PresentType.ATTACHED
        isDraftStyle -> PresentType.DEFAULT_IN_DRAFT
        else -> PresentType.DEFAULT
    }

    // Event messages always count as OTHERS, even when isSentByMe is true.
    val senderType = when {
        isSentByMe && !isEventMessage -> SenderType.ME
        else -> SenderType.OTHERS
    }

    // A null message gives null content, which lands in the else branch: BubbleEditorFooter when
    // addMessageSpec is non-null, otherwise Unsupported. Video becomes Unsupported when no
    // videoComponent is configured. A Collection with a null theme falls back to the theme id "1".
    return when (val content = message?.content) {
        is TDSMessageContentText -> Text(presentType, senderType)
        is TDSMessageContentImage -> Image(presentType, senderType)
        is TDSMessageContentSticker -> Sticker(presentType, senderType)
        is TDSMessageContentListing -> Listing(presentType, senderType)
        is TDSMessageContentOrder -> Order(presentType, senderType)
        is TDSMessageContentAutoQna -> AutoQna(presentType, senderType)
        is TDSMessageContentAutoMsg -> if (content.richContent?.content is TDSMessageContentText) {
            // An auto message gets its own view type only when its rich content is text; any other
            // rich content, or null, falls back to Unsupported.
            AutoMsg(presentType, senderType)
        } else {
            Unsupported
        }
        is TDSMessageContentSystem -> System
        is TDSMessageContentVideo ->
            if (TDSEnvironment.config.videoComponent == null) Unsupported
            else TDSMessageAdapterViewType.Video(presentType, senderType)
        is TDSMessageContentCollection -> Collection(content.theme ?: "1", presentType, senderType)
        is TDSMessageContentCampaign -> Campaign(presentType, senderType)
        is TDSMessageContentEvent -> Event(presentType, senderType)
        else -> addMessageSpec?.let { BubbleEditorFooter(it) } ?: Unsupported
    }
}

/**
 * viewLifecycleOwnerLiveData is read through .value at create and bind time for the image, video
 * and collection holders, so those holders may receive null. listener is handed to every factory
 * method.
 */
internal class MessageBubbleListAdapter(
    private val viewLifecycleOwnerLiveData: LiveData<LifecycleOwner>,
    private val channelCache: ChannelCache,
    private val delegate: TDSChannelDelegate?,
    private val listener: EventListener,
    private val spec: TDSChannelTabUiSpec
) :
    ListAdapterCompat<MessageBubble>(diffCallBack), ConfigurableAdapter {
    /**
     * Set only by notifyHighlightKeywordChanged; every full bind of a text, listing or order
     * bubble receives the current value.
     */
    private var highlightKeywordPayload: HighlightKeywordPayload? = null
    private val configurableDelegate: ConfigurableAdapter =
        DefaultConfigurableAdapter()

    private val bubbleStyle: TDSBubbleStyle = spec.bubbleStyle
    private val timestampDisplayMode: TDSTimestampDisplayMode =
        spec.timestampDisplayMode
    /**
     * Filled by getItemViewType and read by onCreateViewHolder and bindCustomHolderIfRequired;
     * entries are only added or overwritten, never removed. RecyclerView calls getItemViewType for
     * a position before it creates a holder for that id, which is why the lookup finds an entry.
     */
    private val viewTypeSparseArray: SparseArray<TDSMessageAdapterViewType> = SparseArray()
    private val viewHolderFactory: ViewHolderFactory = ViewHolderFactory()
    /**
     * Fetched once at construction; the adapter keeps using this instance afterwards.
     */
    private val customBubbleDelegate: TDSCustomMessageViewDelegate? =
        delegate?.getCustomMessageViewDelegate()

    override fun getItemCount(): Int = currentList.size

    /**
     * The type is rebuilt from the bubble on every call, so changes to sending status or content
     * take effect on the next layout. Two types that share an id share one cache slot, and the
     * last put wins.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val adapterViewType = item.toAdapterViewType()

        viewTypeSparseArray.put(adapterViewType.getViewTypeId(), adapterViewType)

        return adapterViewType.getViewTypeId()
    }

    /**
     * Rebinds every row whose message type equals the old payload's type or the new one's, so old
     * highlights are cleared and new ones drawn in the same pass. For example, going from a text
     * keyword to a listing keyword rebinds all text and all listing rows. These are full binds
     * because no payload is given. The field is assigned before the loop, so those binds read the
     * new payload.
     */
    fun notifyHighlightKeywordChanged(payload: HighlightKeywordPayload?) {
        val prevType = highlightKeywordPayload?.type
        val newType = payload?.type

        highlightKeywordPayload = payload

        currentList.forEachIndexed { index, messageBubble ->
            val messageType =
                messageBubble.toAdapterViewType().messageType
            if (messageType == prevType) {
                notifyItemChanged(index)
            } else if (messageType == newType) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * readCountInfoMap is keyed by messageId and holds (readCount, unReadCount). Counts are
     * written into the message objects in place, and only rows found in the map are notified, each
     * with the same UpdateMessageReadCountPayload instance. Rows with a null message or an id
     * missing from the map are skipped.
     */
    fun notifyMessageReadCount(readCountInfoMap: Map<String, Pair<Int, Int>>) {
        val payload = UpdateMessageReadCountPayload()
        currentList.forEachIndexed { index, messageBubble ->
            messageBubble.message?.let {
                readCountInfoMap[it.messageId]?.also { readCountInfo ->
                    it.readCount = readCountInfo.first
                    it.unReadCount = readCountInfo.second
                }?.run {
                    notifyItemChanged(index, payload)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        setData(
            holder = holder,
            position = position,
            data = item
        )
        // Clearing the flag after setData marks the bubble as up to date; areContentsTheSame
        // treats any dirty bubble as changed.
        item.isDirty = false

        // Shared bubble parts are bound here first; the content-specific bind below then runs on
        // the same holder, because a holder can match both checks.
        if (holder is WrapperBubbleViewHolder) {
            holder.bindData(
                bubble = item,
                channelCache = channelCache,
                bubbleStyle = bubbleStyle,
                timestampDisplayMode = timestampDisplayMode,
                channelTabUiSpec = spec
            )
        }

        when (holder) {
            is TextBubbleViewHolder -> {
                holder.bindTextData(
                    bubble = item,
                    channelCache = channelCache,
                    delegate = delegate,
                    payload = highlightKeywordPayload
                )
            }
            is ImageBubbleViewHolder -> {
                holder.bindData(bubble = item, viewLifecycleOwner = viewLifecycleOwnerLiveData.value)
            }
            is StickerBubbleViewHolder -> {
                holder.bindData(
                    bubble = item
                )
            }
            is ListingBubbleViewHolder -> {
                holder.bindData(bubble = item, payload = highlightKeywordPayload)
            }
            is VideoBubbleViewHolder -> {
                holder.bindData(bubble = item, viewLifecycleOwner = viewLifecycleOwnerLiveData.value)
            }
            is OrderBubbleViewHolder -> {
                holder.bindOrderData(
                    bubble = item,
                    channelCache = channelCache,
                    payload = highlightKeywordPayload
                )
            }
            is SystemBubbleViewHolder -> {
                holder.bindData(
                    bubble = item,
                    channelCache = channelCache
                )
            }
            is CollectionBubbleViewHolder -> {
                holder.bindData(
                    bubble = item,
                    channelCache = channelCache
                )
            }
            is PreviewBubbleViewHolder -> {
                holder.bindData(item, channelCache)
            }
            is CampaignBubbleViewHolder -> {
                holder.bindCampaignData(bubble = item, channelCache = channelCache)
            }
            is EventBubbleViewHolder -> {
                holder.bindData(bubble = item)
            }
            is EditorFooterBubbleViewHolder -> {
                holder.bindData(bubble = item)
            }
            is CustomBubbleViewHolder -> {
                // Custom holders are bound by the channel delegate, not by the holder itself.
                bindCustomHolderIfRequired(position, item, holder)
            }
        }

    }

    /**
     * A custom holder from the channel delegate takes precedence over every built-in one. When
     * none is produced, the cached type chooses a factory method. Both paths run
     * configuration.applyTo before returning.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapterViewType = viewTypeSparseArray[viewType]
        val customHolder = createCustomHolderOrNull(parent, adapterViewType)

        if (customHolder != null) {
            configuration.applyTo(customHolder)
            return customHolder
        }

        val holder = when (adapterViewType) {
            is TDSMessageAdapterViewType.BubbleEditorFooter -> {
                viewHolderFactory.createEditorFooterBubble(parent, listener)
            }
            // Unsupported content still gets a placeholder holder rather than an exception.
            TDSMessageAdapterViewType.Unsupported -> {
                viewHolderFactory.createUnsupportedBubble(parent)
            }
            is TDSMessageAdapterViewType.Text -> {
                viewHolderFactory.createTextBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            is TDSMessageAdapterViewType.Image -> {
                viewHolderFactory.createImageBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            is TDSMessageAdapterViewType.Sticker -> {
                viewHolderFactory.createStickerBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            is TDSMessageAdapterViewType.Listing -> {
                viewHolderFactory.createListingBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            is TDSMessageAdapterViewType.Video -> {
                viewHolderFactory.createVideoBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            is TDSMessageAdapterViewType.Order -> {
                viewHolderFactory.createOrderBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            is TDSMessageAdapterViewType.AutoQna -> {
                viewHolderFactory.createAutoQnaBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            is TDSMessageAdapterViewType.AutoMsg -> {
                viewHolderFactory.createAutoMsgBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            TDSMessageAdapterViewType.System -> {
                viewHolderFactory.createSystemBubble(parent, listener)
            }
            is TDSMessageAdapterViewType.Collection -> {
                // An ATTACHED collection uses the generic preview bubble. Otherwise the theme
                // string picks a CollectionTheme and the lifecycle owner is passed in.
                if (adapterViewType.presentType == TDSMessageAdapterViewType.PresentType.ATTACHED) {
                    viewHolderFactory.createPreviewBubble(
                        parent,
                        listener,
                        adapterViewType.presentType,
                        adapterViewType.senderType
                    )
                } else {
                    viewHolderFactory.createCollectionBubble(
                        parent,
                        CollectionTheme.fromThemeId(adapterViewType.theme),
                        viewLifecycleOwnerLiveData.value,
                        listener,
                        adapterViewType.presentType,
                        adapterViewType.senderType
                    )
                }
            }
            is TDSMessageAdapterViewType.Campaign -> {
                // Campaigns follow the same rule: ATTACHED uses a preview bubble instead of the
                // full campaign layout.
                if (adapterViewType.presentType == TDSMessageAdapterViewType.PresentType.ATTACHED) {
                    viewHolderFactory.createPreviewBubble(
                        parent,
                        listener,
                        adapterViewType.presentType,
                        adapterViewType.senderType
                    )
                } else {
                    viewHolderFactory.createCampaignBubble(
                        parent,
                        listener,
                        adapterViewType.presentType,
                        adapterViewType.senderType
                    )
                }
            }
            is TDSMessageAdapterViewType.Event -> {
                viewHolderFactory.createEventBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            else -> throw IllegalStateException("Unsupported viewHolder type: $viewType")
        }
        configuration.applyTo(holder)
        return holder
    }

    /**
     * Returns null when there is no delegate or the delegate does not customize this type, which
     * sends onCreateViewHolder on to the built-in holders.
     */
    private fun createCustomHolderOrNull(
        parent: ViewGroup,
        adapterViewType: TDSMessageAdapterViewType
    ): CustomBubbleViewHolder? {
        return customBubbleDelegate
            ?.takeIf { it.isCustomizable(adapterViewType) }
            ?.let { viewHolderFactory.createCustomBubble(parent, adapterViewType, it, listener) }
    }

    /**
     * Repeats the delegate and customizable checks and also needs a custom message view and a
     * non-null message. It returns silently when any of these is missing.
     */
    private fun bindCustomHolderIfRequired(
        position: Int,
        data: MessageBubble,
        holder: CustomBubbleViewHolder
    ) {
        // The type is looked up again through getItemViewType, which also refreshes the cache
        // entry for this position's bubble.
        val adapterViewType = viewTypeSparseArray.get(getItemViewType(position))

        if (customBubbleDelegate == null) return
        if (!customBubbleDelegate.isCustomizable(adapterViewType)) return

        val customMessageView = holder.getCustomMessageView() ?: return
        val message = data.message ?: return

        customBubbleDelegate.bindCustomMessageView(
            adapterViewType,
            message,
            customMessageView
        )
    }

    /**
     * A video holder that scrolls off screen gives up its player; other holder types need nothing
     * here.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is VideoBubbleViewHolder -> {
                holder.detachPlayer()
            }
        }
    }

    /**
     * Empty payloads mean a full bind. Otherwise each payload goes through two separate `when`
     * blocks, so a holder that is both a wrapper and a video holder handles every payload in both.
     * Payloads that neither block recognizes are ignored.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder = holder, position = position)
        } else {
            payloads.forEach { payload ->
                when (holder) {
                    is WrapperBubbleViewHolder -> {
                        when (payload) {
                            is HighlightItemPayload -> {
                                holder.animateHighlightEffect()
                            }
                            is NotifyProgressUpdatePayload -> {
                                // Progress is read from the current item at this position, not
                                // carried in the payload.
                                val item = getItem(position)
                                holder.setupProgressbar(item)
                            }
                            is UpdateMessageReadCountPayload -> {
                                val item = getItem(position)
                                val messageReadCount = item.message?.readCount
                                val messageUnReadCount = item.message?.unReadCount
                                // The read-info view changes only when both counts are present and
                                // the current channel has read-count analytics enabled; otherwise
                                // the payload has no effect.
                                if (messageReadCount != null && messageUnReadCount != null) {
                                    if (channelCache.requireCurrentChannel().isReadCountAnalyticsEnabled) {
                                        holder.updateReadAnalyticsInfo(
                                            messageReadCount,
                                            messageUnReadCount
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                when (holder) {
                    is VideoBubbleViewHolder -> {
                        when (payload) {
                            is AttachVideoPlayerPayload -> {
                                // The player object travels inside the payload; detach is also
                                // called from onViewDetachedFromWindow.
                                holder.attachPlayer(payload.player)
                            }
                            is DetachVideoPlayerPayload -> {
                                holder.detachPlayer()
                            }
                            is NotifyVideoOnPausePayload -> {
                                holder.notifyOnPause()
                            }
                            is NotifyVideoOnResumePayload -> {
                                holder.notifyOnResume()
                            }
                            is NotifyVideoOnFinishedPayload -> {
                                holder.notifyOnFinished()
                            }
                            is NotifyVideoMutePayload -> {
                                holder.displayMuteIcon()
                            }
                            is NotifyVideoUnMutePayload -> {
                                holder.displayUnMuteIcon()
                            }
                            is NotifyVideoOnErrorPayload -> {
                                holder.notifyOnError()
                            }
                            is NotifyVideoOnPreparePayload -> {
                                holder.notifyOnPrepare()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwarded to the delegate so that configuration.applyTo in onCreateViewHolder uses the
     * delegate's configuration.
     */
    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    /**
     * Combines every bubble listener interface, so one object can be passed to every factory
     * method regardless of bubble type.
     */
    interface EventListener : CommonBubbleEventListener,
        AutoQnaBubbleEventListener,
        AutoMsgBubbleEventListener,
        CampaignBubbleEventListener,
        CollectionBubbleEventListener,
        CustomBubbleEventListener,
        EventBubbleEventListener,
        ImageBubbleEventListener,
        ListingBubbleEventListener,
        OrderBubbleEventListener,
        PreviewBubbleEventListener,
        StickerBubbleEventListener,
        SystemBubbleEventListener,
        TextBubbleEventListener,
        VideoBubbleEventListener,
        EditorFooterBubbleEventListener

    companion object {

        private val diffCallBack = object : DiffUtil.ItemCallback<MessageBubble>() {
            // Two bubbles are the same item when both have a message and either messageId or
            // transId matches. Bubbles without a message never match, not even with themselves.
            override fun areItemsTheSame(oldItem: MessageBubble, newItem: MessageBubble): Boolean {
                val oldData = oldItem.message
                val newData = newItem.message

                return oldData != null
                        && newData != null
                        && (oldData.messageId == newData.messageId
                        || oldData.transId == newData.transId)
            }

            override fun areContentsTheSame(
                oldItem: MessageBubble,
                newItem: MessageBubble
            ): Boolean {
                // Contents count as equal only when neither bubble is dirty; setting isDirty
                // before submitting a list forces a rebind of that row.
                return !oldItem.isDirty && !newItem.isDirty
            }
        }
    }
}
