/*
 * Shows one coupon in banner form inside a RecyclerView. Each holder uses a CouponView as its
 * entire row, fixes its style to TEXT_TWO, and on each bind maps the coupon's flags to one display
 * status. CouponView reports clicks together with its current status. These become position-based
 * calls on the optional listener: onAcquireActionClick when the status is ACQUIRABLE,
 * onCouponItemClick for any other status.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.listener.OnCouponItemClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class CouponViewBannerAdapterDelegate(
    private val onCouponItemClickListener: OnCouponItemClickListener? = null
) : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    /**
     * The model is cast to a nullable type, so a null model passes the cast. The bind is then
     * skipped and the holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        onBindViewHolder(
            holder as CouponBannerViewHolder,
            model as AcquireCouponItem?
        )
    }

    fun onBindViewHolder(holder: CouponBannerViewHolder, item: AcquireCouponItem?) {
        item?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) = CouponBannerViewHolder(
        parent,
        onCouponItemClickListener
    )

    class CouponBannerViewHolder(
        parent: ViewGroup,
        onCouponItemClickListener: OnCouponItemClickListener?
    ) : RecyclerView.ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.shp_listitem_coupon_view,
                parent,
                false
            )
    ) {
        // Fails at construction unless the inflated layout's root view is a CouponView.
        private val couponView = itemView as CouponView

        init {
            couponView.style = CouponView.Style.TEXT_TWO

            // The position is read when the click happens, not when the holder is created, because
            // recycled holders move. Clicks are dropped when there is no listener or the position
            // is NO_POSITION.
            couponView.onCouponClickListener = CouponView.OnCouponClickListener { status ->
                val pos = adapterPosition
                onCouponItemClickListener?.run {
                    if (pos != RecyclerView.NO_POSITION) {
                        when (status) {
                            CouponView.Status.ACQUIRABLE -> onAcquireActionClick(pos)
                            else -> onCouponItemClickListener.onCouponItemClick(pos)
                        }
                    }
                }
            }
        }

        fun bind(coupon: AcquireCouponItem?) {
            if (coupon == null) {
                return
            }

            couponView.setCoupon(coupon)

            // The first true branch wins, so order sets precedence. A coupon that is both used and
            // out of stock shows USED. One that has not started but whose acquire period has ended
            // shows FINISHED. ACQUIRED appears only when the coupon is unused, in stock, not ended
            // or stopped, started, and isAcquirable() is false.
            couponView.status = when {
                    coupon.isUsed -> {
                        CouponView.Status.USED
                    }
                    coupon.isOutOfStock -> {
                        CouponView.Status.EMPTIED
                    }
                    coupon.isAcquireEnd || coupon.isAcquireStop -> {
                        CouponView.Status.FINISHED
                    }
                    !coupon.isAcquireStart -> {
                        CouponView.Status.NOT_YET_START
                    }
                    coupon.isAcquirable() -> {
                        CouponView.Status.ACQUIRABLE
                    }
                    else -> {
                        CouponView.Status.ACQUIRED
                    }
                }
        }

        // Changes the status without rebinding. The next bind recomputes the status from the
        // coupon's flags and overwrites this value.
        fun updateStatus(status: CouponView.Status) {
            couponView.status = status
        }
    }
}
