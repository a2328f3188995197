/*
 * Binds a coupon list and total from the response and lets callers edit the bound list in place.
 * parse normalizes currency in the raw text, unwraps it, then binds the "ecoupons" object.
 * getReceivedCouponIdSet gathers activity ids of the single-receive and store-offering coupons,
 * and the insert and remove methods change ecoupon only when Gson has filled it. NOT_FOUNT is a
 * shared empty instance.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ESMoneyCoupons extends GsonDataModel {

    public static final ESMoneyCoupons NOT_FOUNT = new ESMoneyCoupons();

    public int total;
    public List<ESMoneyCoupon> ecoupon;

    public Set<String> getReceivedCouponIdSet() {
        Set<String> ids = new HashSet<String>();
        if (ecoupon != null) {
            for (ESMoneyCoupon c : ecoupon) {
                if (c == null) continue;
                // Price-constrained and other subtypes are left out. A null activityId is added as
                // null, and repeated ids collapse into one entry in the set.
                if (c.isSingleReceiveType() || c.isStoreOfferingType()) {
                    ids.add(c.activityId);
                }
            }
        }
        return ids;
    }

    public static ESMoneyCoupons parse(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) return null;
        jsonString = PriceFormatter.normalizeCurrency(jsonString);
        JsonObject jsonObject = getResultsInResult(jsonString);

        if (checkNull(jsonObject, "result")) return null;
        // Only an object under "ecoupons" continues, and its contents, not the outer object, are
        // bound.
        if (jsonObject.get("ecoupons") != null && jsonObject.get("ecoupons").isJsonObject()) {
            jsonObject = jsonObject.get("ecoupons").getAsJsonObject();
        } else {
            return null;
        }

        if (checkNull(jsonObject, "ecoupons")) return null;

        return parse(jsonObject.toString(), ESMoneyCoupons.class);
    }

    /**
     * Add coupon into the list.
     *
     * @param addCoupon new coupon
     * @return whether insert success
     */
    public boolean insertDataItem(ESMoneyCoupon addCoupon) {
        // When ecoupon was never bound it stays null, so nothing is created and false is returned.
        if (ecoupon != null) {
            ecoupon.add(addCoupon);
            return true;
        }
        return false;
    }

    /**
     * Remove coupon from list
     *
     * @param deleteCoupon coupon to remove
     * @return removed coupon if exist, otherwise null
     */
    public ESMoneyCoupon removeDataItem(ESMoneyCoupon deleteCoupon) {
        if (ecoupon != null && ecoupon.remove(deleteCoupon)) {
            return deleteCoupon;
        }
        return null;
    }
}
