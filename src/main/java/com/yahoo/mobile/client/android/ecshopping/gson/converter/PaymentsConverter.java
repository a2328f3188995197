/*
 * Turns a JSON array of payment objects into a list of PaymentType values keyed by each object's
 * "id". Null or non-array input gives null, and an empty array gives an empty list. Entries that
 * are not objects, or whose id is missing or not a primitive, are skipped, so the list can be
 * shorter than the array. Writing hands the list to the serialization context.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PaymentType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaymentsConverter implements JsonDeserializer<List<PaymentType>>, JsonSerializer<List<PaymentType>> {

    @Override
    public List<PaymentType> deserialize(final JsonElement json, final Type typeOfT,
                                         final JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonArray()) {
            return null;
        }

        final List<PaymentType> result = new ArrayList<>();

        for (final JsonElement paymentItem : json.getAsJsonArray()) {
            if (!paymentItem.isJsonObject()) {
                continue;
            }

            final JsonObject paymentItemObj = paymentItem.getAsJsonObject();
            if (!paymentItemObj.has("id")) {
                continue;
            }
            if (!paymentItemObj.get("id").isJsonPrimitive()) {
                continue;
            }

            // getAsInt accepts either a number or a numeric string, so 3 and "3" both go through
            // PaymentType.valueOf.
            final JsonPrimitive idPrimitive = paymentItemObj.getAsJsonPrimitive("id");

            PaymentType type;
            try {
                type = PaymentType.valueOf(idPrimitive.getAsInt());
            } catch (NumberFormatException e) {
                // A non-numeric id such as "abc" makes getAsInt throw. The entry is then kept as
                // NONE rather than dropped.
                type = PaymentType.NONE;
            }

            result.add(type);
        }

        return result;
    }

    @Override
    public JsonElement serialize(final List<PaymentType> src, final Type typeOfSrc,
                                 final JsonSerializationContext context) {
        return context.serialize(src);
    }
}
