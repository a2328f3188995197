/*
 * Shows one review comment: the avatar, the author name, a relative creation time and the content.
 * When isCommentFromSeller is true, a green store-reply label and a separator go to
 * StringUtils.getRelativeTimeString along with the time; other comments get the plain time form.
 * Only the author container is registered with the event hub, so a click on the comment text
 * produces no event.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemReviewDetailCommentBinding
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ReviewCommentViewHolder(private val binding: StoItemReviewDetailCommentBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(StoItemReviewDetailCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    init {
        eventHub {
            setClickableViews(binding.reviewDetailAuthorContainer)
        }
    }

    fun bindTo(productComment: ProductComment) {
        binding.userAvatar.load(productComment.commentAvatar)

        // The name view is hidden for a null or empty name and made visible again otherwise,
        // because a recycled holder may have hidden it earlier.
        if (productComment.commentAuthorName.isNullOrEmpty()) {
            binding.userName.visibility = View.GONE
        } else {
            binding.userName.text = productComment.commentAuthorName
            binding.userName.visibility = View.VISIBLE
        }

        if (productComment.isCommentFromSeller()) {
            val separator = string(R.string.sto_state_separator)
            val replyText = SpannableStringBuilder(string(R.string.sto_review_detail_store_reply))
            // The span runs from 0 to the label's full length, so the whole label is green;
            // exclusive bounds keep text joined at either end uncolored.
            replyText.setSpan(ForegroundColorSpan(color(R.color.sto_rnr_tag_green)), 0, replyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.createTime.text = StringUtils.getRelativeTimeString(productComment.createTime, replyText, separator)
        } else {
            binding.createTime.text = StringUtils.getRelativeTimeString(productComment.createTime)
        }

        binding.comment.text = productComment.content
    }
}
