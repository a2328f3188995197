/*
 * Plain data holder with three string fields, mapped to and from JSON through the GsonDataModel
 * base.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class TaxonomyCategory extends GsonDataModel {

    public String id;
    public String name;
    public String parentId;
}
