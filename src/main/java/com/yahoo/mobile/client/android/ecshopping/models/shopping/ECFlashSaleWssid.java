package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * The wssid that the buy token request sends in its authorization header.
 */
public class ECFlashSaleWssid {
    private String wssid;

    public String getWssid() {
        return wssid;
    }
}
