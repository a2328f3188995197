/*
 * Maps cart and wishlist error codes to Android string resource ids for messages shown to users.
 * getErrorMsg answers a null category with ERROR_CATEGORY_NOT_DEFINED and otherwise passes both
 * categories to one switch over the code.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.share.logging.Log;

public class ECError {
    public static final int ERROR_NOT_DEFINED = 0;
    public static final int ERROR_CATEGORY_NOT_DEFINED = -1;
    public static final int ERROR_CODE_EXCEED_WISH_LIST_LIMIT = 2030;

    public enum Category { CART, WISHLIST }
    private static String TAG = "ECError";

    /**
     * Returns either a string resource id or -1, so a caller must check for -1 before using the
     * result as a resource.
     */
    public static int getErrorMsg(Category category, int errorCode) {
        if (null == category) {
            return ERROR_CATEGORY_NOT_DEFINED;
        }

        switch (category) {
            case CART:
            case WISHLIST:
                return getCartOrWishlistErrorMsg(category, errorCode);
        }
        // not defined
        return ERROR_CATEGORY_NOT_DEFINED;
    }

    @StringRes
    private static int getCartOrWishlistErrorMsg(Category category, int errorCode) {
        // Each listed code gives the cart or the wishlist error depending on category, and 3001
        // gives a shared message. Any other code, including ERROR_CODE_EXCEED_WISH_LIST_LIMIT
        // (2030), is logged and returns the cart error string, even for WISHLIST.
        switch(errorCode) {
            case 1002:
            case 1003:
            case 1006:
            case 1021:
            case 2001:
            case 3101:
            case 4211:
            case 4212:
            case 4213:
            case 4234:
            case 1101:
            case 1102:
                if (category == Category.CART) {
                    return R.string.shp_hint_add_into_cart_error;
                } else {
                    return R.string.shp_hint_add_wish_list_error;
                }
            case 3001: // Limit exceeded
                return R.string.shp_hint_add_product_to_cart_or_wishlist_over_limit;
            case 3002:
            case 3003:
                if (category == Category.CART) {
                    return R.string.shp_hint_add_into_cart_error;
                } else {
                    return R.string.shp_hint_add_wish_list_error;
                }
            default:
                Log.e(TAG, "error code " + errorCode + " not defined!");
                return R.string.shp_hint_add_into_cart_error;
        }
    }
}
