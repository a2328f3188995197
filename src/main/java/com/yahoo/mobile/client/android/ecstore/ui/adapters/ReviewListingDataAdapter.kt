/*
 * Shows paged MyReview items in a RecyclerView. Each row is a ReviewViewHolder that is built with
 * the two like-button tracking strings and the adapter's shared configuration. Paging matches rows
 * by review id and redraws a row only when one of the compared fields or its latest comment
 * changes. One SparseBooleanArray is handed to every holder on bind, so it lasts as long as the
 * adapter rather than any single row.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.util.SparseBooleanArray
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * A paging data adapter used to display reviews.
 * */
class ReviewListingDataAdapter(
    private val flurryEventNameForLikeButton: String,
    private val splunkFromForLikeButton: String
) : PagingDataAdapter<MyReview, ReviewViewHolder>(diffCallback),
    ConfigurableAdapter by DefaultConfigurableAdapter() {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MyReview>() {
            // Two null comments count as equal. Otherwise only avatar, author name and content are
            // compared, so a change in any other ProductComment field does not trigger a redraw.
            private fun areLastCommentTheSame(
                oldItem: ProductComment?,
                newItem: ProductComment?
            ): Boolean {
                return if (oldItem == null && newItem == null) {
                    true
                } else {
                    // At this point, at least one of them is not null. Therefore, if the other one is null,
                    // they are not considered as equal.
                    if (oldItem == null || newItem == null) {
                        false
                    } else {
                        !(oldItem.commentAvatar != newItem.commentAvatar ||
                                oldItem.commentAuthorName != newItem.commentAuthorName ||
                                oldItem.content != newItem.content)
                    }
                }
            }

            // Rows with the same id are treated as the same review, so an edited review keeps its
            // row and is only rebound.
            override fun areItemsTheSame(oldItem: MyReview, newItem: MyReview): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MyReview, newItem: MyReview): Boolean {
                // Fields not listed here are ignored. For example, if likes goes from 3 to 4 this
                // returns false and the row is rebound, but a change only in an unlisted field
                // leaves the old row as drawn.
                return oldItem.anonymous == newItem.anonymous &&
                        oldItem.profileImageUrl == newItem.profileImageUrl &&
                        oldItem.updateTimeByUser == newItem.updateTimeByUser &&
                        oldItem.rating == newItem.rating &&
                        oldItem.content == newItem.content &&
                        oldItem.replyCount == newItem.replyCount &&
                        oldItem.likes == newItem.likes &&
                        areLastCommentTheSame(oldItem.latestComment, newItem.latestComment)
            }
        }
    }

    /** The map is used to remember what reviews have been marked as useful*/
    private val sentUsefulMap = SparseBooleanArray()

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        // PagingDataAdapter returns null for a placeholder that has not loaded yet, and such a row
        // is left unbound until its item arrives.
        val review = getItem(position)
        review?.let {
            // setData runs before bindTo on every bind, with the current position, since a
            // recycled holder may have shown another row.
            holder.setData(position, it)
            holder.bindTo(it, sentUsefulMap)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        // Tracking data is set once at creation because holders are reused across positions. The
        // configuration is applied only after the holder is fully built.
        val holder = ReviewViewHolder(parent)
            .setTrackingDataForPlusButton(
                flurryEvent = flurryEventNameForLikeButton,
                splunkFrom = splunkFromForLikeButton
            )
        configuration.applyTo(holder)
        return holder
    }
}
