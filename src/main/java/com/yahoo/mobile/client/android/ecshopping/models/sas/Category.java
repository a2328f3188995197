/*
 * Recursive category node; DailyDealProduct searches its path list for a zone-level entry.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import java.util.List;

public class Category {
    public int id;
    public String title;
    public int level;
    public List<Category> path;
    public List<Category> category;
}
