/*
 * A named attribute with its list of string values, mapped through GsonDataModel. TAG is a
 * constant label string.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ECAttribute extends GsonDataModel {

    public static final String TAG = "ECAttribute";

    public String name;
    public List<String> values;

}
