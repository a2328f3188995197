/*
 * Turns a raw flash-sale Product into a parcelable list-item model. from() parses the price
 * strings and builds the formatted prices, discount tags, sale-progress text and fraction, and an
 * hourly start-time label. It then calls syncModelWithState with the product's status to fill the
 * mutable action-button fields. Later status changes overwrite only those action fields, through
 * the switchTo* methods or syncModelWithState itself. Timing checks compare the stored
 * epoch-millisecond strings with the device clock, and the price shown depends on whether the sale
 * has started.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import android.content.Context
import android.os.Parcelable

import androidx.annotation.StringRes
import androidx.annotation.WorkerThread

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities.Product
import com.yahoo.mobile.client.android.ecshopping.sql.StartSellRemindManager
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

import kotlinx.parcelize.Parcelize

/**
 * The start and end fields hold epoch milliseconds as decimal strings. A null or non-numeric value
 * makes the matching isFlashSale* check return false.
 */
@Parcelize
open class FlashSaleProduct(
    @JvmField var searchProductId: String? = null,
    @JvmField var productId: String = "",
    @JvmField var imageUrl: String? = null,
    @JvmField var title: String? = null,
    @JvmField var currentPrice: String? = null,
    @JvmField var mysteriousPrice: String? = null,
    @JvmField var marketPrice: String? = null,
    @JvmField var discountInfo: String = "",
    @JvmField var specialTag: String = "",
    @JvmField var saleProgressInfo: String? = null,
    @JvmField var saleProgressPercentage: Float = 0f,
    @JvmField var isHot: Boolean = false,
    @JvmField var flashSaleStartTimeMillis: String? = null,
    @JvmField var flashSaleEndTimeMillis: String? = null,
    @JvmField var inStockCount: Int = 0,
    @JvmField var totalStockCount: Int = 0,
    @JvmField var startTimeI13NText: String? = null,
    @JvmField var isSaleProgressShown: Boolean = false,

    // Warning:
    //     MUTABLE fields or DYNAMIC fields, depend on flashSale status
    @JvmField var actionInfo: String? = null,
    @JvmField var actionViewBackgroundRes: Int = 0,
    @JvmField var actionViewTextColorRes: Int = 0,
    @JvmField var actionViewState: ActionViewState? = null
) : GsonDataModel(),
    UIModel,
    Parcelable {

    companion object {
        private const val MIN_SALE_PROGRESS_INFO_PERCENTAGE = 1
        private const val MIN_SALE_PROGRESS_PERCENTAGE = 0.05f
        private const val MAX_SALE_PROGRESS_PERCENTAGE = 1f
        /**
         * Equals 32767. A total stock of exactly this value, or of zero, keeps the sale-progress
         * bar hidden in every syncModelWithState branch that sets the flag.
         */
        private const val INVALID_STOCK_COUNT = Short.MAX_VALUE.toInt()

        /**
         * SimpleDateFormat keeps mutable state and this instance is shared, so from() formats
         * inside synchronized on it. The pattern has hour precision, so minutes and seconds are
         * dropped.
         */
        @JvmField
        val dateI13NFormat: DateFormat =
            SimpleDateFormat("yyyyMMddHH", Locale.getDefault())

        fun calculateDiscount(
            currentPrice: Int,
            marketPrice: Int
        ): Int {
            return if (currentPrice > 0 &&
                marketPrice > 0 &&
                currentPrice < marketPrice
            ) {
                // Gives the price as tenths of the market price, rounded down, with a floor of 1.
                // For example, 799 against 1000 gives 7.99, so 7, and 5 against 1000 gives 0,
                // which is raised to 1. The result is 0 whenever either price is not positive or
                // the current price is not below the market price.
                Math.max(1, Math.floor(currentPrice * 10.0 / marketPrice).toInt())
            } else {
                0
            }
        }

        @JvmStatic
        fun generateDiscountInfo(
            context: Context,
            currentPrice: Int,
            marketPrice: Int,
            @StringRes discountTextResId: Int,
            @StringRes defaultTextResId: Int
        ): String {
            // A zero discount means no usable price pair, so the default resource is used without
            // format arguments. from() calls this twice with different resource pairs.
            val discount = calculateDiscount(currentPrice, marketPrice)
            return if (discount > 0) {
                context.getString(discountTextResId, discount)
            } else {
                context.getString(defaultTextResId)
            }
        }

        @JvmStatic
        fun getFineTuneSaleProgressInfo(
            context: Context,
            productDataModel: Product
        ): String {
            return when (productDataModel.totalStockCount) {
                // Both a zero total and an unchanged stock (total equal to in-stock, nothing sold)
                // give the 0% text. The constant 0 is checked first, so a zero total never reaches
                // the division below.
                0, productDataModel.inStockCount -> {
                    context.getString(
                        R.string.shp_flash_sale_product_sale_progress,
                        0
                    )
                }
                else -> {
                    // More stock on hand than the stated total cannot give a meaningful
                    // percentage, so the hot-sale text is shown instead.
                    if (productDataModel.totalStockCount < productDataModel.inStockCount) {
                        context.getString(R.string.shp_flash_sale_product_hot_sale)
                    } else {
                        val soldStockCount =
                            productDataModel.totalStockCount - productDataModel.inStockCount
                        // For example, a total of 200 with 3 left means 197 sold, 98.5%, rounded
                        // to 99, which selects the close-out text. A total of 1000 with 996 left
                        // gives 0.4%, rounded to 0, and is then shown as 1%.
                        val progressInt =
                            ((soldStockCount / productDataModel.totalStockCount.toFloat()) * 100).roundToInt()

                        when {
                            progressInt < MIN_SALE_PROGRESS_INFO_PERCENTAGE ->
                                context.getString(
                                    R.string.shp_flash_sale_product_sale_progress,
                                    MIN_SALE_PROGRESS_INFO_PERCENTAGE
                                )
                            // Values from 90 to 99 switch to the nearly-sold-out text instead of a
                            // number, and 100 or more shows sold out.
                            progressInt < 90 ->
                                context.getString(
                                    R.string.shp_flash_sale_product_sale_progress,
                                    progressInt
                                )
                            progressInt < 100 ->
                                context.getString(R.string.shp_flash_sale_product_close_out_of_stock)
                            else ->
                                context.getString(R.string.shp_flash_sale_sold_out)
                        }
                    }
                }
            }
        }

        /**
         * From UI's perspective, we provide fine-tuned ranges:
         *           1. show out-of-stock when stock is empty,
         *          (progress percentage is 1f)
         *           2. sale progress should show at least 5%,
         *           3. hide it if the product is not reserved flash sale.
         */
        @JvmStatic
        fun getFineTuneSaleProgressPercentage(
            productDataModel: Product
        ): Float {
            // Returns a fraction that follows the same cases as the text above. A zero total or no
            // sales gives 0, and more stock than total gives a full bar. Otherwise the value is
            // clamped to 0.05..1, so 4 sold out of 1000 (0.004) draws as 0.05.
            return when (productDataModel.totalStockCount) {
                0, productDataModel.inStockCount -> 0f
                else -> {
                    if (productDataModel.totalStockCount < productDataModel.inStockCount) {
                        MAX_SALE_PROGRESS_PERCENTAGE
                    } else {
                        (
                            (productDataModel.totalStockCount - productDataModel.inStockCount) /
                                productDataModel.totalStockCount.toFloat()
                            ).coerceIn(
                                MIN_SALE_PROGRESS_PERCENTAGE,
                                MAX_SALE_PROGRESS_PERCENTAGE
                            )
                    }
                }
            }
        }

        @JvmStatic
        @WorkerThread
        fun from(
            context: Context,
            product: Product
        ): FlashSaleProduct {
            // A null or non-integer price string becomes 0. That empties the current and
            // mysterious prices and makes both discount calls use their default texts.
            fun String?.validate(): Int = this?.toIntOrNull() ?: 0
            // The hot marker is added to the title only in debug builds, so release titles match
            // the data model.
            val title = if (ECShoppingApplication.isDebug() && product.isHot)
                "(Hot) ${product.title}"
            else
                product.title
            val promotionPrice = product.promotionPrice.validate()
            val marketPrice = product.price.validate()
            val currentPrice = if (promotionPrice > 0) StringUtils.getPrice(promotionPrice) else ""
            val mysteriousPrice = if (promotionPrice > 0) StringUtils.getMysteriousPrice(promotionPrice) else ""
            // The list price appears only when the market price exceeds the promotion price. With
            // a promotion price of 0 and a market price of 500, the list price shows while the
            // current price stays empty.
            val listPrice = if (marketPrice > promotionPrice) StringUtils.getPrice(marketPrice) else ""
            val discountInfo = generateDiscountInfo(
                context,
                promotionPrice,
                marketPrice,
                R.string.shp_flash_sale_product_discount_tag,
                R.string.shp_flash_sale_product_discount_default_tag
            )
            // Uses the same discount rule as the line above but a different resource pair, so an
            // invalid price pair falls back to the special-tag text.
            val specialTag = generateDiscountInfo(
                context,
                promotionPrice,
                marketPrice,
                R.string.shp_flash_sale_product_discount,
                R.string.shp_flash_sale_product_special_tag
            )
            var i13nStartTime: String? = null
            try {
                // Any exception thrown while formatting leaves startTimeI13NText null instead of
                // failing the whole conversion.
                i13nStartTime = synchronized(dateI13NFormat) { dateI13NFormat.format(product.startTime) }
            } catch (e: Exception) {
                // SUPPRESS IGNORE ERROR
            }

            return FlashSaleProduct(
                searchProductId = product.searchProductId,
                productId = product.propertyProductId ?: "",
                imageUrl = product.imageUrl,
                title = title,
                currentPrice = currentPrice,
                mysteriousPrice = mysteriousPrice,
                marketPrice = listPrice,
                discountInfo = discountInfo,
                specialTag = specialTag,
                saleProgressInfo = Companion.getFineTuneSaleProgressInfo(
                    context,
                    product
                ),
                saleProgressPercentage = Companion.getFineTuneSaleProgressPercentage(
                    product
                ),
                isHot = product.isHot,
                flashSaleStartTimeMillis = product.startTime?.time?.toString(),
                flashSaleEndTimeMillis = product.endTime?.time?.toString(),
                inStockCount = product.inStockCount,
                totalStockCount = product.totalStockCount,
                startTimeI13NText = i13nStartTime
            ).apply {
                // This must run after construction because the branches read totalStockCount and,
                // for BEFORE_ACT, look up a reminder using this very instance.
                syncModelWithState(context, product.status)
            }
        }
    }

    enum class ActionViewState {
        NOT_YET_START,
        NOT_YET_START_BUT_NOTIFY,
        ALLOW_ADD_TO_CART,
        OUT_OF_STOCK,
        END
    }

    /**
     * When there is no parseable start time, this returns false, so getFlashSalePrice falls back
     * to mysteriousPrice.
     */
    fun isFlashSaleStarted(): Boolean =
        if (flashSaleStartTimeMillis?.toLongOrNull()?.let { System.currentTimeMillis() >= it } == true) {
            true
        } else {
            false
        }

    /**
     * A missing or unparseable end time never counts as ended.
     */
    fun isFlashSaleEnd(): Boolean =
        if (flashSaleEndTimeMillis?.toLongOrNull()?.let { System.currentTimeMillis() >= it } == true) {
            true
        } else {
            false
        }

    fun getFlashSalePrice(): String? {
        return if (isFlashSaleStarted()) {
            currentPrice
        } else {
            mysteriousPrice
        }
    }

    override val viewType: Int
        get() = R.layout.shp_listitem_flash_sale_product

    /**
     * Sets only the four action fields. isSaleProgressShown keeps whatever value it had before.
     */
    fun setActionViewStateWithReminderStatus(context: Context, hasReminder: Boolean) {
        actionInfo = if (hasReminder) {
            context.getString(R.string.shp_flash_sale_product_notify_enabled)
        } else {
            context.getString(R.string.shp_flash_sale_product_notify)
        }
        actionViewBackgroundRes = if (hasReminder) {
            R.drawable.shp_btn_remind_rounded_border
        } else {
            R.drawable.shp_btn_remind_rounded
        }
        actionViewTextColorRes = if (hasReminder) {
            R.color.shp_text_remind
        } else {
            R.color.shp_text_fourth
        }
        actionViewState = if (hasReminder) {
            ActionViewState.NOT_YET_START_BUT_NOTIFY
        } else {
            ActionViewState.NOT_YET_START
        }
    }

    @WorkerThread
    fun switchToAfterAct(context: Context) {
        // "AFTER_ACT" has no branch of its own, so it falls into the else case and ends in the END
        // state.
        syncModelWithState(context, "AFTER_ACT")
    }

    @WorkerThread
    fun switchToAvailable(context: Context) {
        syncModelWithState(context, "AVAILABLE")
    }

    @WorkerThread
    fun switchToOutOfStock(context: Context) {
        syncModelWithState(context, "OUT_OF_STOCK")
    }

    @WorkerThread
    fun syncModelWithState(context: Context, state: String?) {
        // A null or unrecognised status falls into the else case, giving the END state with
        // out-of-stock styling. BEFORE_ACT leaves isSaleProgressShown unchanged, so a freshly
        // built model keeps it false.
        when (state) {
            "BEFORE_ACT" -> {
                setActionViewStateWithReminderStatus(
                    context,
                    StartSellRemindManager.getInstance().hasReminder(this)
                )
            }
            "AVAILABLE" -> {
                actionInfo = context.getString(R.string.shp_flash_sale_product_buy)
                actionViewBackgroundRes = R.drawable.shp_btn_primary_rounded
                actionViewTextColorRes = R.color.shp_text_fourth
                actionViewState = ActionViewState.ALLOW_ADD_TO_CART
                // The bar is shown only when the total is neither zero nor the 32767 value.
                isSaleProgressShown = (totalStockCount != 0 && totalStockCount != INVALID_STOCK_COUNT)
            }
            "OUT_OF_STOCK" -> {
                actionInfo = context.getString(R.string.shp_flash_sale_product_out_of_stock)
                actionViewBackgroundRes = R.drawable.shp_btn_primary_rounded_disabled
                actionViewTextColorRes = R.color.shp_text_tertiary
                actionViewState = ActionViewState.OUT_OF_STOCK
                isSaleProgressShown = (totalStockCount != 0 && totalStockCount != INVALID_STOCK_COUNT)
            }
            else -> {
                // Uses the same label, drawable and color as OUT_OF_STOCK. Only actionViewState
                // differs, which lets callers tell an ended sale from a sold-out one.
                actionInfo = context.getString(R.string.shp_flash_sale_product_out_of_stock)
                actionViewBackgroundRes = R.drawable.shp_btn_primary_rounded_disabled
                actionViewTextColorRes = R.color.shp_text_tertiary
                actionViewState = ActionViewState.END
                isSaleProgressShown = (totalStockCount != 0 && totalStockCount != INVALID_STOCK_COUNT)
            }
        }
    }
}
