/*
 * Models one flash-sale item as a Parcelable, holding its quantities and prices plus a button
 * state that the UI assigns after construction. Sales progress comes from the quantities:
 * getSellingRatio feeds both isSoldOut and percentageInfo. percentageInfo turns that ratio into a
 * localized progress or stock message. ActionButtonState bundles the text and color resources for
 * each button appearance.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.content.Context
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.ecauction.core.R
import kotlinx.parcelize.Parcelize
import kotlin.math.max

@Keep
@Parcelize
data class FlashSaleProduct(
    val merchantId: String,
    val title: String? = null,
    val tag: String? = null,
    val imageUrl: String? = null,
    val totalQty: Int = 0,
    val stockQty: Int = 0,
    val soldQty: Int = 0,
    val price: Double = 0.0,
    val salePrice: Double = 0.0,
    val index: Int = 100,

    val isMetroExpressItem: Boolean = false
) : ECDataModel(), Parcelable {
    /**
     * Not a constructor property, so it is left out of the parcel, equals and copy; it must be
     * assigned before any read, or the read throws.
     */
    lateinit var actionButtonState: ActionButtonState

    /**
     * Each state pairs a label with text, background and optional border colors; a null border
     * means no border color is supplied.
     */
    sealed class ActionButtonState(
        @StringRes val descStringResId: Int,
        @ColorRes val textColorResId: Int,
        @ColorRes val bgColorResId: Int,
        @ColorRes val borderColorResId: Int?
    ) {
        object Ongoing : ActionButtonState(
            R.string.auc_flash_sale_item_state_to_buy,
            R.color.text_main,
            R.color.auc_yellow,
            null
        )

        object ReminderSet : ActionButtonState(
            R.string.auc_flash_sale_item_state_cancel_reminder,
            R.color.auc_powder_blue,
            R.color.auc_white,
            R.color.auc_powder_blue
        )

        object NoReminder : ActionButtonState(
            R.string.auc_flash_sale_item_state_remind_me,
            R.color.auc_powder_blue,
            R.color.auc_white,
            R.color.auc_powder_blue
        )

        object Ended : ActionButtonState(
            R.string.auc_flash_sale_item_state_ended,
            R.color.auc_palette_gray,
            R.color.auc_palette_light_gray,
            null
        )

        object SoldOut : ActionButtonState(
            R.string.auc_flash_sale_item_state_sold_out,
            R.color.auc_palette_gray,
            R.color.auc_palette_light_gray,
            null
        )
    }

    // Without a known total, the total is taken as sold plus remaining stock
    fun getSellingRatio(): Float =
            if (totalQty > 0) soldQty.toFloat() / totalQty else soldQty.toFloat() / (soldQty + stockQty)

    fun isSoldOut() = getSellingRatio() >= 1.0F

    val percentageInfo: (Context) -> String = { context ->
        if (soldQty == 0) {
            context.getString(R.string.auc_flash_sale_product_sale_progress, 0)
        } else {
            // Any nonzero sale shows at least 1%: 3 sold of 400 gives 0.75, which truncates to 0
            // and is raised to 1.
            val percentage = max((getSellingRatio() * 100).toInt(), 1)

            if (percentage <= 90) {
                context.getString(R.string.auc_flash_sale_product_sale_progress, percentage)
            } else if (percentage < 100) {
                context.getString(R.string.auc_flash_sale_product_close_to_sold_out)
            } else {
                context.getString(R.string.auc_flash_sale_product_out_of_stock)
            }
        }
    }
}
