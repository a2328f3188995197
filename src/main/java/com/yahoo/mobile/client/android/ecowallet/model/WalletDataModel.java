package com.yahoo.mobile.client.android.ecowallet.model;

import com.google.gson.Gson;

/**
 * Base class of the wallet data models; provides conversion to a JSON string.
 */
public class WalletDataModel {

    public WalletDataModel() {
    }

    /**
     * Gson serializes the runtime class, so each subclass's own fields appear in the JSON.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
