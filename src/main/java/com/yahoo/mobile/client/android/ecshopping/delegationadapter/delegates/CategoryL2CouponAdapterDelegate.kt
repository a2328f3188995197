/*
 * Shows a horizontal, page-snapping strip of coupons for one CategoryL2CouponsUiModel row inside
 * an outer list. Each L2CouponViewHolder owns its own DelegationAdapter, which is filled with the
 * model's items and renders them through a CouponViewListAdapterDelegate. Clicks on inner coupon
 * cards come back as positions. Each position is matched to the inner CouponViewHolder and passed,
 * with the whole model, to the optional OnL2CouponItemClickListener.
 * CategoryL2CouponItemDecoration adds a fixed gap after every card except the last.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemCategoryL2CouponsBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.listener.OnCouponItemClickListener
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2CouponsUiModel

internal class CategoryL2CouponAdapterDelegate(
        private val onL2CouponItemClickListener: OnL2CouponItemClickListener? = null
) : AdapterDelegate<CategoryL2CouponsUiModel, CategoryL2CouponAdapterDelegate.L2CouponViewHolder> {

    override fun onBindViewHolder(holder: L2CouponViewHolder, item: CategoryL2CouponsUiModel?) {
        // A null item leaves the reused holder showing whatever it was last bound to.
        item ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): L2CouponViewHolder {
        return L2CouponViewHolder(parent, onL2CouponItemClickListener)
    }

    internal class L2CouponViewHolder(parent: ViewGroup, private val onL2CouponItemClickListener: OnL2CouponItemClickListener? = null) :
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_category_l2_coupons, parent, false)) {

        private val binding = ShpListitemCategoryL2CouponsBinding.bind(itemView)
        /**
         * Every inner coupon card shares this listener, and the position it receives is an adapter
         * position in this holder's own recycler view, not in the outer list.
         */
        private val onCouponItemClickListener = object : OnCouponItemClickListener {

            override fun onAcquireActionClick(position: Int) {
                // This returns null when no view is laid out at that position; the type check
                // below then fails and the click is dropped.
                val holder = binding.recyclerView.findViewHolderForAdapterPosition(position)
                if (holder is CouponViewListAdapterDelegate.CouponViewHolder) {
                    // This stays null until bind has run, so clicks before the first bind are not
                    // forwarded.
                    couponsUiModel?.let {
                        onL2CouponItemClickListener?.onAcquireActionClick(it, holder, position)
                    }
                }
            }

            override fun onCouponItemClick(position: Int) {
                val holder = binding.recyclerView.findViewHolderForAdapterPosition(position)
                if (holder is CouponViewListAdapterDelegate.CouponViewHolder) {
                    couponsUiModel?.let {
                        onL2CouponItemClickListener?.onCouponItemClick(it, holder, position)
                    }
                }
            }
        }

        /**
         * There is one adapter per holder, so each row keeps its own list of coupons.
         */
        private val delegationAdapter = DelegationAdapter().apply {
            addAdapterDelegate(
                    R.layout.shp_listitem_coupon_view,
                    CouponViewListAdapterDelegate(
                            onCouponItemClickListener,
                            R.layout.shp_listitem_coupon_view_small
                    )
            )
        }

        private var couponsUiModel: CategoryL2CouponsUiModel? = null

        init {
            with(binding.recyclerView) {
                setHasFixedSize(true)
                addItemDecoration(CategoryL2CouponItemDecoration())
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                adapter = delegationAdapter
            }

            // Scrolling snaps so that one card settles in place at a time, like a pager.
            PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
        }

        fun bind(couponsUiModel: CategoryL2CouponsUiModel) {
            // The inner list is replaced on each bind, and the stored model is what the click
            // callbacks report, so both come from the same bind.
            delegationAdapter.setData(couponsUiModel.items)
            this.couponsUiModel = couponsUiModel
        }
    }

    class CategoryL2CouponItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * The spacing is read once, when the decoration is created, from the application-wide
         * context.
         */
        private val spacing = ECShoppingApplication.context.resources.getDimensionPixelOffset(R.dimen.shp_category_l2_grid_padding)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val currentItemCount = state.itemCount
            // With 3 items, positions 0 and 1 get the right gap and position 2 does not, so the
            // strip ends flush.
            if (parent.getChildAdapterPosition(view) != currentItemCount - 1) {
                outRect.right = spacing
            }
        }
    }
}
