/*
 * Binds one voucher row in a RecyclerView list: title, product image, optional location, store
 * name and rating, and a validity period. The period's wording and colour, and the image's
 * opacity, depend on the voucher status. The holder hands its row to the event hub once when
 * built, and bindTo may then run many times as rows are recycled. The status branch chooses
 * between a start-to-expiry range, a redemption date, or a range coloured by the seven-day expiry
 * check.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import com.yahoo.mobile.client.android.ecstore.util.getLocationString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemMyvoucherBinding
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECVoucher
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMyVoucherListFragment
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import java.util.Calendar

class MyVoucherViewHolder(private val binding: StoItemMyvoucherBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemMyvoucherBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Passes the whole row view, not a child, to setClickableViews.
     */
    init {
        eventHub(this) {
            setClickableViews(itemView)
        }
    }

    // expiredTime is in seconds; "going expired" means within the next 7 days
    private fun isGoingExpired(expiredTime: Long): Boolean {
        val calendarD = Calendar.getInstance().apply {
            add(Calendar.DATE, 7)
        }
        val expiredC = Calendar.getInstance().apply {
            timeInMillis = expiredTime * 1000
        }
        // The expiry seconds are scaled to milliseconds before the comparison. Example: an expiry
        // 5 days away gives true and one 10 days away gives false. An expiry that has already
        // passed also gives true. An instant exactly equal to now plus 7 days gives false, because
        // after is strict.
        return calendarD.after(expiredC)
    }

    fun bindTo(voucher: ECVoucher, voucherStatus: ECMyVoucherListFragment.VoucherStatus, cityDistrictCollection: ECCityDistrictCollection?) {
        val ecProduct = voucher.product

        binding.listitemProductlistTitle.text = voucher.title

        //set product photo
        ecProduct?.apply {
            binding.listitemProductlistImage.load(smallMainImage)
        }

        //set product location from its zip codes and the city districts
        binding.listitemProductlistLocation.visibility = View.GONE
        // Location is hidden on every bind so a recycled row never keeps an earlier voucher's
        // location. It is shown only when both zip codes and the collection exist and the built
        // string is non-empty.
        ecProduct?.run {
            if (zipCodes == null || cityDistrictCollection == null) {
                return@run
            }

            val locationString = ecProduct.getLocationString(cityDistrictCollection)
            if (locationString.isNotEmpty()) {
                binding.listitemProductlistLocation.text = locationString
                binding.listitemProductlistLocation.visibility = View.VISIBLE
            }
        }

        // The voucher's own store wins and the product's store is only a fallback. With neither,
        // name and rating become INVISIBLE rather than GONE, so they keep their layout space.
        val store = voucher.store ?: ecProduct?.store
        store?.run {
            binding.listitemProductlistStoreName.text = storeName
            binding.listitemProductlistStoreName.visibility = View.VISIBLE

            binding.listitemProductlistStoreRating.text = ratingAvg.toString()
            binding.listitemProductlistStoreRating.visibility = View.VISIBLE

        } ?: run {
            binding.listitemProductlistStoreName.visibility = View.INVISIBLE
            binding.listitemProductlistStoreRating.visibility = View.INVISIBLE
        }

        // INVALID and the default branch share the start-to-expiry range format. Only REDEEMED
        // replaces the label text and shows the statusAppliedTime date instead.
        when (voucherStatus) {
            ECMyVoucherListFragment.VoucherStatus.INVALID -> {
                binding.listitemProductlistImage.alpha = 0.5f

                binding.voucherPeriodLabel.setTextColor(color(R.color.sto_font_red))
                binding.voucherPeriodValue.setTextColor(color(R.color.sto_font_red))

                binding.voucherPeriodValue.text = string(R.string.sto_voucher_redeemed_date_format,
                        StringUtils.getTimeString(voucher.startTime, "yyyy/MM/dd"),
                        StringUtils.getTimeString(voucher.expiredTime, "yyyy/MM/dd"))
            }
            ECMyVoucherListFragment.VoucherStatus.REDEEMED -> {
                binding.listitemProductlistImage.alpha = 0.5f

                binding.voucherPeriodLabel.setTextColor(color(R.color.sto_font_dark))
                binding.voucherPeriodValue.setTextColor(color(R.color.sto_font_dark))

                binding.voucherPeriodLabel.text = string(R.string.sto_voucher_redeemed_date)
                binding.voucherPeriodValue.text = StringUtils.getTimeString(voucher.statusAppliedTime, "yyyy/MM/dd")
            }
            else -> {
                // Full opacity is restored here because the other two branches dim the image to
                // half.
                binding.listitemProductlistImage.alpha = 1.0f

                // voucherIsGoingExpired is toggled only in this branch, and the warning colour
                // replaces blue for both label and value.
                val goingExpired = isGoingExpired(voucher.expiredTime)
                binding.voucherIsGoingExpired.visibility = if (goingExpired) View.VISIBLE else View.GONE

                val periodColor = if (goingExpired) color(R.color.sto_warning_color) else color(R.color.sto_blue)
                binding.voucherPeriodLabel.setTextColor(periodColor)
                binding.voucherPeriodValue.setTextColor(periodColor)

                binding.voucherPeriodValue.text = string(R.string.sto_voucher_redeemed_date_format,
                        StringUtils.getTimeString(voucher.startTime, "yyyy/MM/dd"),
                        StringUtils.getTimeString(voucher.expiredTime, "yyyy/MM/dd"))
            }
        }

        // Prize tag visibility is set on every bind regardless of status.
        binding.prizeTag.visibility = if (voucher.isPrize) View.VISIBLE else View.GONE
    }
}
