/*
 * Gson-style model of one topic channel. A Module carries the title, related categories, a more
 * link and which banner and item layouts to use, alongside lists of banners and items. The IntDef
 * annotations limit the two template ints to their declared constants during lint checks only,
 * because SOURCE retention leaves them out of the class file.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import androidx.annotation.IntDef;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class TopicChannel {
    public Module module;
    public List<Banner> banner;
    public List<Item> item;

    public static class Module extends GsonDataModel {

        public static final int BANNER_TEMPLATE_FILL = 0;
        public static final int BANNER_TEMPLATE_WHITE = 1;

        public String title;
        public List<String> relatedCat;
        public String moreUrl;
        /**
         * Holds BANNER_TEMPLATE_FILL or BANNER_TEMPLATE_WHITE. If the JSON omits it, the int keeps
         * its default 0, which is the FILL value.
         */
        @BannerTemplate
        public int bannerTemplate;
        /**
         * Holds ITEM_TEMPLATE_THREE or ITEM_TEMPLATE_FOUR. If the JSON omits it, the default 0
         * selects THREE.
         */
        @ItemTemplate
        public int itemTemplate;

        @IntDef({BANNER_TEMPLATE_FILL, BANNER_TEMPLATE_WHITE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface BannerTemplate {
        }

        public static final int ITEM_TEMPLATE_THREE = 0;
        public static final int ITEM_TEMPLATE_FOUR = 1;

        @IntDef({ITEM_TEMPLATE_THREE, ITEM_TEMPLATE_FOUR})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemTemplate {
        }
    }

    public static class Banner extends GsonDataModel {
        public String title;
        public String imgUrl;
        public String textColor;
        public String subTitle;
        public String url;
        public String mainColor;
    }

    public static class Item extends GsonDataModel {
        public String title;
        public String subTitle;
        public String imgUrl;
        public String url;
        public String promoTitle;
    }


}
