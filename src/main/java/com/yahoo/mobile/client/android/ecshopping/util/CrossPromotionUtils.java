/*
 * Reports cross promotion as enabled. isEnabled always returns true.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

public class CrossPromotionUtils {

    public static boolean isEnabled() {
        return true;
    }
}
