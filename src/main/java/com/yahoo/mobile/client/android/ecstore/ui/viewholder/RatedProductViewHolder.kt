package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemRatedProductBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnRatedProductClickListener
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils

/**
 * A product of the order that is rated: its card, the review's stars, text, photos and counts, and
 * "edit" while the review may still be edited. The product info, the review and the edit button
 * each tell the listener.
 */
class RatedProductViewHolder(
    private val binding: StoItemRatedProductBinding,
    private val listener: OnRatedProductClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup, listener: OnRatedProductClickListener?) : this(
        StoItemRatedProductBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        listener
    )

    lateinit var ratableItem: OrderProduct
        private set

    /** The review's stars, the edit screen's starting value. */
    val ratingScore: Float get() = ratableItem.review?.rating ?: 0f

    val ratedCardRect: Rect get() = Rect().also { binding.ratedCardContainer.getGlobalVisibleRect(it) }

    init {
        binding.productInfo.setOnClickListener { listener?.onRatedProductInfoClicked(this) }
        binding.ratingDescription.setOnClickListener { listener?.onRatedProductContentClicked(this) }
        binding.gridPhoto.setOnClickListener { listener?.onRatedProductContentClicked(this) }
        binding.btnEdit.setOnClickListener { listener?.onRatedProductEditButtonClicked(this) }
    }

    fun bindViewHolder(product: OrderProduct) {
        ratableItem = product
        val review = product.review
        ViewUtils.setRatingProductInfo(binding.root, product)
        binding.root.findViewById<TextView>(R.id.rating_state)?.let {
            ViewUtils.setRatingState(it, true, false)
        }
        binding.ratingStars.setReviewPoints(review?.rating ?: 0f)
        binding.animateRatingStars.setReviewPoints(review?.rating ?: 0f)
        binding.ratingDescription.text = review?.content
        val photos = review?.images.orEmpty().mapNotNull { it.smallSize ?: it.file }
        binding.gridPhoto.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
        if (photos.isNotEmpty()) {
            binding.gridPhoto.setupGridPhotos(photos)
            binding.gridPhoto.setItemCount(photos.size)
        }
        val context = binding.root.context
        binding.usefulCount.text = context.getString(R.string.sto_rating_useful_count, review?.likes ?: 0)
        binding.commentCount.text = context.getString(R.string.sto_rating_reply_count, review?.replyCount ?: 0)
        // A read-only review can't be edited any more.
        val editable = review?.readOnly != true
        binding.btnEdit.visibility = if (editable) View.VISIBLE else View.GONE
        binding.disableEdit.visibility = if (editable) View.GONE else View.VISIBLE
    }

    /** The card fades out before the edit screen opens over it; the listener hears its end. */
    fun playStartEditAnimation(animationListener: Animation.AnimationListener?) {
        binding.ratedCardContainer.startAnimation(fade(1f, 0f, animationListener))
    }

    /** The card fades back in when the edit screen closes. */
    fun playStopEditAnimation(animationListener: Animation.AnimationListener?) {
        binding.ratedCardContainer.startAnimation(fade(0f, 1f, animationListener))
    }

    private fun fade(from: Float, to: Float, animationListener: Animation.AnimationListener?) =
        AlphaAnimation(from, to).apply {
            duration = itemView.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            fillAfter = true
            setAnimationListener(animationListener)
        }
}
