/*
 * Holds a single token string populated from JSON through the GsonDataModel base.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECToken extends GsonDataModel {

    public String token;

}
