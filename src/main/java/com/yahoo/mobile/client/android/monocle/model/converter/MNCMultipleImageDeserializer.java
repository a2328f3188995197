/*
 * Builds an MNCMultiImage from a JSON array of objects that carry camelCase keys xyLarge/urlLarge
 * and xySmall/urlSmall. Each size string is split on "x" into a width and a height. Each object
 * becomes one MNCImageList holding its large image first, then its small one. Objects with neither
 * size are skipped. If no object yields an image, the method returns null instead of an empty
 * MNCMultiImage.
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
public class MNCMultipleImageDeserializer implements JsonDeserializer<MNCMultiImage> {

    /**
     * JsonElement.toString keeps a string's surrounding quotes, so every value read here has this
     * character stripped before use.
     */
    static final String EXTRA_DOUBLE_QUOTE = "\"";

    @Override
    public MNCMultiImage deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        List<MNCImageList> imageList = new ArrayList<MNCImageList>();

        // Gson's getAsJsonArray throws IllegalStateException when the input is not an array.
        JsonArray rowArray = json.getAsJsonArray();
        if (rowArray != null) {
        	for (JsonElement elem : rowArray) {
        		
        		JsonObject obj = elem.getAsJsonObject();

        		MNCImageList list1 = new MNCImageList();
        		List<MNCImage> sublist = new ArrayList<MNCImage>();
        		// large
        		JsonElement lValue = obj.get("xyLarge");
        		if (lValue != null) {
            		 // For "640x480" the quoted text "\"640x480\"" splits into "\"640" and
            		 // "480\"", which become 640 and 480 after the quotes are stripped. Any other
            		 // number of parts skips this size.
            		 String[] xyArray = lValue.toString().split("x");
            		 if (xyArray.length == 2) {
	            		// urlLarge must be present whenever xyLarge parses, and both parts must be
	            		// decimal integers, or Integer.valueOf throws NumberFormatException.
	            		String url = obj.get("urlLarge").toString().replace(EXTRA_DOUBLE_QUOTE, "");
	            		int width = Integer.valueOf(xyArray[0].replace(EXTRA_DOUBLE_QUOTE, ""));
	            		int height = Integer.valueOf(xyArray[1].replace(EXTRA_DOUBLE_QUOTE, ""));
	            		
	            		MNCImage large = new MNCImage(url, 0, width, height);
	            		sublist.add(large);
            		 }
        		}

        		// small
        		lValue = obj.get("xySmall");
        		if (lValue != null) {
            		 String[] xyArray = lValue.toString().split("x");
            		 if (xyArray.length == 2) {
	            		String url = obj.get("urlSmall").toString().replace(EXTRA_DOUBLE_QUOTE, "");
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
        
        // Callers must handle null, which covers both an empty array and an array with no usable
        // sizes.
        MNCMultiImage multi = null;
        if (imageList.size() > 0) {
            multi = new MNCMultiImage();
            multi.setImages(imageList);
        }
        
        return multi;
    }
}
