/*
 * Holds a count together with a minimum and a maximum price read from JSON.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

/**
 * Model class of price interval result.
 */
public class ECPriceInterval extends GsonDataModel{

    public static final String TAG = "ECPriceInterval";

    public int count;
    public int min;
    public int max;

    /**
     * Any exception from parsing is printed and turned into a null result, so callers must check
     * for null.
     */
    public static ECPriceInterval parsePriceInterval(String jsonString){
        try {
            return parse(jsonString, ECPriceInterval.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
