/*
 * Shows announcements in a RecyclerView, where any entry whose id is the footer id becomes a
 * footer row instead of a normal item. Missing titles, descriptions and footer rules are requested
 * from the EventListener while rows bind. The results only appear once the list is resubmitted or
 * rebound. The shared expandedStatus decides whether the first row is drawn collapsed. Expand and
 * collapse clicks only notify the listener, so the caller must update expandedStatus and rebind
 * for the change to last.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.mango.Loader
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.ui.ChannelAnnouncement.ExpandedStatus
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class AnnouncementAdapter :
    ListAdapterCompat<Announcement>(diffCallBack),
    ConfigurableAdapter {

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_FOOTER = 2

        // Placeholder title: the real title still has to be requested from the listener.
        const val REQUEST_EXTRA = "request_extra"
        /**
         * getItemViewType routes any announcement with this id to the footer layout, and that
         * footer's title holds the rules text.
         */
        const val ANNOUNCEMENT_ID_FOOTER = "footer"

        /**
         * Items are matched by full equality, so an edited announcement counts as a different item
         * rather than a changed one; contents are then compared by hash code.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<Announcement>() {
            override fun areItemsTheSame(oldItem: Announcement, newItem: Announcement): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Announcement, newItem: Announcement): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    /**
     * The request callbacks fire from binding, so they can be called again on every rebind until
     * the missing data has been filled in.
     */
    interface EventListener {
        fun onAnnouncementClicked(announcement: Announcement)

        fun onAnnouncementDelete(announcementIds: List<String>)

        fun onAnnouncementExpand(expandedStatus: ExpandedStatus)

        fun onAnnouncementRequestTitle(announcement: Announcement)

        fun onAnnouncementRequestDescription(announcement: Announcement)

        fun onAnnouncementRequestRules()
    }

    /**
     * Configuration is delegated to this instance.
     */
    private val configurableAdapter: DefaultConfigurableAdapter = DefaultConfigurableAdapter()

    override val configuration: AdapterConfiguration
        get() = configurableAdapter.configuration

    var listener: EventListener? = null

    /**
     * Read only at bind time; assigning it does not notify the adapter, so rows keep their old
     * layout until they are rebound.
     */
    var expandedStatus = ExpandedStatus.COLLAPSE

    override fun getItemCount() = currentList.size

    override fun getItemViewType(position: Int) =
        if (getItem(position).id == ANNOUNCEMENT_ID_FOOTER) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }

    val isCollapsed: Boolean
        get() = expandedStatus == ExpandedStatus.COLLAPSE

    val isExpanded: Boolean
        get() = expandedStatus == ExpandedStatus.EXPAND

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (holder is ItemViewHolder) {
            holder.bindData(position, item, expandedStatus)
        } else if (holder is FooterViewHolder) {
            holder.bindData(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the footer type gets an item row.
        return if (viewType != VIEW_TYPE_FOOTER) {
            ItemViewHolder(parent, listener)
        } else {
            FooterViewHolder(parent, listener)
        }
    }

    /**
     * The listener is captured when the holder is created, so replacing the adapter's listener
     * later does not reach holders that already exist.
     */
    @SuppressLint("CheckResult")
    private class ItemViewHolder(parent: ViewGroup, val listener: EventListener?) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_announcements)) {

        /**
         * Converted once per holder; the collapsed bottom padding is smaller (5 dp versus 13 dp).
         */
        private val paddingTop = (getDpInt(13))
        private val paddingBottomExpanded = (getDpInt(13))
        private val paddingBottomCollapse = (getDpInt(5))

        private val titleTv: EmojiTextView = itemView.findViewById(R.id.tds_tv_channel_announcement_title)
        private val subtitleTv: TextView = itemView.findViewById(R.id.tds_tv_channel_announcement_subtitle)
        private val expandIv: ImageView = itemView.findViewById(R.id.tds_tv_channel_announcement_expand)
        private val iconIv: ImageView = itemView.findViewById(R.id.tds_iv_channel_announcement_icon)
        private val loader: Loader = itemView.findViewById(R.id.tds_ldr_channel_announcement_Loader)

        fun bindData(position: Int, announcement: Announcement, expandedStatus: ExpandedStatus) {
            titleTv.text = announcement.title

            // A missing description is requested from the listener during binding; the subtitle
            // stays empty until the item is rebound.
            if (announcement.description != null) {
                subtitleTv.text = announcement.description
            } else {
                subtitleTv.text = null
                listener?.onAnnouncementRequestDescription(announcement)
            }

            // A placeholder title shows the loader in place of the title text until the real title
            // arrives and the row is rebound.
            if (announcement.title == REQUEST_EXTRA) {
                loader.visibility = View.VISIBLE
                titleTv.visibility = View.GONE
                listener?.onAnnouncementRequestTitle(announcement)
            } else {
                titleTv.visibility = View.VISIBLE
                loader.visibility = View.GONE
            }

            // A tap reports the click and also asks the listener to collapse the list.
            itemView.getThrottle().setOnClickListener {
                listener?.onAnnouncementClicked(announcement)
                listener?.onAnnouncementExpand(ExpandedStatus.COLLAPSE)
            }
            // Reset first because holders are recycled; otherwise a row without an icon could keep
            // a previous row's image.
            iconIv.visibility = View.GONE
            announcement.icon?.url?.let {
                iconIv.loadImage(it)
                iconIv.visibility = View.VISIBLE
            }

            // Only the first row can be collapsed. For example, position 0 with COLLAPSE hides the
            // subtitle and shows the expand icon, while position 1 always shows its subtitle.
            if (position == 0 && expandedStatus == ExpandedStatus.COLLAPSE) {
                itemView.setPadding(0, paddingTop, 0, paddingBottomCollapse)
                expandIv.visibility = View.VISIBLE
                subtitleTv.visibility = View.GONE

                // The subtitle is revealed locally right away, but padding and the expand icon
                // stay in the collapsed state until a rebind applies EXPAND.
                expandIv.getThrottle().setOnClickListener {
                    listener?.onAnnouncementExpand(ExpandedStatus.EXPAND)
                    subtitleTv.visibility = View.VISIBLE
                }
            } else {
                itemView.setPadding(0, paddingTop, 0, paddingBottomExpanded)
                expandIv.visibility = View.GONE
                subtitleTv.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("CheckResult")
    private class FooterViewHolder(parent: ViewGroup, val listener: EventListener?) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_announcements_footer)) {
        private val collapseTv: TextView = itemView.findViewById(R.id.tds_tv_announcement_collapse)
        private val ruleTv: TextView = itemView.findViewById(R.id.tds_tv_announcement_rule)
        private val expandIv: ImageView = itemView.findViewById(R.id.tds_iv_announcement_footer_expand)

        /**
         * Set once here because these clicks do not depend on the bound item; both the icon and
         * the text report COLLAPSE.
         */
        init {
            expandIv.getThrottle().setOnClickListener {
                listener?.onAnnouncementExpand(ExpandedStatus.COLLAPSE)
            }
            collapseTv.getThrottle().setOnClickListener {
                listener?.onAnnouncementExpand(ExpandedStatus.COLLAPSE)
            }
        }

        fun bindData(footer: Announcement) {
            if (footer.title == null) {
                // Posting defers the request until after the current bind, and meanwhile the rules
                // text is shown empty.
                itemView.post(Runnable {
                    listener?.onAnnouncementRequestRules()
                })
            }
            ruleTv.text = footer.title
        }
    }
}
