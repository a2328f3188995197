/*
 * Gives a fixed span count of one for any delegate, without reading the delegate.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

public final class SpanCountDefaults {
    public static int getSpanCount(DynamicSpanAdapterDelegate delegate) {
        return 1;
    }
}
