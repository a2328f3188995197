package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.yahoo.mobile.client.android.ecstore.models.ECResult;

/**
 * The store API's answer to a cart call ("ok" message or an error list): the store part's ECResult
 * under the name that the shopping files use.
 */
public class ESResult extends ECResult {

    /**
     * Shared empty instance for calls that got no answer; isOk is false.
     */
    public static final ESResult NOT_FOUND = new ESResult();
}
