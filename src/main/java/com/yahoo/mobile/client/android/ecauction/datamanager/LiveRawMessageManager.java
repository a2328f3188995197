/*
 * Builds and reads the JSON strings exchanged as raw live-stream messages, shaped as an object
 * with a type string and a content object. Two builders produce carousel messages, which carry
 * content.text, and selling-listing messages, which carry content.id. The readers classify a
 * message by its type or pull out one of those fields. Every method catches its JSON errors
 * itself, returning "" or UNKNOWN instead of throwing.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRawMessageManager {
    private static final String TYPE_KEY = "type";
    private static final String CONTENT_KEY= "content";

    public static final String CAROUSEL = "carousel";
    public static final String SELLING_LISTING = "sellingListing";
    public static final String LIKE_PAYLOAD = "like";
    public static final String UNKNOWN = "unknown";

    private static final String CAROUSEL_TEXT = "text";
    private static final String SELLING_LISTING_ID = "id";

    @StringDef({CAROUSEL, SELLING_LISTING, UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveRawMsgType {}

    public static String createCarouselMsg(String msg) {
        JSONObject msgObj = new JSONObject();
        JSONObject contentObj = new JSONObject();
        // For the input "hi" the result has type "carousel" and content {"text":"hi"}. The content
        // object can be filled after it is put into msgObj because msgObj holds a reference to it,
        // not a copy.
        try {
            msgObj.put(TYPE_KEY, CAROUSEL);
            msgObj.put(CONTENT_KEY, contentObj);
            contentObj.put(CAROUSEL_TEXT, msg);

            return msgObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure returns an empty string, so callers receive "" instead of an exception.
            return "";
        }
    }

    public static String createSellingListingMsg(String id) {
        JSONObject msgObj = new JSONObject();
        JSONObject contentObj = new JSONObject();
        try {
            msgObj.put(TYPE_KEY, SELLING_LISTING);
            msgObj.put(CONTENT_KEY, contentObj);
            contentObj.put(SELLING_LISTING_ID, id);

            return msgObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static @LiveRawMsgType String getRawMsgType(String msg) {
        // result starts as UNKNOWN, so text that is not JSON, or that has no type key (getString
        // throws), returns UNKNOWN.
        String result = UNKNOWN;
        try {
            JSONObject json = new JSONObject(msg);
            String type = json.getString(TYPE_KEY);
            if (type != null) {
                switch (type) {
                    case CAROUSEL:
                        result = CAROUSEL;
                        break;
                    case SELLING_LISTING:
                        result = SELLING_LISTING;
                        break;
                    default:
                        result = UNKNOWN;
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The type is not checked here. A selling-listing message has no content.text, so it hits the
     * catch and returns "".
     */
    public static String getCarousel(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            JSONObject content = json.getJSONObject(CONTENT_KEY);
            return content.getString(CAROUSEL_TEXT);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This mirrors getCarousel but reads content.id, and any parse or lookup failure returns "".
     */
    public static String getLiveListingId(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            JSONObject content = json.getJSONObject(CONTENT_KEY);
            return content.getString(SELLING_LISTING_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
