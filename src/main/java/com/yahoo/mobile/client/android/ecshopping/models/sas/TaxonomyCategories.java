/*
 * Gson model that wraps a list of TaxonomyCategory entries in the taxonomies field.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class TaxonomyCategories extends GsonDataModel {

    public List<TaxonomyCategory> taxonomies;

}
