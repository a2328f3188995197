/*
 * Builds coupon label text from the coupon's discount rule. A percentage rule becomes a formatted
 * discount string, and a fixed rule becomes a price string. A null coupon or rule, an unknown
 * type, or a non-positive or unparseable amount gives "".
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;

/**
 * Helper to return coupon display string, either a percentage discount or a fixed price.
 */
public class CouponDisplayUtils {

    private static final String EMPTY_STRING = "";

    public static String getDiscountDisplayText(@NonNull Context context, @Nullable ECCoupon coupon) {
        if (coupon == null) {
            return EMPTY_STRING;
        }
        ECCoupon.DiscountRule discountRule = coupon.discountRule;
        if (discountRule == null) {
            return EMPTY_STRING;
        }

        // The label shows 100 minus the percentage, with a floor of 10. Multiples of ten are
        // divided by ten. For example, 15 gives 85, 30 gives 70 and then 7, and 95 gives 5, which
        // becomes 10 and then 1.
        if (ECCoupon.DiscountRuleType.PERCENTAGE_BASED == discountRule.type) {
            float rate = NumberUtils.parseDecimalWithDefault(discountRule.percentage, 0f);
            if (rate > 0) {
                int discountText = 100 - (int) rate;
                if (discountText < 10) {
                    discountText = 10;
                }
                if (discountText % 10 == 0) {
                    discountText /= 10;
                }
                return context.getString(R.string.shp_product_item_price_discount_text_format, discountText);
            }
        } else if (ECCoupon.DiscountRuleType.FIXED_BASED == discountRule.type) {
            // The fixed amount is cut to an int before formatting, so 99.9 shows as 99.
            float fixed = NumberUtils.parseDecimalWithDefault(discountRule.fixed, 0f);
            if (fixed > 0) {
                return StringUtils.getPrice((int) fixed);
            }
        }
        return EMPTY_STRING;
    }

}
