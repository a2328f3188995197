/*
 * Pages a mixed list of badge rows into a RecyclerView: trophy challenge levels, String section
 * headers, and Int items that name a view type directly. getItemViewType maps each item to one of
 * five row kinds. onCreateViewHolder builds the matching holder and applies the shared
 * configuration. onBindViewHolder binds the item and, for progress rows, picks a header, middle or
 * footer background from the view types of the neighbouring rows. BadgeDiffCallback pairs items by
 * kind only and compares content only for levels.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallengeLevel
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BadgeCompletedViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BadgeHeaderViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BadgeOngoingHeaderViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BadgeWithProgressViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.NoResultViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class BadgeAdapter
    : PagingDataAdapter<Any, RecyclerView.ViewHolder>(BadgeDiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    // Limits annotated ints to the five view-type constants for lint checks; SOURCE retention
    // means none of this is kept at run time.
    @IntDef(
        VIEW_TYPE_ONGOING_BADGE_HEADER,
        VIEW_TYPE_COMPLETED_BADGE,
        VIEW_TYPE_BADGE_WITH_PROGRESS,
        VIEW_TYPE_BADGE_HEADER,
        VIEW_TYPE_NO_RESULT,
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class BadgeViewType

    companion object {
        /**
         * The values are not contiguous. An Int item must equal one of them, because
         * getItemViewType returns it unchanged and onCreateViewHolder throws on any other value.
         */
        const val VIEW_TYPE_ONGOING_BADGE_HEADER = 0
        const val VIEW_TYPE_COMPLETED_BADGE = 3
        const val VIEW_TYPE_BADGE_WITH_PROGRESS = 5
        const val VIEW_TYPE_BADGE_HEADER = 6
        const val VIEW_TYPE_NO_RESULT = 7
    }

    @BadgeViewType
    override fun getItemViewType(position: Int): Int {
        // On a PagingDataAdapter, getItem also reports the access to paging, which may start
        // loading more data, and it returns null for placeholders; a null item falls to the else
        // branch and throws.
        val item = getItem(position)
        // An Int item is returned as its own view type: for example, an item 7 yields the
        // no-result row and an item 0 yields the ongoing header. Every String becomes a plain
        // badge header.
        return when (item) {
            is ECTrophyChallengeLevel -> {
                // Locked and ongoing levels share the progress row; any other status string
                // throws, so a new status needs its own branch here.
                when (item.status) {
                    "locked" -> VIEW_TYPE_BADGE_WITH_PROGRESS
                    "ongoing" -> VIEW_TYPE_BADGE_WITH_PROGRESS
                    "completed" -> VIEW_TYPE_COMPLETED_BADGE
                    else -> error("Unsupported status: ${item.status}")
                }
            }

            is Int -> item
            is String -> VIEW_TYPE_BADGE_HEADER
            else -> error("Unsupported view type at position: $position")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Nothing is bound for a null item.
        getItem(position)?.also {
            holder.setData(position, it)
            when (holder) {
                is BadgeWithProgressViewHolder -> {
                    with(holder) {
                        // A non-level item in this holder is left unbound but still gets a
                        // background.
                        if (it is ECTrophyChallengeLevel) bindTo(it)
                        val viewType = getItemViewType(position)

                        // group card background by position within a run of the same view type
                        val previousPosition = position - 1
                        // Position 0 is always a header, because it has no row before it.
                        val isHeader =
                            previousPosition < 0 ||
                                getItemViewType(previousPosition) != viewType
                        val nextPosition = position + 1
                        // The bounds check runs first, so getItemViewType is never asked for a
                        // position past the end, and the last item is always a footer.
                        val isFooter = !(nextPosition < itemCount &&
                            getItemViewType(nextPosition) == viewType)
                        // For example, with types 6,5,5,5,3, position 1 follows a 6 and is a
                        // header, position 2 is a middle, and position 3 is followed by a 3 and is
                        // a footer. A run of a single progress row gets the header background,
                        // because isHeader is checked first.
                        val background =
                            if (isHeader) {
                                R.drawable.sto_group_card_header_background
                            } else if (isFooter) {
                                R.drawable.sto_group_card_footer_background
                            } else {
                                R.drawable.sto_group_card_middle_background
                            }
                        this.itemView.setBackgroundResource(background)
                    }
                }

                is BadgeCompletedViewHolder -> {
                    if (it is ECTrophyChallengeLevel) {
                        holder.bindTo(it)
                    }
                }

                is BadgeHeaderViewHolder -> {
                    if (it is String) {
                        holder.bindTo(it)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        @BadgeViewType viewType: Int,
    ): RecyclerView.ViewHolder {
        val holder =
            when (viewType) {
                VIEW_TYPE_ONGOING_BADGE_HEADER -> BadgeOngoingHeaderViewHolder(parent)
                VIEW_TYPE_COMPLETED_BADGE -> BadgeCompletedViewHolder(parent)
                VIEW_TYPE_BADGE_WITH_PROGRESS -> BadgeWithProgressViewHolder(parent)
                VIEW_TYPE_BADGE_HEADER -> BadgeHeaderViewHolder(parent)
                VIEW_TYPE_NO_RESULT ->
                    NoResultViewHolder(parent).apply {
                        // The no-result row uses the generic holder and is given the error icon
                        // and the badge-specific text here, once per holder.
                        iconView.setBackgroundResource(
                            R.drawable.sto_icon_error,
                        )
                        textView.setText(R.string.sto_badge_no_result)
                    }

                else -> error("Unsupported VIEW_TYPE: $viewType")
            }

        // Runs for every view type, after the holder has been fully set up.
        configuration.applyTo(holder)
        return holder
    }

    class BadgeDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(
            oldItem: Any,
            newItem: Any,
        ): Boolean {
            // Any two levels, any two Ints or any two Strings count as the same item, so DiffUtil
            // pairs rows by kind alone and leaves areContentsTheSame to decide whether a row is
            // rebound; items of different kinds are always different items.
            return when {
                oldItem is ECTrophyChallengeLevel && newItem is ECTrophyChallengeLevel ->
                    true

                oldItem is Int && newItem is Int -> true
                oldItem is String && newItem is String -> true
                else -> false
            }
        }

        override fun areContentsTheSame(
            oldItem: Any,
            newItem: Any,
        ): Boolean {
            // Levels are compared as whole objects, so a level whose fields change is rebound.
            // Int and String items always count as changed and are rebound on every diff.
            return if (oldItem is ECTrophyChallengeLevel && newItem is ECTrophyChallengeLevel) {
                oldItem == newItem
            } else {
                false
            }
        }
    }
}
