/*
 * Renders a co-branded card section: an optional title, an optional subtitle, an optional "watch
 * all" link and a horizontal row of brand tiles. Each holder owns a nested RecyclerView driven by
 * its own DelegationAdapter. That adapter hands brand items to
 * CoBrandedCardBrandItemAdapterDelegate. The list is configured once in init, and each bind only
 * toggles the header views and swaps the adapter's data. A private decoration spaces the tiles.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemDealsCobrandedCardBrandsBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardBrandsUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

class CoBrandedCardBrandsAdapterDelegate :
    AdapterDelegate<CoBrandedCardBrandsUiModel, CoBrandedCardBrandsAdapterDelegate.CoBrandedCardBrandsViewHolder> {

    class CoBrandedCardBrandsViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_deals_cobranded_card_brands, parent, false)
    ) {

        private val binding = ShpListitemDealsCobrandedCardBrandsBinding.bind(itemView)
        /**
         * The adapter is created per holder, so sections never share brand data. The tile layout
         * id is the key under which the brand delegate is registered.
         */
        private val delegationAdapter: DelegationAdapter = DelegationAdapter().apply {
            addAdapterDelegate(
                R.layout.shp_listitem_deals_cobranded_card_brand,
                CoBrandedCardBrandItemAdapterDelegate()
            )
        }

        /**
         * Setup runs once per holder. Doing it in bind would add another decoration on each bind
         * and stack the spacing.
         */
        init {
            binding.brandList.setHasFixedSize(true)
            binding.brandList.addItemDecoration(CoBrandedCardBrandItemDecoration())
            binding.brandList.layoutManager = LinearLayoutManager(binding.brandList.context, RecyclerView.HORIZONTAL, false)
            binding.brandList.adapter = delegationAdapter
        }

        /**
         * Each header view is either filled and shown, or set to GONE so it takes no space. Every
         * branch sets visibility, so a recycled holder cannot keep a stale header.
         */
        fun bind(item: CoBrandedCardBrandsUiModel) {
            if (item.mainTitle.isNotEmpty()) {
                binding.title.text = item.mainTitle
                binding.title.visibility = View.VISIBLE
            } else binding.title.visibility = View.GONE

            if (item.subTitle.isNotEmpty()) {
                binding.subtitle.text = item.subTitle
                binding.subtitle.visibility = View.VISIBLE
            } else binding.subtitle.visibility = View.GONE

            // Only the presence of moreBrandUrl is checked; the URL itself is not bound to any
            // view here.
            if (item.moreBrandUrl.isNotEmpty())
                binding.watchAll.visibility = View.VISIBLE
            else
                binding.watchAll.visibility = View.GONE

            // The brand list is replaced on every bind, so a recycled holder shows only the
            // current section's brands.
            delegationAdapter.setData(item.brands)
        }

        /**
         * The nested list is exposed so clicks on its tiles can be handled, while watchAll is the
         * section's only direct click target.
         */
        override fun getClickableRecyclerView(): RecyclerView? = binding.brandList

        override fun getClickableViews(): Array<TextView> = arrayOf(
            binding.watchAll
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup): CoBrandedCardBrandsViewHolder {
        return CoBrandedCardBrandsViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CoBrandedCardBrandsViewHolder, item: CoBrandedCardBrandsUiModel?) {
        item?.let {
            holder.bind(item)
        }
    }

    /**
     * For three tiles, the first gets 12dp left and 12dp right, and the others get 12dp right
     * only. That gives 12dp at both ends and between each pair of tiles.
     */
    private class CoBrandedCardBrandItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * The offset is converted once per decoration instance, not on each layout pass.
         */
        private val offset = ViewUtils.dpToPx(12f)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = offset
            }
            outRect.right = offset
        }
    }
}
