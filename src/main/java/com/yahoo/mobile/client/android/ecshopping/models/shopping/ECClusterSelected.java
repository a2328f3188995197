/*
 * Holds one selected cluster as plain public fields: a name, a display name, keywords and related
 * categories. The argument constructor stores the given references as they are, and the empty
 * constructor leaves every field null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ECClusterSelected extends GsonDataModel {
    public String name;
    public String displayName;
    public List<String> keywords;
    public List<ECClusterRelatedCategory> relatedCategories;

    public ECClusterSelected() {
    }

    public ECClusterSelected(String name, String displayName, List<String> keywords, List<ECClusterRelatedCategory> relatedCategories) {
        this.name = name;
        this.displayName = displayName;
        this.keywords = keywords;
        this.relatedCategories = relatedCategories;
    }
}
