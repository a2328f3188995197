package com.yahoo.mobile.client.android.ecshopping.constant;

import android.support.annotation.Keep;

import com.google.b.a.c_2;

/**
 * Kept so code shrinking cannot strip or rename these constants.
 */
@Keep
public enum StoreType {
    @c_2(a = "YAHOO") YAHOO,
    @c_2(a = "STORE") STORE
}
