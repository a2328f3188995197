/*
 * Holds coupon lists grouped per product bundle, where only the first bundle is treated as the
 * default result. The getters chain from the first bundle to its coupons to the coupon with the
 * largest discount. Each step returns null when it has nothing to work with. NOT_FOUND is a shared
 * empty instance.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class ECProductCouponList extends GsonDataModel {

    private static final String TAG = "ECProductCouponList";

    public static final ECProductCouponList NOT_FOUND = new ECProductCouponList();

    public List<ProductCoupon> productBundles;

    @Nullable
    public ProductCoupon getDefaultResult() {

        if (ArrayUtils.getLengthSafe(this.productBundles) > 0) {
            return this.productBundles.get(0);
        } else {
            return null;
        }
    }

    @Nullable
    public List<ECCoupon> getDefaultCouponList() {

        ProductCoupon defaultResult = getDefaultResult();
        if (defaultResult != null) {
            return defaultResult.coupons;
        }else {
            return null;
        }
    }

    @Nullable
    public ECCoupon getMaxDiscountCouponFromDefaultCouponList() {

        ECCoupon maxDiscountCoupon = null;
        List<ECCoupon> coupons = getDefaultCouponList();

        if (ArrayUtils.getLengthSafe(coupons) > 0) {

            maxDiscountCoupon = coupons.get(0);
            // Scans from the second coupon with a strict comparison, so ties keep the earlier
            // coupon; for discounts 50, 80, 80 the coupon at index 1 is returned.
            for (int i = 1; i < coupons.size(); i++) {

                ECCoupon coupon = coupons.get(i);
                if (coupon.getDiscountPrice() > maxDiscountCoupon.getDiscountPrice()) {

                    maxDiscountCoupon = coupon;
                }
            }
        }

        return maxDiscountCoupon;
    }

    /**
     * check if data valid or not.
     * @return true if is valid data.
     */
    public boolean isAvailable() {

        // Only the first bundle is checked, so later bundles do not affect availability.
        return ArrayUtils.isNotEmpty(this.productBundles) && this.productBundles.get(0).isAvailable();
    }

    public static class ProductCoupon {

        public String id;
        public List<ECCoupon> coupons;

        /**
         * Needs both a non-empty id and a non-empty coupon list.
         */
        public boolean isAvailable() {

            return !TextUtils.isEmpty(id)
                    && ArrayUtils.isNotEmpty(coupons);
        }
    }
}
