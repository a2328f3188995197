/*
 * Holds a store's purchasing info as mapped by Gson: a description plus a list of shopping notes,
 * each with an id, a title and text. The text fields go through StringConverter.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.StringConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ESPurchasingInfo extends GsonDataModel {

    /**
     * A single shared empty instance, with all fields null, that can stand for absent data and be
     * compared by identity.
     */
    public static final ESPurchasingInfo NOT_FOUND = new ESPurchasingInfo();

    @JsonAdapter(StringConverter.class)
    public String description;
    public ShoppingNotes shoppingNotes;

    public static class ShoppingNotes {
        public List<ShoppingNote> shoppingNote;
    }

    public static class ShoppingNote {
        public String noteId;

        @JsonAdapter(StringConverter.class)
        public String title;

        @JsonAdapter(StringConverter.class)
        public String desc;
    }
}
