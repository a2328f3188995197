/*
 * Lists the user's follows from paged data of Follow rows and picks a view type from each row's
 * kind. There is a live-hosts row, whose nested horizontal list draws the hosts it carries, a text
 * header with the seller total, and one row for each followed seller. Taps on hosts, on "see all"
 * and on sellers go to the EventListener. DIFF_CALLBACK lets the paging library match sellers by
 * their ecid and every other row by its kind, and redraw a matched row when its data differs.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemStreamSellerBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveFollowHostItemBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucMyAucHeaderPlaceholderFollowBinding
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail

/**
 * The user's follows: the live hosts (the first few, with their total and "see all"), then the
 * followed sellers under a count header.
 */
class FollowedSellersPagingListAdapter(
    private val listener: EventListener
) : PagingDataAdapter<FollowedSellersPagingListAdapter.Follow, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * A row of the follows list. Empty and Error stand for a part that has nothing or failed; they
     * are never listed.
     */
    sealed class Follow {
        /**
         * total feeds the count text, while hosts holds the ones the nested list draws, so the two
         * numbers can differ.
         */
        data class LiveHosts(val total: Int, val hosts: List<ECLiveHost>) : Follow()
        data class SellerHeader(val total: Int) : Follow()
        data class Seller(val sellerDetail: ECSellerDetail) : Follow()
        object Empty : Follow()
        object Error : Follow()
    }

    interface EventListener {
        fun onLiveHostClicked(host: ECLiveHost)
        fun onSeeAllLiveHostsClicked()
        fun onSellerClicked(sellerDetail: ECSellerDetail)
    }

    /**
     * getItem can return null for a page placeholder. Null, Seller, Empty and Error all fall to
     * TYPE_SELLER, and onBindViewHolder leaves such a holder as it was.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is Follow.LiveHosts -> TYPE_LIVE_HOSTS
        is Follow.SellerHeader -> TYPE_SELLER_HEADER
        else -> TYPE_SELLER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_LIVE_HOSTS -> LiveHostsViewHolder(AucMyAucHeaderPlaceholderFollowBinding.inflate(inflater, parent, false))
            // The header is a padded TextView built in code, not inflated from a layout.
            TYPE_SELLER_HEADER -> SellerHeaderViewHolder(TextView(parent.context).apply {
                val padding = resources.getDimensionPixelOffset(R.dimen.auc_common_margin)
                setPadding(padding, padding, padding, padding)
            })
            else -> SellerViewHolder(AucListitemStreamSellerBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType having chosen the holder from this same item's kind.
        when (val item = getItem(position)) {
            is Follow.LiveHosts -> (holder as LiveHostsViewHolder).bind(item)
            is Follow.SellerHeader -> (holder as SellerHeaderViewHolder).textView.apply {
                text = context.getString(R.string.auc_followed_sellers_count, item.total)
            }
            is Follow.Seller -> (holder as SellerViewHolder).bind(item.sellerDetail)
            else -> Unit
        }
    }

    /**
     * The layout manager, the "see all" text and its click are set once per holder in init; bind
     * only sets what changes with the item.
     */
    private inner class LiveHostsViewHolder(private val binding: AucMyAucHeaderPlaceholderFollowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.myauctionFavHostRv.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            binding.hostSeeAllTv.setText(R.string.auc_followed_hosts_see_all)
            binding.hostSeeAllTv.setOnClickListener { listener.onSeeAllLiveHostsClicked() }
        }

        fun bind(item: Follow.LiveHosts) {
            binding.hostCountTv.text = itemView.context.getString(R.string.auc_followed_hosts_count, item.total)
            // Each bind sets a new HostsAdapter, so the nested list shows the hosts of the item
            // just bound.
            binding.myauctionFavHostRv.adapter = HostsAdapter(item.hosts)
        }
    }

    /**
     * An inner class, so that its rows can report taps to the outer adapter's listener.
     */
    private inner class HostsAdapter(private val hosts: List<ECLiveHost>) : RecyclerView.Adapter<HostViewHolder>() {
        override fun getItemCount(): Int = hosts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostViewHolder =
            HostViewHolder(AucLiveFollowHostItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: HostViewHolder, position: Int) {
            val host = hosts[position]
            holder.binding.tvHostName.text = host.name
            holder.itemView.setOnClickListener { listener.onLiveHostClicked(host) }
        }
    }

    private class HostViewHolder(val binding: AucLiveFollowHostItemBinding) : RecyclerView.ViewHolder(binding.root)

    private class SellerHeaderViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private inner class SellerViewHolder(private val binding: AucListitemStreamSellerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(sellerDetail: ECSellerDetail) {
            // sellerInfo is nullable, so a seller without it binds null for both the subtitle and
            // the logo URL.
            val sellerInfo = sellerDetail.sellerInfo
            binding.tvTitle.text = sellerDetail.displayTitle
            binding.tvSubtitle.text = sellerInfo?.ecid
            binding.ivSellerProfile.load(sellerInfo?.logoUrl)
            binding.root.setOnClickListener { listener.onSellerClicked(sellerDetail) }
        }
    }

    private companion object {
        const val TYPE_LIVE_HOSTS = 0
        const val TYPE_SELLER_HEADER = 1
        const val TYPE_SELLER = 2

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Follow>() {
            override fun areItemsTheSame(oldItem: Follow, newItem: Follow): Boolean = when {
                // Sellers are the same row when their ecid matches, and two sellers without
                // sellerInfo both give null and also match. Every other kind matches on its class
                // alone. So the single header keeps its identity when its total changes, and
                // areContentsTheSame then finds the change and redraws it.
                oldItem is Follow.Seller && newItem is Follow.Seller ->
                    oldItem.sellerDetail.sellerInfo?.ecid == newItem.sellerDetail.sellerInfo?.ecid
                else -> oldItem::class == newItem::class
            }

            // The data classes compare by their fields; Empty and Error are objects and equal only
            // themselves.
            override fun areContentsTheSame(oldItem: Follow, newItem: Follow): Boolean = oldItem == newItem
        }
    }
}
