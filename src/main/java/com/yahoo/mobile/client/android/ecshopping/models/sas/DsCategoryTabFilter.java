/*
 * Holds a named set of category tabs, each with an id, a name, a category id string and
 * you-may-like category settings.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import java.util.List;

public class DsCategoryTabFilter {
    public static class TabFilterItem {
        public String tabId;
        public String tabName;
        public String categoryIds;
        public String youMayLikeCategoryIds;
        public int youMayLikeCategoryLevel;

        /**
         * Builds the home tab with id "-1"; every other field is left null or 0.
         */
        public static TabFilterItem createHomeTab(String tabName) {
            TabFilterItem tab = new TabFilterItem();
            tab.tabName = tabName;
            tab.tabId = "-1";
            tab.categoryIds = null;
            tab.youMayLikeCategoryIds = null;
            tab.youMayLikeCategoryLevel = 0;
            return tab;
        }
    }

    public String dsName;
    public List<TabFilterItem> tabFilterItems;
}
