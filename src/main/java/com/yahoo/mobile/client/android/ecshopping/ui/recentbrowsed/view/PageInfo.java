package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.view;

/**
 * A POJO that contains paging info
 */
public class PageInfo {
    /**
     * Passed straight through as the offset and limit of the history request.
     */
    public int offset;
    public int limit;

    public PageInfo(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
