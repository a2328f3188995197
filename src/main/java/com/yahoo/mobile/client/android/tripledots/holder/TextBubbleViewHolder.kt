/*
 * Renders a chat bubble's text and, for text messages with links, a stack of link preview cards
 * under it. bindTextData chooses the text by content kind: styled tokens through the delegate, a
 * keyword highlight from the payload, or rich content for auto replies. It then sizes the text and
 * bubble and installs a movement method that forwards link taps to the listener. When links exist
 * it calls handleUrlViews, which reads preview metadata from the channel cache and appends cards.
 * The container's tag and renderedUrlSet persist between binds, so cards accumulate for one
 * message and are cleared when the holder shows another.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.annotation.SuppressLint
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.emoji.widget.EmojiTextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.TextBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoMsg
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.LinkMovementMethod
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * Link taps cast the base class's nullable listener back to TextBubbleEventListener; if it is
 * another type, taps are ignored.
 */
internal open class TextBubbleViewHolder(
    itemView: View,
    listener: TextBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    private val bubbleVg: LinearLayout = itemView.findViewById(R.id.tds_vg_listitem_message_bubble_text)
    private val linksContainer: LinearLayout = itemView.findViewById(R.id.tds_vg_listitem_message_bubble_link_container)
    private val contentTv: EmojiTextView = itemView.findViewById(R.id.tds_tv_listitem_message_bubble_text_content)

    /**
     * Both flags are recomputed on every bindTextData call before any other step reads them.
     */
    private var isContainLinks = false
    private var containsTokens = false

    /**
     * Latches to true once any bound message has a link with cached metadata; nothing shown resets
     * it, so later binds skip the lookup.
     */
    private var isAnyPageMetaReady = false

    /**
     * Theme colors are resolved once per holder, not per bind.
     */
    private val highlightKeywordColor = itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrice)
    private val messageLinkActiveColor = itemView.context.getStyledAttrs().getColor(R.attr.tdsMessageLinkActive)
    private val textLinkActiveColor = itemView.context.getStyledAttrs().getColor(R.attr.tdsTextLinkActive)

    override val enableCustomCornerRadius: Boolean
        get() = false

    override val showAsGroupingCorner: Boolean
        get() = true

    @SuppressLint("InflateParams")
    private fun appendLinkCard(webPageMeta: WebPageMeta, parent: ViewGroup) {
        // Inflated without a root, so the card's own root layout size attributes are dropped and
        // addView applies the LinearLayout's default params.
        val cardView = LayoutInflater.from(parent.context).inflate(
            R.layout.tds_listitem_message_bubble_text_link_block,
            null
        ).also {
            parent.addView(it)
        }

        val containerIv: View? = cardView.findViewById(R.id.tds_iv_message_bubble_link_container)
        val urlIv: ImageView = cardView.findViewById(R.id.tds_iv_message_bubble_link)
        // Title and host views are optional lookups, so a card layout without them still binds;
        // the image view is required.
        val urlTitleTv: TextView? = cardView.findViewById(R.id.tds_tv_message_bubble_link_title)
        val hostTv: TextView? = cardView.findViewById(R.id.tds_tv_message_bubble_link_host)

        urlIv.loadImage(webPageMeta.imageUrl, false)
        urlTitleTv?.text = webPageMeta.title
        hostTv?.text = webPageMeta.host

        // A metadata entry with a null url reports an empty string to the listener.
        cardView.setOnClickListener {
            (listener as? TextBubbleEventListener)?.onLinkClicked(webPageMeta.url.orEmpty())
        }
    }

    /**
     * URLs already turned into cards for the message tagged on linksContainer; it stops rebinds
     * from adding duplicate cards.
     */
    private val renderedUrlSet = mutableSetOf<String>()

    /**
     * Example: message A has two links and only one is cached, so one card is added and
     * requestExtra is called. After the second arrives, A is rebound; the tag still matches, the
     * first URL is skipped and only the second card is appended.
     */
    private fun handleUrlViews(links: List<String>, channelCache: ChannelCache) {
        // Reset when bound to a different message
        if (linksContainer.getTag() as String? != bubble.message?.messageId) {
            renderedUrlSet.clear()
            linksContainer.removeAllViews()
        }
        linksContainer.setTag(bubble.message?.messageId)

        // Check if pageMetadata is ready
        val readyPageMeta = links.filter { channelCache.getWebPageMetaOrNull(it.hashCode()) != null }
        // requestExtra fires on every bind while any link lacks metadata, not only the first time.
        if (readyPageMeta.size != links.size) {
            listener?.requestExtra(bubble)
        }

        // Generate Views
        links.asSequence().mapNotNull {
            // The cache is keyed by the link string's hashCode.
            channelCache.getWebPageMetaOrNull(it.hashCode())
        }.filterNot {
            // Deduplication uses the metadata's url, not the original link string.
            renderedUrlSet.contains(it.url)
        }.filter {
            it.isValid()
        }.forEach { webPageMeta ->
            appendLinkCard(webPageMeta, linksContainer)
            // Only non-null URLs are recorded.
            webPageMeta.url?.let { renderedUrlSet += it }
        }
    }

    /**
     * Binds one message; it may run repeatedly on the same holder, which is why link state is kept
     * and compared by message id.
     */
    fun bindTextData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        delegate: TDSChannelDelegate?,
        payload: HighlightKeywordPayload?
    ) {
        val content: TDSMessageContent? = bubble.message?.content
        val isTextType = content is TDSMessageContentText
        // Only plain text content supplies tokens and links; other kinds get an empty link list,
        // so the card container is hidden.
        val tokens = (content as? TDSMessageContentText)?.tokens
        val links = (content as? TDSMessageContentText)?.links.orEmpty()

        // Handle links
        this.isContainLinks = links.isNotEmpty()
        this.containsTokens = tokens?.isNotEmpty() ?: false

        if (!isAnyPageMetaReady) {
            isAnyPageMetaReady = links.any {
                channelCache.getWebPageMetaOrNull(it.hashCode()) != null
            }
        }

        linksContainer.isVisible = isContainLinks
        // A mask of 0 turns off linkify, so bubbles without links show no URL spans.
        contentTv.setAutoLinkMask(if (isContainLinks) Linkify.WEB_URLS else 0) // enable auto links

        // Set content
        val text = if (isTextType) {
            // Tokens win over keyword highlighting; with a null delegate the text becomes null.
            if (containsTokens) {
                delegate?.formatStyleableContent(content as TDSMessageContentText)
            } else if (payload?.type != TDSMessageType.TEXT) {
                // No highlight unless the payload targets text messages
                (content as? TDSMessageContentText)?.content
            } else {
                (content as? TDSMessageContentText)?.content?.let {
                    // Highlights the payload keyword in the theme's price color, only for payloads
                    // aimed at text messages.
                    return@let it.highlightKeyword(
                        payload.keyword,
                        highlightKeywordColor
                    )
                }
            }
        } else if (content is TDSMessageContentAutoQna) {
            val richContent = content.richContent?.content
            // Only version "2" messages whose rich content is text show that rich text; all others
            // fall back to the plain content field.
            if (bubble.message?.version == "2" &&
                richContent is TDSMessageContentText
            ) {
                richContent.content
            } else {
                content.content
            }
        } else if (content is TDSMessageContentAutoMsg) {
            // Auto messages show rich text only when it is text content; otherwise the bubble is
            // empty.
            content.richContent?.content.let { richContent ->
                if (richContent is TDSMessageContentText) {
                    return@let richContent.content
                }
                ""
            }
        } else {
            ""
        }
        contentTv.text = text

        // remove text cursor
        contentTv.isCursorVisible = false
        // disable link clicks on the text itself
        contentTv.setLinksClickable(false)

        // Sync link text color
        contentTv.setLinkTextColor(
            if (bubble.isSentByMe) {
                messageLinkActiveColor
            } else {
                textLinkActiveColor
            }
        )

        // Fixed card width when links are shown, otherwise wrap content
        val textWidth: Int = if (isContainLinks) {
            // With links, the text and bubble both take the fixed card width so the cards below
            // line up; without links both wrap.
            pixelOffset(R.dimen.tds_message_bubble_card_width)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // When a reply preview is visible, the text gets that preview's minimum width so the
        // bubble is not narrower than it.
        val reserveWidth = if (repliedMessageView?.isVisible == true) {
            pixelOffset(R.dimen.tds_reply_message_view_min_width)
        } else {
            0
        }

        contentTv.layoutParams.width = textWidth
        bubbleVg.layoutParams.width = textWidth
        contentTv.minWidth = reserveWidth
        contentTv.isSelected = !bubble.isSentByMe

        // Handle link clicks only when there are tokens or links
        if ((containsTokens || isContainLinks) && contentTv.movementMethod !is LinkMovementMethod) {
            contentTv.movementMethod = LinkMovementMethod(object : LinkMovementMethod.OnLinkClickedListener {
                override fun onLinkClicked(url: String): Boolean {
                    (listener as? TextBubbleEventListener)?.onLinkClicked(url)
                    // Returning true marks the tap as handled by the listener.
                    return true
                }
            })
        }

        if (isContainLinks) {
            // Runs after sizing so cards are added into the container that was just made visible.
            handleUrlViews(links, channelCache)
        }
    }
}
