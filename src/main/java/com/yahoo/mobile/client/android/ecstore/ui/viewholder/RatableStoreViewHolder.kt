/*
 * Binds a MyReview to the store review card and reports taps on it. bindViewHolder keeps the
 * review and picks one of two sets of texts by modifyTimes. Zero gives the greeting with the
 * masked account name; any other value gives the service and delivery star counts. storeName and
 * cardRect are worked out on each read, from the kept review and from where the card currently is
 * on screen.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemRatableStoreBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnRatableStoreClickListener
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils

/**
 * The order's store review card: a greeting and "rate the store" before the store is rated, the
 * service and delivery stars and "edit" after. A tap tells the listener.
 */
class RatableStoreViewHolder(
    private val binding: StoItemRatableStoreBinding,
    private val listener: OnRatableStoreClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup, listener: OnRatableStoreClickListener?) : this(
        StoItemRatableStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        listener
    )

    lateinit var myStoreReview: MyReview
        private set

    /**
     * This yields "na" when the review has no store. Reading it before the first bind throws,
     * because myStoreReview is not set yet.
     */
    val storeName: String get() = myStoreReview.store?.getStoreName() ?: "na"

    /**
     * The rect is computed anew on each read and counts only the visible part of the card.
     */
    val cardRect: Rect get() = Rect().also { binding.ratableStoreContainer.getGlobalVisibleRect(it) }

    init {
        binding.ratableStoreContainer.setOnClickListener {
            // A tap before the first bind is ignored, since the listener would otherwise read a
            // myStoreReview that is not set.
            if (::myStoreReview.isInitialized) listener?.onRatableStoreClicked(this)
        }
    }

    fun bindViewHolder(review: MyReview) {
        myStoreReview = review
        val context = binding.root.context
        if (review.modifyTimes == 0) {
            binding.title.setText(R.string.sto_rating_store_hey)
            val account = ECAccountUtils.currentAccount
            // With no signed-in account the line is set to empty, so a recycled card does not keep
            // a previous user's greeting.
            binding.userId.text = if (account != null) {
                context.getString(R.string.sto_rating_store_dear_user, StringUtils.getMaskUserId(account.nickname, account.yid))
            } else {
                ""
            }
            binding.subTitle.setText(R.string.sto_rating_store_shopping_experience)
            binding.ratingLabel.setText(R.string.sto_rating_store)
        } else {
            binding.title.setText(R.string.sto_rating_store_thank_you)
            binding.userId.text = context.getString(R.string.sto_rating_store_service_rating, review.serviceStars)
            binding.subTitle.text = context.getString(R.string.sto_rating_store_deliver_rating, review.deliverStars)
            binding.ratingLabel.setText(R.string.sto_rating_store_edit)
        }
    }
}
