/*
 * Brand store entry with a name, a cat_id string and nested cust_data. isCategory requires
 * cust_data with a positive id and a positive level. isValidFlagship also requires a non-empty
 * cmsModuleId and enabled set to true, so a null custData fails both checks.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class EgsFlagshipStore {
    public String name;

    @SerializedName("cat_id")
    public String catId;

    public static class CustData {
        public String displayName;
        public String cmsDataKey;
        public String cmsModuleId;
        public boolean enabled;
        public int id;
        public String image;
        public int level;
    }

    @SerializedName("cust_data")
    public CustData custData;

    public boolean isCategory() {
        return this.custData != null && this.custData.id > 0 && this.custData.level > 0;
    }

    public boolean isValidFlagship() {
        return isCategory()
                && !TextUtils.isEmpty(custData.cmsModuleId)
                && custData.enabled;
    }
}
