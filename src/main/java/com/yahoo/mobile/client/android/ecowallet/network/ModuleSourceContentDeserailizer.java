/*
 * Turns a JSON object, whose member values each describe a GPromoGrid, into a ModuleSourceContent
 * that holds at most one grid per bank ID. deserialize hands straight to parseContent, which
 * decodes each member with its own Gson instance rather than the supplied context. It drops grids
 * that have no bank ID or a bankShow of 0. The incoming member keys are ignored, and the result
 * map is keyed by bank ID.
 */
package com.yahoo.mobile.client.android.ecowallet.network;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.yahoo.mobile.client.android.ecowallet.model.BankPromotions;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom deserializer for BankPromotions.ModuleSourceContent.
 *
 */
public class ModuleSourceContentDeserailizer implements JsonDeserializer {

    /**
     * Plain Gson with no registered adapters, so each GPromoGrid is decoded by default reflection.
     */
    Gson gson;

    public ModuleSourceContentDeserailizer() {
        gson = new Gson();
    }

    @Override
    public Object deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
            throws JsonParseException {
        return parseContent(je, type, jdc);
    }

    public BankPromotions.ModuleSourceContent parseContent(JsonElement je, Type type, JsonDeserializationContext jdc)
            throws JsonParseException {

        HashMap<String, BankPromotions.GPromoGrid> grids
                = new HashMap<>();

        // iterate over results and keep one shown GPromoGrid per bank; a positive priority
        // lower than the stored one (or a stored priority of 0) replaces the stored grid
        JsonObject jObject = je.getAsJsonObject();
        // getAsJsonObject throws IllegalStateException if the element is not a JSON object.
        for (Map.Entry<String, JsonElement> entry : jObject.entrySet()) {
            BankPromotions.GPromoGrid mGPromoGrid =
                    gson.fromJson(jObject.get(entry.getKey()), BankPromotions.GPromoGrid.class);

            if (mGPromoGrid != null && mGPromoGrid.getBankID() != null
                    && mGPromoGrid.getBankShow() != 0) {
                // Example for bank "A" with priorities 0, 3, 1 in member order: 0 is stored first,
                // 3 replaces it because the stored value is 0, and 1 replaces 3 because 1 < 3. A
                // stored negative priority is never replaced.
                if (!grids.containsKey(mGPromoGrid.getBankID())
                        || (mGPromoGrid.getBankShowPriority() > 0
                        && (grids.get(mGPromoGrid.getBankID()).getBankShowPriority()
                        == 0
                        || mGPromoGrid.getBankShowPriority()
                        < grids.get(mGPromoGrid.getBankID()).getBankShowPriority()))) {
                    grids.put(mGPromoGrid.getBankID(), mGPromoGrid);
                }
            }
        }

        BankPromotions.ModuleSourceContent source = new BankPromotions.ModuleSourceContent();
        source.grids = grids;
        // grids is empty when no member qualifies, but the result itself is never null.
        return source;
    }
}
