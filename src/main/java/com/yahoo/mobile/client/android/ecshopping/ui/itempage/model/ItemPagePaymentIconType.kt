/*
 * Maps an item's payment methods to an ordered list of icon types with no duplicates, where each
 * entry carries a drawable resource id for display. The companion's listOf walks the methods and
 * turns each method type into an enum entry. For convenience-store pay-and-pick it uses each store
 * icon instead. It collects the entries in a set, then sorts them by declaration order.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * The order of the entries below is the display order, because listOf sorts by ordinal, so
 * reordering them changes the icon order on screen.
 */
enum class ItemPagePaymentIconType(
    @DrawableRes val iconIdRes: Int,
) {
    CREDIT_CARD(R.drawable.shp_ic_creditcard_mode),
    LINE_PAY(R.drawable.shp_ic_linepay_mode),
    APPLE_PAY(0),
    GOOGLE_PAY(0),
    ATM(R.drawable.shp_ic_atm_mode),
    SEVEN_ELEVEN_PAY_AND_PICK(R.drawable.shp_ic_seven_eleven_mode),
    FAMILY_PAY_AND_PICK(R.drawable.shp_ic_familymart_mode),
    HI_LIFE_PAY_AND_PICK(R.drawable.shp_ic_hi_life_mode),
    CASH_ON_DELIVERY(R.drawable.shp_ic_cash_on_delivery_mode),
    NON_CREDIT_CARD(R.drawable.shp_ic_non_credit),
    WELFARE_FUND(R.drawable.shp_ic_welfare_fund_mode),
    EASY_PAY(0);

    companion object {

        @JvmStatic
        fun listOf(paymentMethods: List<ItemPagePaymentMethod>?): List<ItemPagePaymentIconType> {
            val iconSet = mutableSetOf<ItemPagePaymentIconType>()

            // A null or empty list gives an empty result, and types not listed add nothing;
            // duplicates collapse in the set, so all three credit card variants give one
            // CREDIT_CARD icon.
            paymentMethods?.forEach { paymentMethod ->
                when (paymentMethod.type) {
                    ItemPagePaymentMethod.Type.CREDIT_CARD,
                    ItemPagePaymentMethod.Type.CREDIT_CARD_REWARD,
                    ItemPagePaymentMethod.Type.CREDIT_CARD_INSTALMENT -> iconSet.add(
                        CREDIT_CARD
                    )
                    ItemPagePaymentMethod.Type.LINE_PAY -> iconSet.add(LINE_PAY)
                    ItemPagePaymentMethod.Type.ATM -> iconSet.add(ATM)
                    // A pay-only convenience store method is shown with the FAMILY_PAY_AND_PICK
                    // entry.
                    ItemPagePaymentMethod.Type.CVS_PAY_ONLY -> iconSet.add(
                        FAMILY_PAY_AND_PICK
                    )
                    ItemPagePaymentMethod.Type.CVS_PAY_AND_PICK -> {
                        // Each store icon maps to its own pay-and-pick type
                        paymentMethod.icons.forEach {
                            // Icons that match none of the three store drawables are skipped, so a
                            // method with no known store icon adds nothing.
                            when (it) {
                                R.drawable.shp_ic_familymart -> iconSet.add(
                                    FAMILY_PAY_AND_PICK
                                )
                                R.drawable.shp_ic_seven_eleven -> iconSet.add(
                                    SEVEN_ELEVEN_PAY_AND_PICK
                                )
                                R.drawable.shp_ic_hi_life -> iconSet.add(
                                    HI_LIFE_PAY_AND_PICK
                                )
                                else -> {
                                }
                            }
                        }
                    }
                    ItemPagePaymentMethod.Type.WELFARE_FUND -> iconSet.add(
                        WELFARE_FUND
                    )
                    ItemPagePaymentMethod.Type.CASH_ON_DELIVERY -> iconSet.add(CASH_ON_DELIVERY)
                    ItemPagePaymentMethod.Type.EASY_PAY -> iconSet.add(EASY_PAY)
                    ItemPagePaymentMethod.Type.NON_CREDIT_CARD_INSTALLMENT -> iconSet.add(
                        NON_CREDIT_CARD
                    )
                    else -> {
                    }
                }
            }

            // The output order does not depend on the input order; for example, [ATM, LINE_PAY,
            // CREDIT_CARD_REWARD] gives [CREDIT_CARD, LINE_PAY, ATM].
            return iconSet.sortedBy { it.ordinal }
        }
    }
}
