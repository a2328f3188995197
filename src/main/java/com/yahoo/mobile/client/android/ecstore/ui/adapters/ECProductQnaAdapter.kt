/*
 * Shows a product's questions and answers in a paged RecyclerView. Each row is a ProductQnaCards
 * subclass whose type field is also its view type. getItemViewType reads that type, and
 * onCreateViewHolder maps it to a holder and applies the shared configuration. onBindViewHolder
 * then calls setData and binds the holder that matches the card. findMessageIdPosition searches
 * the current snapshot for a question or answer by message id.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ProductQuestion
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ItemCountViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.NoItemViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductAnswerViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductQuestionViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.QnaProductViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECProductQnaAdapter :
    PagingDataAdapter<ECProductQnaAdapter.ProductQnaCards, RecyclerView.ViewHolder>(ProductQnaDiffCallback()),
    ConfigurableAdapter {

    // Use delegation to get ConfigurableAdapter implementation
    private val delegate = DefaultConfigurableAdapter()

    companion object {
        private const val VIEW_TYPE_PRODUCT_INFO = 1
        private const val VIEW_TYPE_QNA_COUNT = 2
        private const val VIEW_TYPE_NO_QNA = 3
        private const val VIEW_TYPE_QUESTION = 4
        private const val VIEW_TYPE_ANSWER = 5
    }

    /**
     * Identity is the card type alone, so any two QuestionCards count as the same item whatever
     * their question; real differences are left to areContentsTheSame.
     */
    class ProductQnaDiffCallback : DiffUtil.ItemCallback<ProductQnaCards>() {
        override fun areItemsTheSame(oldItem: ProductQnaCards, newItem: ProductQnaCards): Boolean {
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: ProductQnaCards,
            newItem: ProductQnaCards
        ): Boolean {
            // Contents are compared per variant with ==. ProductInfo pairs, and pairs of different
            // variants, fall to else and are always treated as changed.
            return when {
                oldItem is ProductQnaCards.QnaCount && newItem is ProductQnaCards.QnaCount -> {
                    oldItem.count == newItem.count
                }

                oldItem is ProductQnaCards.EmptyView && newItem is ProductQnaCards.EmptyView -> {
                    true
                }

                oldItem is ProductQnaCards.QuestionCard && newItem is ProductQnaCards.QuestionCard -> {
                    oldItem.question == newItem.question
                }

                oldItem is ProductQnaCards.AnswerCard && newItem is ProductQnaCards.AnswerCard -> {
                    oldItem.answer == newItem.answer
                }

                else -> false
            }
        }
    }

    /**
     * Scans snapshot() in order; its indices include null placeholders for unloaded pages, so the
     * result matches adapter positions. Example: [ProductInfo, QnaCount, Question "a", Answer "b"]
     * searched for "b" gives 3. The first match wins, and no match gives -1.
     */
    fun findMessageIdPosition(messageId: String): Int {
        val iterator = snapshot().iterator()
        var count = 0
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is ProductQnaCards.QuestionCard && item.question.msgId == messageId) {
                return count
            }
            if (item is ProductQnaCards.AnswerCard && item.answer.msgId == messageId) {
                return count
            }
            count++
        }
        return -1
    }

    override fun getItemViewType(position: Int): Int {
        // A position whose page is not loaded yet has a null item and throws here instead of
        // getting a placeholder view type.
        val item = getItem(position) ?: throw IllegalStateException("Unsupported viewType at position: $position")
        return item.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Unloaded placeholder positions are left unbound.
        if (item == null) return

        // setData runs for every loaded item before the type-specific binding below.
        setData(holder, position, item)

        // Each branch needs both the holder and the item to match. EmptyView has no branch because
        // NoItemViewHolder receives its text when it is created.
        when {
            holder is QnaProductViewHolder && item is ProductQnaCards.ProductInfo ->
                holder.bindTo(item)

            holder is ItemCountViewHolder && item is ProductQnaCards.QnaCount -> {
                // The count fills the format argument of the string resource.
                val text = string(R.string.sto_product_qna_count, item.count)
                holder.bindTo(text)
            }

            holder is ProductQuestionViewHolder && item is ProductQnaCards.QuestionCard ->
                holder.bindTo(item.question)

            holder is ProductAnswerViewHolder && item is ProductQnaCards.AnswerCard ->
                holder.bindTo(item.answer, item.store)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_PRODUCT_INFO -> QnaProductViewHolder(parent)
            VIEW_TYPE_QNA_COUNT -> ItemCountViewHolder(parent)
            VIEW_TYPE_NO_QNA -> NoItemViewHolder(parent, R.string.sto_product_qna_no_item)
            VIEW_TYPE_QUESTION -> ProductQuestionViewHolder(parent)
            VIEW_TYPE_ANSWER -> ProductAnswerViewHolder(parent)
            else -> throw IllegalStateException("Unsupported viewType: $viewType")
        }


        // Every new holder gets the adapter's configuration, which the delegate supplies.
        configuration.applyTo(viewHolder)

        return viewHolder
    }

    /**
     * The type passed here must match a case in onCreateViewHolder, or creation throws.
     */
    sealed class ProductQnaCards(val type: Int) {
        class ProductInfo(
            val productDetails: ECProductDetails,
            val cityDistrictCollection: ECCityDistrictCollection
        ) : ProductQnaCards(VIEW_TYPE_PRODUCT_INFO)

        class QnaCount(val count: Int) : ProductQnaCards(VIEW_TYPE_QNA_COUNT)
        object EmptyView : ProductQnaCards(VIEW_TYPE_NO_QNA)
        class QuestionCard(val question: ProductQuestion) : ProductQnaCards(VIEW_TYPE_QUESTION)
        class AnswerCard(val answer: ProductQuestion.ProductAnswer, val store: ECStore) :
            ProductQnaCards(VIEW_TYPE_ANSWER)
    }

    // Implementation of ConfigurableAdapter interface
    override val configuration: AdapterConfiguration
        get() = delegate.configuration
}
