/*
 * Base pager item: stores an index and spec fields at construction and exposes them through
 * getters only. Its realIndex is a stored value, separate from the position-to-item mapping that
 * CircularPagerAdapter.getRealIndex computes.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.circularpager;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CircularPagerItem {

    @SuppressWarnings("unused")
    private static final String TAG = "CircularPagerItem";

    private int realIndex;
    private String specId;
    private String specTitle;
    private int specIndex;
    private int specItemIndex;
    private int specItemSize;

    // The parameters put specItemSize before specItemIndex, the reverse of the field order, so
    // callers must pass them in this order.
    public CircularPagerItem(int realIndex, String specId, String specTitle, int specIndex, int specItemSize, int specItemIndex) {
        this.realIndex = realIndex;
        this.specId = specId;
        this.specTitle = specTitle;
        this.specIndex = specIndex;
        this.specItemSize = specItemSize;
        this.specItemIndex = specItemIndex;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public String getSpecId() {
        return specId;
    }

    public int getSpecIndex() {
        return specIndex;
    }

    public int getSpecItemIndex() {
        return specItemIndex;
    }

    public int getSpecItemSize() {
        return specItemSize;
    }

    public String getSpecTitle() {
        return specTitle;
    }
}
