/*
 * Builds the view holders for each kind of chat message bubble. Most create methods go through
 * inflateBubbleItemView, which picks a base bubble layout from the present type and sender type,
 * inflates it, and puts the item's own content view into its tds_bubble_content_container. The
 * holder then wraps the whole bubble. The editor footer, system and unsupported bubbles skip that
 * container and inflate their item layout straight under the parent. The optional LayoutInflater
 * from the constructor is used for the wrapped bubbles; when it is null, each call takes one from
 * the parent's context instead.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoMsgBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoQnaBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CampaignBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CollectionBubbleEventListener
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
import com.yahoo.mobile.client.android.tripledots.holder.AutoMsgBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.AutoQnaBubbleViewHolder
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
import com.yahoo.mobile.client.android.tripledots.holder.UnsupportedBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.VideoBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme

/**
 * A factory class to create ViewHolder that bind to model.
 */
internal class ViewHolderFactory(private val layoutInflater: LayoutInflater? = null) {

    /**
     * Inflates base layout for the given [presentType] and [senderType].
     *
     * @return a base bubble container view.
     */
    private fun inflateBubbleContainer(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): View = layoutInflater.inflate(
        determineBaseLayoutResId(presentType, senderType),
        parent,
        false
    )

    /*
    Returns the base bubble container layout ID required to fit to the [presentType] and [senderType].
     */
    @LayoutRes
    private fun determineBaseLayoutResId(
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): Int = when (presentType) {
        // Only DEFAULT looks at senderType. Every other present type maps to one layout whatever
        // the sender, so ATTACHED with ME and ATTACHED with OTHERS both give
        // tds_item_bubble_base_attached. The when has no else branch, so a new PresentType value
        // must get a case here before the code compiles.
        TDSMessageAdapterViewType.PresentType.FULL_WIDTH -> R.layout.tds_item_bubble_base_full
        TDSMessageAdapterViewType.PresentType.ATTACHED -> R.layout.tds_item_bubble_base_attached
        // For example, DEFAULT with OTHERS yields tds_item_bubble_base_default_by_others, while
        // DEFAULT with ME yields the by_me layout.
        TDSMessageAdapterViewType.PresentType.DEFAULT -> when (senderType) {
            TDSMessageAdapterViewType.SenderType.ME -> R.layout.tds_item_bubble_base_default_by_me
            TDSMessageAdapterViewType.SenderType.OTHERS -> R.layout.tds_item_bubble_base_default_by_others
        }
        // The draft variants ignore the sender in the same way as FULL_WIDTH and ATTACHED.
        TDSMessageAdapterViewType.PresentType.DEFAULT_IN_DRAFT -> R.layout.tds_item_bubble_base_default_by_draft
        TDSMessageAdapterViewType.PresentType.FULL_WIDTH_IN_DRAFT -> R.layout.tds_item_bubble_base_full_by_draft
    }

    /**
     * Inflate view hierarchy suitable to the given [presentType] and [senderType] with
     * the item view [layoutResId] across the parent [ViewGroup].
     *
     * @param parent the ViewGroup to which the newly created View will be added.
     * @param layoutResId the item view ID to be inflated.
     * @return the created View.
     */
    private fun inflateBubbleItemView(
        parent: ViewGroup,
        @LayoutRes layoutResId: Int,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): View {
        // Falls back to the parent's context when no inflater was given to the factory, so the
        // factory works without one.
        val inflater = layoutInflater ?: LayoutInflater.from(parent.context)
        // Inflate the base bubble container first
        val baseBubble = inflateBubbleContainer(inflater, parent, presentType, senderType)
        // Then inflate the sub item view and put it into base bubble container at the content
        // container view tds_bubble_content_container.
        val contentContainer = baseBubble.findViewById<ViewGroup>(R.id.tds_bubble_content_container)
        // Passing the container as root lets the item's layout_ attributes become params of the
        // container's type. Because attachToRoot is false, inflate returns the item view itself,
        // which addView then attaches. Every base layout must hold a ViewGroup with id
        // tds_bubble_content_container for this step to work.
        inflater.inflate(layoutResId, contentContainer, false).apply {
            contentContainer.addView(this)
        }
        // Returns the outer base bubble, not the content view, so holders get the whole container
        // as their item view.
        return baseBubble
    }

    /**
     * Each typed create method follows one pattern. It wraps the type's item layout in the base
     * bubble for the given present and sender types. It then hands the view, the listener and both
     * types to the matching holder.
     */
    fun createAutoMsgBubble(
        parent: ViewGroup,
        listener: AutoMsgBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): AutoMsgBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_text, presentType, senderType)
        return AutoMsgBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Uses the same text item layout as the auto message and plain text bubbles. Only the holder
     * class and the listener type differ.
     */
    fun createAutoQnaBubble(
        parent: ViewGroup,
        listener: AutoQnaBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): AutoQnaBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_text, presentType, senderType)
        return AutoQnaBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Same pattern as the other typed bubbles, with the campaign item layout inside the chosen
     * base container.
     */
    fun createCampaignBubble(
        parent: ViewGroup,
        listener: CampaignBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): CampaignBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_campaign, presentType, senderType)
        return CampaignBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Unlike the other typed bubbles, also passes a CollectionTheme and a LifecycleOwner to the
     * holder. Both the owner and the listener may be null and are handed over unchanged.
     */
    fun createCollectionBubble(
        parent: ViewGroup,
        collectionTheme: CollectionTheme,
        lifecycleOwner: LifecycleOwner?,
        listener: CollectionBubbleEventListener?,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): CollectionBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_collection, presentType, senderType)
        return CollectionBubbleViewHolder(itemView, collectionTheme, lifecycleOwner, listener, presentType, senderType)
    }

    /**
     * Builds a bubble whose content view comes from the caller's delegate rather than from a
     * layout resource. The present and sender types are read from adapterViewType, the same value
     * the delegate receives, so the base container and the custom content are chosen from one
     * source.
     */
    fun createCustomBubble(
        parent: ViewGroup,
        adapterViewType: TDSMessageAdapterViewType,
        delegate: TDSCustomMessageViewDelegate,
        listener: MessageBubbleListAdapter.EventListener
    ): CustomBubbleViewHolder {
        val presentType = adapterViewType.presentType
        val senderType = adapterViewType.senderType
        // Uses the View overload of inflateBubbleItemView, which adds the delegate's view as it is
        // instead of inflating a layout id. The delegate is also handed to the holder.
        return CustomBubbleViewHolder(
            inflateBubbleItemView(
                parent,
                delegate.createCustomMessageView(adapterViewType, parent),
                presentType,
                senderType
            ),
            listener,
            presentType,
            senderType,
            delegate
        ).apply {
            // Custom message views get the fixed bubble card width
            val messageView = getCustomMessageView() ?: return@apply
            // messageView must already carry layout params here, since casting a null value
            // throws.
            val layoutParams = messageView.layoutParams as ViewGroup.LayoutParams
            // Only the width is overridden. The height and any margins the view already had stay
            // as they were.
            layoutParams.width = pixelOffset(R.dimen.tds_message_bubble_card_width)
            // Assigning layoutParams back, rather than only mutating them, makes the view request
            // a new layout so the new width takes effect.
            messageView.layoutParams = layoutParams
        }
    }

    /**
     * Takes no present or sender type. The footer item layout is inflated by the inflateItemView
     * helper directly under parent, with no base bubble around it.
     */
    fun createEditorFooterBubble(
        parent: ViewGroup,
        listener: EditorFooterBubbleEventListener
    ) = EditorFooterBubbleViewHolder(
        parent.inflateItemView(R.layout.tds_listitem_message_bubble_editor_footer),
        listener
    )

    /**
     * Same pattern as the other typed bubbles, using the event item layout.
     */
    fun createEventBubble(
        parent: ViewGroup,
        listener: EventBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): EventBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_event, presentType, senderType)
        return EventBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Same pattern, using the image item layout.
     */
    fun createImageBubble(
        parent: ViewGroup,
        listener: ImageBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): ImageBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_image, presentType, senderType)
        return ImageBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Same pattern, using the listing item layout.
     */
    fun createListingBubble(
        parent: ViewGroup,
        listener: ListingBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): ListingBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_listing, presentType, senderType)
        return ListingBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Same pattern, using the order item layout.
     */
    fun createOrderBubble(
        parent: ViewGroup,
        listener: OrderBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): OrderBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_order, presentType, senderType)
        return OrderBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Same pattern, using the preview item layout.
     */
    fun createPreviewBubble(
        parent: ViewGroup,
        listener: PreviewBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): PreviewBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_preview, presentType, senderType)
        return PreviewBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Same pattern, using the sticker item layout.
     */
    fun createStickerBubble(
        parent: ViewGroup,
        listener: StickerBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): StickerBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_sticker, presentType, senderType)
        return StickerBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * Like the editor footer, the system bubble has no base container and ignores present and
     * sender types.
     */
    fun createSystemBubble(
        parent: ViewGroup,
        listener: SystemBubbleEventListener
    ) = SystemBubbleViewHolder(
        parent.inflateItemView(R.layout.tds_listitem_message_bubble_system),
        listener
    )

    /**
     * Shares tds_listitem_message_bubble_text with the auto message and auto QnA bubbles.
     */
    fun createTextBubble(
        parent: ViewGroup,
        listener: TextBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): TextBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_text, presentType, senderType)
        return TextBubbleViewHolder(itemView, listener, presentType, senderType)
    }

    /**
     * The unsupported bubble takes no listener and, like the system and footer bubbles, no base
     * container.
     */
    fun createUnsupportedBubble(parent: ViewGroup) = UnsupportedBubbleViewHolder(
        parent.inflateItemView(R.layout.tds_listitem_message_bubble_unsupported)
    )

    /**
     * Same pattern, using the video item layout.
     */
    fun createVideoBubble(
        parent: ViewGroup,
        listener: VideoBubbleEventListener,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): VideoBubbleViewHolder {
        val itemView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_video, presentType, senderType)
        return VideoBubbleViewHolder(itemView, listener, presentType, senderType)
    }


    /**
     * Inflate view hierarchy suitable to the given [presentType] and [senderType] with
     * the pre-inflated [contentView] across the [parent] [ViewGroup].
     */
    private fun inflateBubbleItemView(
        parent: ViewGroup,
        contentView: View,
        presentType: TDSMessageAdapterViewType.PresentType,
        senderType: TDSMessageAdapterViewType.SenderType
    ): View {
        // Uses the same inflater fallback as the layout-id overload. contentView must have no
        // parent yet, because ViewGroup.addView throws IllegalStateException for a view that
        // already has one.
        val inflater = layoutInflater ?: LayoutInflater.from(parent.context)
        // Inflate the base bubble container first
        val baseBubble = inflateBubbleContainer(inflater, parent, presentType, senderType)
        // Then place the content view into base bubble container at the content
        // container view tds_bubble_content_container.
        baseBubble.findViewById<ViewGroup>(R.id.tds_bubble_content_container).addView(contentView)
        // contentView keeps any layout params it already carries, or gets the container's defaults
        // from addView if it has none. The returned base bubble holds it inside
        // tds_bubble_content_container.
        return baseBubble
    }
}
