/*
 * Backs the review detail list with one flat list of mixed items (review images, the review,
 * comments and product details) and picks each row's view type from the runtime class of its item.
 * List operations go straight to a DefaultDataSet, and configuration goes to a
 * DefaultConfigurableAdapter, so the class serves both as a MutableList and as the RecyclerView
 * data adapter. None of its add or insert methods notify RecyclerView, so the caller must notify
 * the changed range. The most recently created review holder is remembered weakly so
 * updateReplyCount can change its reply count in place.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.util.SparseBooleanArray
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewCommentViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewDetailGalleryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewDetailProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

import java.lang.ref.WeakReference

class ReviewDetailDataAdapter internal constructor() : BaseDataAdapter(), ConfigurableAdapter, MutableList<Any> {

    companion object {
        /**
         * View type ids returned by getItemViewType and read back by onCreateViewHolder; they only
         * need to be distinct.
         */
        private const val VIEW_TYPE_REVIEW_IMAGES = 0

        private const val VIEW_TYPE_REVIEW = 1

        private const val VIEW_TYPE_COMMENT = 2

        private const val VIEW_TYPE_PRODUCT = 3
    }

    private val configurableDelegate = DefaultConfigurableAdapter()
    private val dataSet = DefaultDataSet<Any>()

    /**
     * Passed to every review bind; because it lives in the adapter, its entries survive holders
     * being recycled.
     */
    private val sentUsefulMap = SparseBooleanArray()

    private var productDetails: ECProductDetails? = null
    /**
     * Handed to the product holder on bind along with the product item.
     */
    private var cityDistrictCollection: ECCityDistrictCollection? = null

    /**
     * Set each time a review holder is created, so only the newest one is reached; weak, so a
     * discarded holder is not kept alive.
     */
    private var reviewViewHolderRef: WeakReference<ReviewViewHolder>? = null

    fun addReviewImagesCard(reviewImages: MyReview.ECReviewImages) = add(reviewImages)

    fun addReviewCard(productReview: MyReview) = add(productReview)

    /**
     * Null comments add nothing; otherwise the comments are appended in list order.
     */
    fun addReviewCommentsCard(comments: List<ProductComment>?) {
        comments ?: return

        comments.forEach {
            add(it)
        }
    }

    /**
     * Null details add nothing and leave the stored fields unchanged.
     */
    fun addReviewProductCard(productDetails: ECProductDetails?, cityDistrictCollection: ECCityDistrictCollection?) {
        productDetails ?: return

        this.productDetails = productDetails
        this.cityDistrictCollection = cityDistrictCollection

        add(productDetails)
    }

    /**
     * Places the comment just before the first product card found after index 0, or at the end.
     * Example: [images, review, c1, product] checks next = 1, 2, 3 and inserts at 3, giving
     * [images, review, c1, new, product]; [images, review] inserts at 2. An empty list returns -1.
     */
    fun insertComment(comment: ProductComment): Int {
        val totalCount = size

        for (i in 0 until totalCount) {
            val next = i + 1

            // getItemViewType throws for any item of an unsupported class.
            if (next >= totalCount || getItemViewType(next) == VIEW_TYPE_PRODUCT) {
                // Insert comment before specific 'ReviewProduct' card
                add(next, comment)
                return next
            }
        }

        return -1
    }

    /**
     * Scans from the end, so with duplicate ids the last index wins; returns -1 if there is no
     * match.
     */
    fun findComment(commentId: String): Int {
        for (i in lastIndex downTo 0) {
            val data = this[i]

            if (data is ProductComment && data.id == commentId) {
                return i
            }
        }

        return -1
    }

    fun updateReplyCount(replyCount: Int) {
        // Does nothing when the holder was collected or is bound to something other than a
        // MyReview. The MyReview itself is changed, so the new count survives later binds.
        reviewViewHolderRef?.get()?.also { reviewViewHolder ->
            reviewViewHolder.configuration.data.also { data ->
                if (data is MyReview) {
                    data.replyCount = replyCount
                    notifyItemChanged(reviewViewHolder.bindingAdapterPosition)
                }
            }
        }
    }

    override fun getData(position: Int): Any? {
        // Out-of-range positions give null rather than throwing.
        return getOrNull(position)
    }

    override fun getItemCount(): Int = size

    override fun getItemViewType(position: Int): Int {
        val data = getOrNull(position)
        // Every item must be one of these four classes; anything else throws.
        return when (data) {
            is MyReview.ECReviewImages -> VIEW_TYPE_REVIEW_IMAGES
            is MyReview -> VIEW_TYPE_REVIEW
            is ProductComment -> VIEW_TYPE_COMMENT
            is ECProductDetails -> VIEW_TYPE_PRODUCT
            else -> throw IllegalStateException("Unsupported item view type at " + position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Base binding runs first; a position with no item stops right after it.
        super.onBindViewHolder(holder, position)

        val data = getOrNull(position) ?: return

        holder.setData(position, data)

        // The casts hold because onCreateViewHolder made the holder from the view type of this
        // same item.
        when (holder) {
            is ReviewDetailGalleryViewHolder -> {
                holder.bindTo(data as MyReview.ECReviewImages)
            }
            is ReviewViewHolder -> {
                holder.bindTo(data as MyReview, sentUsefulMap)
            }
            is ReviewDetailProductViewHolder -> {
                holder.bindTo(data as ECProductDetails, cityDistrictCollection)
            }
            is ReviewCommentViewHolder -> {
                holder.bindTo(data as ProductComment)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            VIEW_TYPE_REVIEW_IMAGES -> {
                ReviewDetailGalleryViewHolder(parent)
            }

            VIEW_TYPE_REVIEW -> {
                // The review holder hides user info, images and comments, and shows the full
                // description.
                ReviewViewHolder(parent)
                        .setDisplayUserInfo(false)
                        .setDisplayReviewImages(false)
                        .setDisplayComment(false)
                        .setEnableReviewClickable(false)
                        .setDescriptionMaxLines(Int.MAX_VALUE)
                        .setTrackingDataForPlusButton("ratingdetails_options_click", "review_detail")
                        .also {
                            reviewViewHolderRef = WeakReference(it)
                        }
            }

            VIEW_TYPE_PRODUCT -> {
                ReviewDetailProductViewHolder(parent)
            }

            VIEW_TYPE_COMMENT -> {
                ReviewCommentViewHolder(parent)
            }
            else -> throw IllegalStateException("Unsupported view type " + viewType)
        }

        // Applied to every holder type after creation.
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    /**
     * These delegates change only the data; they do not notify RecyclerView.
     */
    override fun add(element: Any): Boolean = dataSet.add(element)

    override fun add(index: Int, element: Any) = dataSet.add(index, element)

    override fun addAll(index: Int, elements: Collection<Any>): Boolean = dataSet.addAll(index, elements)

    override fun addAll(elements: Collection<Any>): Boolean = dataSet.addAll(elements)

    override fun clear() = dataSet.clear()

    override fun contains(element: Any): Boolean = dataSet.contains(element)

    override fun containsAll(elements: Collection<Any>): Boolean = dataSet.containsAll(elements)

    override fun get(index: Int): Any = dataSet[index]

    override val configuration: AdapterConfiguration get() = configurableDelegate.configuration

    override val size: Int get() = dataSet.size

    override fun indexOf(element: Any): Int = dataSet.indexOf(element)

    override fun isEmpty(): Boolean = dataSet.isEmpty()

    override fun iterator(): MutableIterator<Any> {
        return dataSet.iterator()
    }

    override fun lastIndexOf(element: Any): Int = dataSet.lastIndexOf(element)

    override fun listIterator(): MutableListIterator<Any> = dataSet.listIterator()

    override fun listIterator(index: Int): MutableListIterator<Any> = dataSet.listIterator(index)

    override fun remove(element: Any): Boolean = dataSet.remove(element)

    override fun removeAll(elements: Collection<Any>): Boolean {
        return dataSet.removeAll(elements)
    }

    override fun removeAt(index: Int): Any {
        return dataSet.removeAt(index)
    }

    override fun retainAll(elements: Collection<Any>): Boolean {
        return dataSet.retainAll(elements)
    }

    override fun set(index: Int, element: Any): Any = dataSet.set(index, element)

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any> = dataSet.subList(fromIndex, toIndex)

}
