/*
 * Renders one snapup item card in one of two states. For coming-soon or preview items,
 * bindViewHolder shows an unknown price, a seal dated relative to today, the reminder toggle and a
 * 2dp bottom padding. Otherwise it shows the stock progress bar, and a sold-out seal when current
 * stock is not positive. The seal view is shared by both states, so each path sets its visibility
 * explicitly. Clicks on the card and on the reminder toggle are registered with the event hub
 * once, in init.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import com.yahoo.mobile.client.android.ecstore.util.getStrikeOutPriceSpannable
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsSnapupItemBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * View holder for snapup item
 */
class SnapupItemViewHolder(private val binding: StoItemDsSnapupItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Registration happens once, when the holder is created, not on each bind.
     */
    init {
        eventHub {
            setClickableViews(itemView, binding.snapupSellingReminderToggleButton)
        }
    }

    constructor(parent: ViewGroup) : this(StoItemDsSnapupItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))

    /**
     * With no batch hour this hides the seal and returns early.
     */
    private fun showComingSoonSeal(hourOfNextBatchTime: Int?, nextBatchTimeInMillis: Long) {
        if (hourOfNextBatchTime == null) {
            binding.snapupItemImageSeal.visibility = View.GONE
            return
        }
        val today: Calendar = Calendar.getInstance()
        val nextBatchTime: Calendar = Calendar.getInstance().also { c ->
            c.timeInMillis = nextBatchTimeInMillis
        }

        // This compares calendar day numbers, not elapsed hours, so a batch at 00:30 seen at 23:50
        // the day before gives 1. Across years: today is Dec 31 (day 365 of a 365-day year) and
        // the batch is Jan 2 (day 2), which gives 2 - 365 + 365 = 2.
        var dayDifference: Long = (nextBatchTime.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)).toLong()
        // A batch in the next year is counted on from the end of this year
        if (nextBatchTime.get(Calendar.YEAR) > today.get(Calendar.YEAR)) {
            dayDifference += today.getActualMaximum(Calendar.DAY_OF_YEAR)
        }
        // Two or more days away shows the month and day. One day away shows the tomorrow text with
        // the batch hour. Zero or a negative difference uses the today text.
        val seal: String = when {
            dayDifference >= 2 -> {
                val date: String = SimpleDateFormat("MM/dd ", Locale.getDefault()).format(nextBatchTime.time)
                string(R.string.sto_snapup_coming_soon_date, date)
            }
            dayDifference >= 1 -> string(R.string.sto_snapup_coming_soon_tomorrow, hourOfNextBatchTime)
            else -> string(R.string.sto_snapup_coming_soon_today, hourOfNextBatchTime)
        }

        binding.snapupItemImageSeal.apply {
            visibility = View.VISIBLE
            text = seal
            setBackgroundResource(R.drawable.sto_seal_coming_soon)
        }
    }

    /**
     * An item with invalid stock hides the seal and shows the invalid-data state. Positive current
     * stock shows current against total stock. Zero or negative current stock shows the sold-out
     * seal and the sold-out progress.
     */
    private fun showSellingProgress(item: ECSnapup.ECSnapupItem) {
        val totalStock: Int = item.getStock()
        binding.snapupItemSellingProgress.setTotalStock(totalStock)

        when {
            !item.hasValidStock() -> {
                binding.snapupItemImageSeal.visibility = View.GONE
                binding.snapupItemSellingProgress.showSellingProgressForInvalidData()
            }
            else -> {
                val currentStock: Int = item.product.currentStock
                if (currentStock > 0) {
                    binding.snapupItemImageSeal.visibility = View.GONE
                    binding.snapupItemSellingProgress.showSellingProgress(currentStock, totalStock)
                } else {
                    showSoldOutSeal()
                    binding.snapupItemSellingProgress.showSoldOutProgress()
                }
            }
        }
    }

    private fun showSoldOutSeal() {
        binding.snapupItemImageSeal.apply {
            visibility = View.VISIBLE
            text = string(R.string.sto_product_status_nostock)
            setBackgroundResource(R.drawable.sto_seal_sold_out)
        }
    }

    /**
     * Returns this holder so the colour setup can be chained; null colours are passed straight to
     * the progress view.
     */
    fun setSellProgressColor(backgroundColor: Int?, foregroundColor: Int?) = apply {
        binding.snapupItemSellingProgress.setSellProgressColor(backgroundColor, foregroundColor)
    }

    @SuppressLint("SetTextI18n")
    fun bindViewHolder(item: ECSnapup.ECSnapupItem) {
        val image: String? = item.image
        var product: ECProduct? = item.product

        // The image comes from the item's own image first, then the product's network-dependent
        // main image; otherwise null is passed to load.
        when {
            !image.isNullOrEmpty() -> binding.snapupItemImage.load(image)
            product != null -> binding.snapupItemImage.load(product.mainImageUponNetworkSpeed)
            else -> binding.snapupItemImage.load(null)
        }

        // set text data: title and price
        val title = item.title
        // The title falls back the same way. An item title goes through fromHtml, and an empty
        // string keeps a recycled card from showing an old title.
        when {
            !title.isNullOrEmpty() -> binding.snapupItemTitle.text = StringUtils.fromHtml(title)
            product != null -> binding.snapupItemTitle.text = product.name
            else -> binding.snapupItemTitle.text = ""
        }
        binding.snapupItemOriginalPrice.text = StringUtils.getPrice(item.originalPrice).getStrikeOutPriceSpannable()

        // These are reset on each bind because only the sale-price-name branch below narrows the
        // width and ellipsizes; without the reset, a recycled view would keep that limit for a
        // plain price.
        binding.snapupItemSalePrice.apply {
            maxWidth = Int.MAX_VALUE
            ellipsize = null
        }

        val salePriceName: CharSequence? = item.salePriceName
        when {
            item.isComingSoon || item.preview -> binding.snapupItemSalePrice.setText(R.string.sto_unknown_price)
            !salePriceName.isNullOrEmpty() -> {
                with(binding.snapupItemOriginalPrice) {
                    // The width left for the name is the card width minus the drawn width of the
                    // struck-out original price and a spacing dimension. For example, 150 - 60 -
                    // 10 = 80 px, and the name is cut with an ellipsis at its end beyond that.
                    val paddingWidth = paint.measureText(text.toString()).toInt()
                    with(ECSuperEnvironment.context) {
                        val cardWidth = resources.getDimension(R.dimen.sto_sanp_up_card_width).toInt()
                        val spaceWidth = resources.getDimension(R.dimen.sto_sanp_up_space_width).toInt()

                        binding.snapupItemSalePrice.apply {
                            maxWidth = (cardWidth - paddingWidth - spaceWidth)
                            text = salePriceName
                            ellipsize = TextUtils.TruncateAt.END
                        }
                    }
                }
            }
            else -> binding.snapupItemSalePrice.text = StringUtils.getPrice(item.salePrice)
        }

        // selling progress or coming soon seal
        if (item.preview || item.isComingSoon) {
            // Preview and coming-soon items have no stock to show, so the progress bar is hidden
            // and the seal shows the next batch time instead.
            showComingSoonSeal(item.hourOfNextBatchTime, item.nextBatchTimeInMillis)
            binding.snapupItemSellingProgress.visibility = View.GONE
        } else {
            binding.snapupItemSellingProgress.visibility = View.VISIBLE
            showSellingProgress(item)
        }

        // receive reminder button
        if (item.preview || item.isComingSoon) {
            binding.snapupSellingReminderToggleButton.visibility = View.VISIBLE
            updateSellingReminderToggleButton(item)
        } else {
            binding.snapupSellingReminderToggleButton.visibility = View.GONE
        }

        // item padding
        val sixDp = 6.getDpInt()
        // Both branches set all four paddings so a recycled view never keeps the other state's
        // bottom padding.
        if (item.preview || item.isComingSoon) {
            val twoDp = 2.getDpInt()
            itemView.setPadding(sixDp, sixDp, sixDp, twoDp)
        } else {
            itemView.setPadding(sixDp, sixDp, sixDp, sixDp)
        }
    }

    /**
     * This only syncs the toggle's selected state with enableSellingReminder, so it can be called
     * to refresh the toggle without rebinding the whole card.
     */
    fun updateSellingReminderToggleButton(item: ECSnapup.ECSnapupItem) {
        binding.snapupSellingReminderToggleButton.isSelected = item.enableSellingReminder
    }
}
