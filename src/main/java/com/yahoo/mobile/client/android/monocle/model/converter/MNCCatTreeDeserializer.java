/*
 * Turns a JSON array of column objects into a map of categories keyed by row index, pairing the
 * "json" arrays of the first two columns entry by entry. The second column's value becomes the
 * first MNCCategory argument and the first column's value the second. Input with fewer than two
 * columns, or two columns of different lengths, yields an empty map. Gson's getAsJsonArray throws
 * IllegalStateException if the input is not an array.
 */
package com.yahoo.mobile.client.android.monocle.model.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MNCCatTreeDeserializer implements
        JsonDeserializer<HashMap<Integer, MNCCategory>> {

    @Override
    public HashMap<Integer, MNCCategory> deserialize(JsonElement json, Type typeOfT,
                                                            JsonDeserializationContext context) throws JsonParseException {
        HashMap<Integer, MNCCategory> cateList = new HashMap<Integer, MNCCategory>();

        JsonArray columnArray = json.getAsJsonArray();
        if (columnArray != null && columnArray.size() >= 2) {
            // The first two columns hold parallel "json" arrays, combined row by row.
            JsonArray rowArray1 = columnArray.get(0).getAsJsonObject().getAsJsonArray("json");
            JsonArray rowArray2 = columnArray.get(1).getAsJsonObject().getAsJsonArray("json");
            // Rows are paired by index, so differing lengths give an empty map rather than a
            // partly filled one.
            if (rowArray1.size() == rowArray2.size()) {
            	for (int i = 0; i < rowArray1.size(); i++) {
            		// toString on a JSON string keeps its quotes, so "Books" prints as "\"Books\""
            		// and the replace leaves Books; a number such as 12 passes through as 12.
            		MNCCategory mncCat1 = new MNCCategory(
            				rowArray2.get(i) == null ? "" : rowArray2.get(i).toString().replace("\"", ""), rowArray1.get(i).toString().replace("\"", ""),
                            i, 0, false, false, "", false);
            		// The key i is also passed as the third constructor argument, so key and that
            		// value agree.
            		cateList.put(i, mncCat1);
            	}  
            }
        }
        return cateList;
    }

}
