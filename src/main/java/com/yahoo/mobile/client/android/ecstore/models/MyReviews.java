/*
 * Groups a list of MyReview items with total, count and category summaries.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import java.util.List;

public class MyReviews {
    public int total;
    public List<MyReview> review;
    public List<ECCategory> categorySummaries;
    public int count;

    public MyReviews() {

    }
}
