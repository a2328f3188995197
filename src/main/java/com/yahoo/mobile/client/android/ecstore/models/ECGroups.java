/*
 * Groups a response's categories, stores and price ranges; ECGroupsData wraps it in a groups
 * field.
 */
package com.yahoo.mobile.client.android.ecstore.models;

public class ECGroups {

    public static class ECGroupsData {

        public ECGroups groups;
    }

    public ECCategories categories;
    public ECStores stores;
    public ECPriceRanges priceRanges;
}
