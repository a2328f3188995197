/*
 * Lays out a question-and-answer thread as RecyclerView rows. Up to two header rows come first:
 * the listing row while productDetail is set, then the load-more row while showMoreButton is on.
 * Every element of items follows, so each lookup, notify call and bind adds or subtracts
 * getHeaderCount(). Messages are built through builders in which a field set through
 * MessageBuilder wins over the value read from the question, answer, buyer or seller model.
 * Binding reads three pieces of state: the caller's items list, the stamps in sendingRequestIds
 * that fade rows, and replyingQuestion, which marks the matching seller action row.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemListingQnaDetailListingBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemListingQnaDetailLoadmoreBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemListingQnaQuestionBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemListingQnaReplyActionBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemListingQnaReplyBinding
import com.yahoo.mobile.client.android.ecauction.models.ECAnswer
import com.yahoo.mobile.client.android.ecauction.models.ECBuyer
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECQuestion
import com.yahoo.mobile.client.android.ecauction.models.ECSeller
import java.util.concurrent.atomic.AtomicLong

/**
 * A listing's questions and answers: the listing on top (when known), a "more" row for older
 * questions, then each thread: the question, its replies and, for the seller, a row to reply or
 * delete. [items] is the caller's list, which it changes and announces itself; items whose stamp is
 * in [sendingRequestIds] are still being sent and show faded.
 */
class ListingQAAdapter(
    private var productDetail: ECProductDetail?,
    private val items: MutableList<ListingQnaAdapterItem>,
    private val sendingRequestIds: MutableSet<Long>,
    private val eventListener: EventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Joins the four row listeners so one object receives every click; each holder sees it only
     * through its own narrower interface, and reply rows reuse the question listener for name and
     * image taps.
     */
    interface EventListener :
        ListingViewHolder.ListingEventListener,
        LoadMoreViewHolder.LoadMoreEventListener,
        QuestionViewHolder.QuestionEventListener,
        SellerActionViewHolder.SellerActionEventListener

    /**
     * A row of a thread. Each gets a stamp that tells it apart while it is being sent.
     */
    abstract class ListingQnaAdapterItem {
        /**
         * Drawn from the shared STAMPS counter when the item is constructed, so every item made in
         * this process gets a distinct, increasing value whatever its subclass; removeSendingId
         * and the fading in onBindViewHolder match rows by this value.
         */
        val stamp: Long = STAMPS.incrementAndGet()
    }

    /**
     * A message of a thread: its text, author, time (epoch seconds) and image.
     */
    abstract class ListingQnaMessageItem(
        val content: String?,
        val name: String?,
        val ecid: String?,
        val createTime: Long,
        val thumbnailUrl: String?,
        val imageUrl: String?
    ) : ListingQnaAdapterItem()

    /**
     * The constructor is private, so question rows come only from Builder.
     */
    class ListingQnaQuestionItem private constructor(
        val questionId: String?,
        val buyerRating: Int?,
        content: String?, name: String?, ecid: String?, createTime: Long, thumbnailUrl: String?, imageUrl: String?
    ) : ListingQnaMessageItem(content, name, ecid, createTime, thumbnailUrl, imageUrl) {

        class Builder : MessageBuilder<Builder>() {
            private var question: ECQuestion? = null
            private var buyer: ECBuyer? = null

            fun setQuestion(question: ECQuestion?) = apply { this.question = question }
            fun setBuyer(buyer: ECBuyer?) = apply { this.buyer = buyer }

            /**
             * Each field set on the builder wins, else the question or buyer value is used. For
             * example, setContent("hi") with a question whose content is "old" gives "hi".
             * setCreateTime("abc") parses to null, so the question's time is used, and with no
             * question the time is 0. The id and rating come only from the models.
             */
            fun build(): ListingQnaQuestionItem = ListingQnaQuestionItem(
                question?.id, buyer?.rating,
                content ?: question?.content, name ?: buyer?.nickname, ecid ?: buyer?.id,
                createTime ?: question?.createTime ?: 0L,
                thumbnailUrl ?: question?.thumbnailUri, imageUrl ?: question?.originalUri
            )
        }
    }

    class ListingQnaReplyItem private constructor(
        content: String?, name: String?, ecid: String?, createTime: Long, thumbnailUrl: String?, imageUrl: String?
    ) : ListingQnaMessageItem(content, name, ecid, createTime, thumbnailUrl, imageUrl) {

        class Builder : MessageBuilder<Builder>() {
            private var answer: ECAnswer? = null
            private var seller: ECSeller? = null

            fun setAnswer(answer: ECAnswer?) = apply { this.answer = answer }
            fun setSeller(seller: ECSeller?) = apply { this.seller = seller }

            /**
             * Same precedence as the question builder: explicit fields first, then the answer,
             * with the seller's store name as author; with neither an explicit time nor an answer
             * the time is 0.
             */
            fun build(): ListingQnaReplyItem = ListingQnaReplyItem(
                content ?: answer?.content, name ?: seller?.storeName, ecid ?: seller?.id,
                createTime ?: answer?.createTime ?: 0L,
                thumbnailUrl ?: answer?.thumbnailUri, imageUrl ?: answer?.originalUri
            )
        }
    }

    /**
     * The seller's actions on a question: reply, and (on the listing's own page) delete.
     */
    class SellerActionItem(val questionItem: ListingQnaQuestionItem, val isFromDetailPage: Boolean) : ListingQnaAdapterItem()

    /**
     * The fields that a message written here (rather than loaded) is built from.
     */
    abstract class MessageBuilder<B : MessageBuilder<B>> {
        /**
         * Null means unset, which makes build() fall back to the model value; a null passed to a
         * setter therefore also means unset.
         */
        protected var content: String? = null
        protected var name: String? = null
        protected var ecid: String? = null
        protected var createTime: Long? = null
        protected var thumbnailUrl: String? = null
        protected var imageUrl: String? = null

        /**
         * Casts this to the concrete builder named by the self-referencing type parameter, then
         * runs the assignment, so setters return Builder and chain with setQuestion or setAnswer;
         * the cast holds because each Builder passes itself as B.
         */
        @Suppress("UNCHECKED_CAST")
        private fun self(block: () -> Unit): B = (this as B).also { block() }

        fun setContent(content: String?): B = self { this.content = content }
        fun setName(name: String?): B = self { this.name = name }
        fun setEcid(ecid: String?): B = self { this.ecid = ecid }

        /**
         * Epoch seconds, as text.
         */
        fun setCreateTime(createTime: String?): B = self { this.createTime = createTime?.toLongOrNull() }
        /**
         * Sets both URLs together; passing nulls leaves build() to take both from the model.
         */
        fun setImage(thumbnailUrl: String?, imageUrl: String?): B = self {
            this.thumbnailUrl = thumbnailUrl
            this.imageUrl = imageUrl
        }
    }

    /**
     * Whether the load-more header row exists; it counts in getHeaderCount().
     */
    private var showMoreButton = false
    /**
     * Shown by the load-more row; kept even while that row is absent, so it applies once the row
     * appears.
     */
    private var isLoading = false
    /**
     * The question whose action row shows the replying mark; compared with ==, which for these
     * items is identity since none overrides equals.
     */
    private var replyingQuestion: ListingQnaQuestionItem? = null

    /**
     * Rows before the first item: 0, 1 or 2. With a listing and the more button shown it is 2, so
     * items[0] sits at adapter position 2.
     */
    fun getHeaderCount(): Int = (if (productDetail != null) 1 else 0) + (if (showMoreButton) 1 else 0)

    /**
     * A listing row appearing or vanishing shifts every item position, so the whole list is
     * refreshed.
     */
    fun updateProductDetail(productDetail: ECProductDetail?) {
        this.productDetail = productDetail
        notifyDataSetChanged()
    }

    fun setShowMoreButton(show: Boolean) {
        // Refreshes only on an actual change, since toggling the row moves every item position by
        // one.
        if (showMoreButton != show) {
            showMoreButton = show
            notifyDataSetChanged()
        }
    }

    fun setIsLoading(loading: Boolean) {
        isLoading = loading
        // The load-more row sits at 1 after a listing row, else at 0; without that row nothing is
        // redrawn.
        if (showMoreButton) notifyItemChanged(if (productDetail != null) 1 else 0)
    }

    fun getReplyingQuestion(): ListingQnaQuestionItem? = replyingQuestion

    fun setReplyingQuestion(question: ListingQnaQuestionItem?) {
        replyingQuestion = question
        // Both the old and the new question's action rows must rebind and neither position is
        // stored, so everything is refreshed.
        notifyDataSetChanged()
    }

    fun addSendingId(stamp: Long) {
        // Does not redraw: the stamp must be added before the item is first bound for its row to
        // appear faded.
        sendingRequestIds.add(stamp)
    }

    fun removeSendingId(stamp: Long) {
        // Redraws only when the stamp was present and its item is still listed, which rebinds the
        // row at full opacity.
        if (sendingRequestIds.remove(stamp)) {
            val index = items.indexOfFirst { it.stamp == stamp }
            if (index >= 0) notifyItemChanged(index + getHeaderCount())
        }
    }

    /**
     * The adapter position of [item], or -1 when it is not listed.
     */
    fun findPositionOf(item: ListingQnaAdapterItem?): Int {
        // A null item returns -1 at once; otherwise indexOf compares by identity.
        val index = items.indexOf(item ?: return -1)
        return if (index < 0) -1 else index + getHeaderCount()
    }

    /**
     * The adapter position of the last message of [question]'s thread (its last reply, else the
     * question), or -1 when it is not listed.
     */
    fun findTheEndPositionOfQuestionThread(question: ListingQnaQuestionItem?): Int {
        var index = items.indexOf(question ?: return -1)
        if (index < 0) return -1
        // Walks over the replies right after the question and stops at its action row or the next
        // question. For [Q, R, R, action] with one header row this gives 2 + 1 = 3.
        while (index + 1 < items.size && items[index + 1] is ListingQnaReplyItem) index++
        return index + getHeaderCount()
    }

    /**
     * Removes [question] with its replies and its action row.
     */
    fun deleteQuestionThread(question: ListingQnaQuestionItem) {
        val start = items.indexOf(question)
        if (start < 0) return
        var end = start + 1
        // A thread runs from its question to just before the next question, so the replies and
        // action row go with it: for [Q1, R, action, Q2], deleting Q1 removes three items from the
        // caller's list.
        while (end < items.size && items[end] !is ListingQnaQuestionItem) end++
        items.subList(start, end).clear()
        // Clears the reply mark so it does not refer to a removed question.
        if (replyingQuestion == question) replyingQuestion = null
        // Announced after the removal, with positions shifted by the header rows.
        notifyItemRangeRemoved(start + getHeaderCount(), end - start)
    }

    override fun getItemCount(): Int = items.size + getHeaderCount()

    override fun getItemViewType(position: Int): Int {
        // The listing row, when present, is position 0 and the load-more row follows it.
        val listingRows = if (productDetail != null) 1 else 0
        // Items that are neither questions nor replies are taken as seller action rows.
        return when {
            position < listingRows -> TYPE_LISTING
            position < getHeaderCount() -> TYPE_LOAD_MORE
            else -> when (items[position - getHeaderCount()]) {
                is ListingQnaQuestionItem -> TYPE_QUESTION
                is ListingQnaReplyItem -> TYPE_REPLY
                else -> TYPE_SELLER_ACTION
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch builds the seller action row, matching the fallback in getItemViewType.
        return when (viewType) {
            TYPE_LISTING -> ListingViewHolder(AucListitemListingQnaDetailListingBinding.inflate(inflater, parent, false))
            TYPE_LOAD_MORE -> LoadMoreViewHolder(AucListitemListingQnaDetailLoadmoreBinding.inflate(inflater, parent, false))
            TYPE_QUESTION -> QuestionViewHolder(AucListitemListingQnaQuestionBinding.inflate(inflater, parent, false))
            TYPE_REPLY -> ReplyViewHolder(AucListitemListingQnaReplyBinding.inflate(inflater, parent, false))
            else -> SellerActionViewHolder(AucListitemListingQnaReplyActionBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A listing holder is left unbound if productDetail is null at bind time.
        when (holder) {
            is ListingViewHolder -> productDetail?.let { holder.bind(it, eventListener) }
            is LoadMoreViewHolder -> holder.bind(isLoading, eventListener)
            else -> {
                val item = items[position - getHeaderCount()]
                // Alpha is set on every bind because holders are recycled; a faded holder reused
                // for an item that is not sending must return to 1.
                holder.itemView.alpha = if (item.stamp in sendingRequestIds) SENDING_ALPHA else 1f
                // The casts rely on getItemViewType having chosen the holder type from the same
                // item.
                when (holder) {
                    is QuestionViewHolder -> holder.bind(item as ListingQnaQuestionItem, eventListener)
                    is ReplyViewHolder -> holder.bind(item as ListingQnaReplyItem, eventListener)
                    is SellerActionViewHolder -> holder.bind(item as SellerActionItem, item.questionItem == replyingQuestion, eventListener)
                }
            }
        }
    }

    class ListingViewHolder(private val binding: AucListitemListingQnaDetailListingBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Methods have empty defaults, so the combined listener overrides only those it needs.
         */
        interface ListingEventListener {
            fun onListingClicked() {}
        }

        fun bind(productDetail: ECProductDetail, listener: ListingEventListener) {
            binding.ivListingQnaDetailListingImage.loadUri(productDetail.firstImageUrl)
            binding.tvListingQnaDetailListingTitle.text = productDetail.title
            binding.tvListingQnaDetailListingPrice.text = StringUtils.getPrice(productDetail.priceOnUI)
            binding.root.setOnClickListener { listener.onListingClicked() }
        }
    }

    class LoadMoreViewHolder(private val binding: AucListitemListingQnaDetailLoadmoreBinding) : RecyclerView.ViewHolder(binding.root) {
        interface LoadMoreEventListener {
            fun onLoadMoreClicked() {}
        }

        fun bind(isLoading: Boolean, listener: LoadMoreEventListener) {
            binding.loaderListingQnaDetailLoadMore.isVisible = isLoading
            binding.tvListingQnaDetailLoadMore.isVisible = !isLoading
            binding.ivListingQnaDetailLoadMore.isVisible = !isLoading
            // Taps are ignored while loading; setIsLoading rebinds this row, so the captured flag
            // stays current.
            binding.root.setOnClickListener { if (!isLoading) listener.onLoadMoreClicked() }
        }
    }

    class QuestionViewHolder(private val binding: AucListitemListingQnaQuestionBinding) : RecyclerView.ViewHolder(binding.root) {
        interface QuestionEventListener {
            /**
             * [boothId] is the ecid of the message's author.
             */
            fun onBoothNameClicked(boothId: String) {}

            fun onMessageImageClick(url: String) {}
        }

        fun bind(item: ListingQnaQuestionItem, listener: QuestionEventListener) {
            binding.tvListingQnaDetailQuestioner.text = item.name
            // A tap does nothing when the author's ecid is unknown.
            binding.tvListingQnaDetailQuestioner.setOnClickListener { item.ecid?.let(listener::onBoothNameClicked) }
            // The rating view is hidden when the buyer had no rating.
            binding.tvListingQnaDetailRating.isVisible = item.buyerRating != null
            binding.tvListingQnaDetailRating.text = item.buyerRating?.toString()
            binding.tvListingQnaDetailQuestionId.text = item.questionId
            binding.tvListingQnaDetailContent.text = item.content
            // createTime is passed as stored; it is 0 when the builder found no time.
            binding.tvListingQnaDetailTime.text = TimesUtils.getMessageTimeString(itemView.context, item.createTime, true)
            bindImage(binding.ivListingQnaDetailImage, item, listener)
        }
    }

    class ReplyViewHolder(private val binding: AucListitemListingQnaReplyBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ListingQnaReplyItem, listener: QuestionViewHolder.QuestionEventListener) {
            binding.tvListingQnaDetailType.text = item.name
            // Reply authors are clickable like question authors, through the same listener.
            binding.tvListingQnaDetailType.setOnClickListener { item.ecid?.let(listener::onBoothNameClicked) }
            binding.tvListingQnaDetailContent.text = item.content
            binding.tvListingQnaDetailTime.text = TimesUtils.getMessageTimeString(itemView.context, item.createTime, true)
            bindImage(binding.ivListingQnaDetailImage, item, listener)
        }
    }

    class SellerActionViewHolder(private val binding: AucListitemListingQnaReplyActionBinding) : RecyclerView.ViewHolder(binding.root) {
        interface SellerActionEventListener {
            fun onReplyBtnClicked(item: ListingQnaQuestionItem) {}
            fun onDeleteQuestionBtnClicked(item: ListingQnaQuestionItem) {}
        }

        fun bind(item: SellerActionItem, isReplying: Boolean, listener: SellerActionEventListener) {
            // Shows the replying mark only on the action row of replyingQuestion.
            binding.tvListingQnaReplying.isVisible = isReplying
            binding.btnListingQnaReplyAction.setOnClickListener { listener.onReplyBtnClicked(item.questionItem) }
            // The delete button is hidden unless the row was made for the listing's own page, but
            // its listener is set either way.
            binding.ivListingQnaDetailDelete.isVisible = item.isFromDetailPage
            binding.ivListingQnaDetailDelete.setOnClickListener { listener.onDeleteQuestionBtnClicked(item.questionItem) }
        }
    }

    private companion object {
        /**
         * View types; getItemViewType and onCreateViewHolder must agree on them.
         */
        const val TYPE_LISTING = 0
        const val TYPE_LOAD_MORE = 1
        const val TYPE_QUESTION = 2
        const val TYPE_REPLY = 3
        const val TYPE_SELLER_ACTION = 4
        /**
         * Opacity of rows still being sent.
         */
        const val SENDING_ALPHA = 0.5f

        /**
         * Seeded with the current time in milliseconds and incremented once per item, so stamps
         * are unique within a process.
         */
        val STAMPS = AtomicLong(System.currentTimeMillis())

        fun bindImage(view: com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView, item: ListingQnaMessageItem,
                      listener: QuestionViewHolder.QuestionEventListener) {
            // Hidden when the thumbnail is null or empty.
            view.isVisible = !item.thumbnailUrl.isNullOrEmpty()
            view.loadUri(item.thumbnailUrl)
            // A tap reports the full image, or the thumbnail when there is none; with neither,
            // nothing is reported.
            view.setOnClickListener { (item.imageUrl ?: item.thumbnailUrl)?.let(listener::onMessageImageClick) }
        }
    }
}
