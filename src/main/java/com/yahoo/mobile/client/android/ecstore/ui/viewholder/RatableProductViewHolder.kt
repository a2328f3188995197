package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemRatableProductBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnRatableProductClickListener
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils

/**
 * A product of the order that can still be rated: its card, the stars to start rating with (a
 * draft's stars and a "continue" hint when a draft is kept), or the out-of-date tag. Choosing
 * stars or tapping the card tells the listener.
 */
class RatableProductViewHolder(
    private val binding: StoItemRatableProductBinding,
    private val listener: OnRatableProductClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup, listener: OnRatableProductClickListener?) : this(
        StoItemRatableProductBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        listener
    )

    lateinit var ratableItem: OrderProduct
        private set

    /** The stars chosen on the card, the rating screen's starting value. */
    val defaultRating: Float get() = binding.ratingStars.reviewPoints

    /** Where the card stands on the screen, where the rating screen's card starts from. */
    val cardRect: Rect get() = Rect().also { binding.ratableCardContainer.getGlobalVisibleRect(it) }

    init {
        binding.ratingStars.setOnPointsChangedListener { points ->
            if (points > 0 && ::ratableItem.isInitialized && !ratableItem.isOutOfDate()) {
                listener?.onRatableProductClicked(this)
            }
        }
        binding.ratableCardContainer.setOnClickListener {
            if (::ratableItem.isInitialized && !ratableItem.isOutOfDate()) {
                listener?.onRatableProductClicked(this)
            }
        }
    }

    fun bindViewHolder(product: OrderProduct) {
        ratableItem = product
        ViewUtils.setRatingProductInfo(binding.root, product)
        binding.root.findViewById<TextView>(R.id.rating_state)?.let {
            ViewUtils.setRatingState(it, false, product.isOutOfDate())
        }
        val outOfDate = product.isOutOfDate()
        binding.overTime.visibility = if (outOfDate) View.VISIBLE else View.GONE
        binding.ratingStars.visibility = if (outOfDate) View.GONE else View.VISIBLE
        binding.ratingStars.setReviewPoints(if (product.hasDraft()) product.draft!!.reviewPoint else 0f)
        binding.ratableItemContinueEditTextview.visibility =
            if (!outOfDate && product.hasDraft()) View.VISIBLE else View.GONE
    }

    /** Back to no stars (a rating that was cancelled or failed). */
    fun clearRatingScore() {
        binding.ratingStars.setReviewPoints(0f)
    }
}
