/*
 * Reads a response nested as query.results.category and offers three views of its first category:
 * the category itself, its path with the category appended as the last step, and its child
 * categories. The three YQL classes mirror the wrapper levels. Both list parsers go through
 * parseCategoryInfo, so a missing level makes all three return null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.ArrayList;
import java.util.List;

public class ECCategoryV2 extends GsonDataModel {

    protected static class YQLData extends GsonDataModel {

        public YQLQuery query;

    }

    protected static class YQLQuery extends GsonDataModel {

        public int count;

        public YQLResults results;

    }

    protected static class YQLResults extends GsonDataModel {

        public List<ECCategoryInfo> category;

    }

    public static class ECCategoryInfo extends GsonDataModel {

        public int id;

        public int level;

        public String title;

        public int productCount;

        public List<Integer> type;

        public List<ECCategoryInfo> category;

        public List<ECCategoryPath> path;

    }

    public static class ECCategoryPath {

        public int id;

        public int level;

        public String title;

        public int productCount;

        /**
         * Gives zero numbers and an empty title, so a path element built here never has a null
         * title.
         */
        public ECCategoryPath() {
            this.id = 0;
            this.level = 0;
            this.title = "";
            this.productCount = 0;
        }

        public ECCategoryPath(int id, int level, String title, int productCount) {
            this.id = id;
            this.level = level;
            this.title = title;
            this.productCount = productCount;
        }

    }

    public static ECCategoryInfo parseCategoryInfo(String jsonString) {
        ECCategoryV2.YQLData yqlData = parse(jsonString, ECCategoryV2.YQLData.class);
        // Any missing wrapper level or an empty category list yields null; only element 0 is used
        // and any further categories are ignored.
        if (yqlData == null || yqlData.query == null || yqlData.query.results == null
                || yqlData.query.results.category == null || yqlData.query.results.category.size() == 0) {
            return null;
        } else {
            ECCategoryInfo category = yqlData.query.results.category.get(0);
            return category;
        }
    }

    public static List<ECCategoryPath> parseCategoryPath(String jsonString) {
        ECCategoryV2.ECCategoryInfo category = parseCategoryInfo(jsonString);
        if (category != null && category.path != null) {
            // The path is copied so the append leaves category.path unchanged; e.g. path [A at
            // level 1] for category B at level 2 gives [A, B], with B's productCount set to 0.
            List<ECCategoryPath> pathList = new ArrayList<>(category.path);
            pathList.add(new ECCategoryPath(category.id, category.level, category.title, 0));
            return pathList;
        } else {
            return null;
        }
    }

    public static List<ECCategoryInfo> parseCategoryList(String jsonString) {
        ECCategoryV2.ECCategoryInfo category = parseCategoryInfo(jsonString);
        if (category != null && category.category != null) {
            // Returns the parsed child list itself rather than a copy, so changes to it reach the
            // parsed object.
            return category.category;
        } else {
            return null;
        }
    }

}
