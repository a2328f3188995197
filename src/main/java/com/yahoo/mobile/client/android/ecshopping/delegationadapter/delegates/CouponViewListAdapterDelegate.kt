/*
 * Shows one coupon as a list row through a CouponView, with the same click routing and status
 * precedence as the banner delegate. Here the layout can be chosen, and each bind also sets the
 * view's style. The holder starts with style TEXT and acquiredStyle IMAGE. Bind then picks IMAGE
 * for used or acquired coupons and TEXT for all other states. The optional listener receives the
 * adapter position: onAcquireActionClick for ACQUIRABLE, onCouponItemClick otherwise.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.listener.OnCouponItemClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class CouponViewListAdapterDelegate @JvmOverloads constructor(
    private val onCouponItemClickListener: OnCouponItemClickListener? = null,
    @LayoutRes private val layoutResId: Int = R.layout.shp_listitem_coupon_view
) : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    /**
     * A null model passes the nullable cast and the bind is skipped, leaving the recycled holder's
     * previous coupon on screen.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        onBindViewHolder(
            holder as CouponViewHolder,
            model as AcquireCouponItem?
        )
    }

    fun onBindViewHolder(holder: CouponViewHolder, item: AcquireCouponItem?) {
        item?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) = CouponViewHolder(
        parent,
        layoutResId,
        onCouponItemClickListener
    )

    class CouponViewHolder(
        parent: ViewGroup,
        @LayoutRes layoutResId: Int,
        onCouponItemClickListener: OnCouponItemClickListener?
    ) : RecyclerView.ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                layoutResId,
                parent,
                false
            )
    ) {
        // Throws ClassCastException when layoutResId's root view is not a CouponView.
        private val couponView = itemView as CouponView

        init {
            couponView.style = CouponView.Style.TEXT
            couponView.acquiredStyle = CouponView.Style.IMAGE

            // Uses the position at click time. Clicks are ignored when there is no listener or the
            // holder has no adapter position.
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

            // Style is set in every branch, so a recycled holder never keeps the previous coupon's
            // style. As an example, a used coupon that is also out of stock gets IMAGE and USED,
            // because isUsed is checked first.
            when {
                coupon.isUsed -> {
                    couponView.style = CouponView.Style.IMAGE
                    couponView.status = CouponView.Status.USED
                }
                coupon.isOutOfStock -> {
                    couponView.style = CouponView.Style.TEXT
                    couponView.status = CouponView.Status.EMPTIED
                }
                coupon.isAcquireEnd || coupon.isAcquireStop -> {
                    couponView.style = CouponView.Style.TEXT
                    couponView.status = CouponView.Status.FINISHED
                }
                !coupon.isAcquireStart -> {
                    couponView.style = CouponView.Style.TEXT
                    couponView.status = CouponView.Status.NOT_YET_START
                }
                coupon.isAcquirable() -> {
                    couponView.style = CouponView.Style.TEXT
                    couponView.status = CouponView.Status.ACQUIRABLE
                }
                else -> {
                    couponView.style = CouponView.Style.IMAGE
                    couponView.status = CouponView.Status.ACQUIRED
                }
            }
        }

        // Changes only the status and leaves the style as the last bind set it. A later bind
        // recomputes both from the coupon.
        fun updateStatus(status: CouponView.Status) {
            couponView.status = status
        }
    }
}
