/*
 * Gson-bound brand promotion entry holding a banner image and a store id.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ESBrandPromo extends GsonDataModel {
    public String f_banner_img;
    public String f_store_id;
}
