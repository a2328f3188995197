package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsFlagshipStore;

import java.util.List;

/**
 * The category tree of the auction categories call, and the category data of one node.
 */
public class ECCategoryEgs extends GsonDataModel {

    public List<Category> categories;

    @SerializedName("cust_data")
    public EgsFlagshipStore.CustData custData;

    /**
     * Needs cust_data with a positive id and a positive level, as EgsFlagshipStore does.
     */
    public boolean isCategory() {
        return custData != null && custData.id > 0 && custData.level > 0;
    }

    public static class Category {
        public String id;
        public String catId;
        public String name;

        @SerializedName("link2")
        public String link;
        public String image;
        public int custLevel;

        public String cmsModuleId;
        public String cmsDataKey;

        public List<Category> subCategories;

        public Boolean enabled;
    }
}
