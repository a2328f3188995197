/*
 * Builds display text for a listing promotion. getPromotionString walks the promotion's rules and
 * appends a localized string for each "price_constrain" or "amount_unit_constrain" rule whose
 * discount type is "1" or "4". In detail mode every matching rule is added, separated by "/", with
 * comma-grouped amounts and an accumulation note. In short mode the loop stops after the first
 * rule that added text. getTimeString joins the formatted start and end epoch seconds around a
 * caller-given symbol.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotion
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

object UserListingsPromotionHelper {

    fun ECUserListingsPromotion.getPromotionString(isDetail: Boolean): String {
        // Stays true until some rule has added text, and controls both the "/" separator and the
        // short-mode early stop.
        var bFirst = true
        var promotionText = StringBuilder()
        val context = ECSuperEnvironment.getContext()
        for (rule in this.rule) {
            // The separator is written only when this rule is about to add text after an earlier
            // one. Rules with other ids or discount types add nothing and no separator.
            if (!bFirst && (rule.id == "price_constrain" || rule.id == "amount_unit_constrain") &&
                (this.extra.discountType == "1" || this.extra.discountType == "4")) {
                promotionText.append("/")
            }

            if (rule.id == "price_constrain") {
                if (this.extra.discountType == "1") {                          // 指定金額
                    val text = R.string.auc_product_item_price_constrain_priceoff
                    val detailText = R.string.auc_product_item_price_constrain_priceoff_detail
                    promotionText.append(
                        context.getString(if (isDetail) detailText else text,
                            if (isDetail) StringUtils.getNumberStringWithComma(rule.minPrice) else rule.minPrice,
                            if (isDetail) StringUtils.getNumberStringWithComma(rule.priceOff) else rule.priceOff
                        )
                    )
                    if (isDetail) {
                        // Accumulation values other than "1" or "0" add no note.
                        if (this.extra.accumulation == "1") {      // 可累計
                            promotionText.append(context.getString(R.string.auc_product_item_accumulation_ok))
                        } else if (this.extra.accumulation == "0") {
                            promotionText.append(context.getString(R.string.auc_product_item_accumulation_not_ok))
                        }
                    }
                    bFirst = false
                } else if (this.extra.discountType == "4") {                  // 百分比
                    val text = R.string.auc_product_item_price_constrain_percentageoff
                    val detailText = R.string.auc_product_item_price_constrain_percentageoff_detail
                    promotionText.append(
                        context.getString(if (isDetail) detailText else text,
                            if (isDetail) StringUtils.getNumberStringWithComma(rule.minPrice) else rule.minPrice,
                            (100 - rule.percentageOff).toString().replace("0", "")
                        )
                    )
                    bFirst = false
                }
            } else if (rule.id == "amount_unit_constrain") {
                if (this.extra.discountType == "1") {            // 指定金額
                    val text = R.string.auc_product_item_amount_unit_constrain_priceoff
                    val detailText = R.string.auc_product_item_amount_unit_constrain_priceoff_detail
                    promotionText.append(
                        context.getString(if (isDetail) detailText else text,
                            rule.minQuantity,
                            if (isDetail) StringUtils.getNumberStringWithComma(rule.priceOff) else rule.priceOff
                        )
                    )
                    if (isDetail) {
                        if (this.extra.accumulation == "1") {      // 可累計
                            promotionText.append(context.getString(R.string.auc_product_item_accumulation_ok))
                        } else if (this.extra.accumulation == "0") {
                            promotionText.append(context.getString(R.string.auc_product_item_accumulation_not_ok))
                        }
                    }
                    bFirst = false
                } else if (this.extra.discountType == "4") {         // 百分比
                    val text = R.string.auc_product_item_amount_unit_constrain_percentageoff
                    val detailText = R.string.auc_product_item_amount_unit_constrain_percentageoff_detail
                    promotionText.append(
                        context.getString(if (isDetail) detailText else text,
                            rule.minQuantity,
                            (100 - rule.percentageOff).toString().replace("0", "")
                        )
                    )
                    bFirst = false
                }
            }
            // In short mode only the first rule that produced text is shown. Rules that produced
            // nothing do not end the loop.
            if (!isDetail && !bFirst) {
                break
            }
        }
        // Returns an empty string when no rule matched.
        return promotionText.toString()
    }

    fun ECUserListingsPromotion.getTimeString(intervalSymbol: String, format: String): String {
        var promotionTime = StringBuilder()
        // startTime and endTime are epoch seconds. With intervalSymbol "~" the result has the form
        // "start ~ end", with one space on each side of the symbol.
        promotionTime.append(TimesUtils.getFormatDateTimeStringFromEpochSecond(startTime, format))
        promotionTime.append(" $intervalSymbol ")
        promotionTime.append(TimesUtils.getFormatDateTimeStringFromEpochSecond(endTime, format))
        return promotionTime.toString()
    }
}
