/*
 * Builds an MNCMultiImage from a JSON array of objects that carry snake_case keys
 * xy_large/url_large and xy_small/url_small. Each "WIDTHxHEIGHT" string becomes integer
 * dimensions. Every object gives one MNCImageList, with the large image before the small one.
 * Objects with neither size are dropped. The method returns null, not an empty object, when
 * nothing parses.
 */
package com.yahoo.mobile.client.android.monocle.model.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.yahoo.mobile.client.android.monocle.model.MNCImage;
import com.yahoo.mobile.client.android.monocle.model.MNCImageList;
import com.yahoo.mobile.client.android.monocle.model.MNCMultiImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A Deserializer that builds large and small images from "WIDTHxHEIGHT" sizes and their urls.
 */
public class MNCUtherMultipleImageDeserializer implements JsonDeserializer<MNCMultiImage> {

    /**
     * Quoted strings from JsonElement.toString are cleaned with this before parsing or storing.
     */
    static final String EXTRA_DOUBLE_QUOTE = "\"";

    @Override
    public MNCMultiImage deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        List<MNCImageList> imageList = new ArrayList<MNCImageList>();

        JsonArray rowArray = json.getAsJsonArray();
        if (rowArray != null) {
        	for (JsonElement elem : rowArray) {
        		
        		JsonObject obj = elem.getAsJsonObject();

        		MNCImageList list1 = new MNCImageList();
        		List<MNCImage> sublist = new ArrayList<MNCImage>();
        		// large
        		JsonElement lValue = obj.get("xy_large");
        		if (lValue != null) {
           		 // With "300x200", the text "\"300x200\"" splits into "\"300" and "200\"", so
           		 // width is 300 and height 200 once quotes go. A value without exactly one "x"
           		 // skips the size.
           		 String[] xyArray = lValue.toString().split("x");
           		 if (xyArray.length == 2) {
           			// url_large must be present whenever xy_large splits in two, and both parts
           			// must parse as integers, else Integer.valueOf throws NumberFormatException.
           			String url = obj.get("url_large").toString().replace(EXTRA_DOUBLE_QUOTE, "");
        			int width = Integer.valueOf(xyArray[0].replace(EXTRA_DOUBLE_QUOTE, ""));
            		int height = Integer.valueOf(xyArray[1].replace(EXTRA_DOUBLE_QUOTE, ""));
            		
            		MNCImage large = new MNCImage(url, 0, width, height);
            		sublist.add(large);
           		 }
        		}

        		// small
        		lValue = obj.get("xy_small");
        		if (lValue != null) {
           		 String[] xyArray = lValue.toString().split("x");
           		 if (xyArray.length == 2) {
            		// The literal "\"" is the same character as EXTRA_DOUBLE_QUOTE.
            		String url = obj.get("url_small").toString().replace("\"", "");
            		int width = Integer.valueOf(xyArray[0].replace(EXTRA_DOUBLE_QUOTE, ""));
            		int height = Integer.valueOf(xyArray[1].replace(EXTRA_DOUBLE_QUOTE, ""));
            		
            		MNCImage small = new MNCImage(url, 0, width, height);
            		sublist.add(small);
           		 }
        		}
        		
        		
        		// Only add to image list when we get one.
        		if (sublist.size() > 0) {
        			list1.setImage(sublist);
        			imageList.add(list1);
        		}
        	}
        }
        
        // null reaches callers for an empty array as well as for an array in which no size parsed.
        MNCMultiImage multi = null;
        if (imageList.size() > 0) {
            multi = new MNCMultiImage();
            multi.setImages(imageList);
        }
        
        return multi;
    }
}
