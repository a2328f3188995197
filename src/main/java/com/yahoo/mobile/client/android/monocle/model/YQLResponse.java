/*
 * A generic holder for a YQL response, exposing its typed query object.
 */
package com.yahoo.mobile.client.android.monocle.model;

public class YQLResponse<T> {
    private YQLQuery<T> query;

    public YQLQuery<T> getQuery() {
        return query;
    }

    public void setQuery(YQLQuery<T> query) {
        this.query = query;
    }
}
