package com.yahoo.mobile.client.android.monocle.model.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.yahoo.mobile.client.android.monocle.model.uther.MNCUtherCommonItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A Deserializer that reads an array of items and yields an empty list when the json is not an array.
 */
public class MNCEmptyArrayDeserializer implements JsonDeserializer<List<MNCUtherCommonItem>> {
    /**
     * Returns a new list even for non-array input, so callers can iterate without a null check.
     */
    @Override
    public List<MNCUtherCommonItem> deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
    	List<MNCUtherCommonItem> list = new ArrayList<MNCUtherCommonItem>();
    	// if it's not array
    	if (!(json instanceof JsonArray)) {
    		return list;
    	}
    	// Input order is kept; each element contributes its "item" value as one
    	// MNCUtherCommonItem.
    	for (JsonElement elem : json.getAsJsonArray()) {
    		MNCUtherCommonItem result = new MNCUtherCommonItem();
    		result.setItem(elem.getAsJsonObject().get("item").getAsString());
    		list.add(result);
    	}
    	return list;
    }
}
