/*
 * Parses coupon image data from a response string into a list of entries, each holding a campaign
 * id and thumbnail urls. parseList takes the results object from getResultsInResult, and
 * extractProductImagesList accepts "images" either as an array of objects or as a single object.
 * extractProductImages builds each entry, using extractUrls for the urls. An entry that fails to
 * parse is logged and dropped rather than kept partly filled.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.ArrayList;
import java.util.List;

public class ECCouponAppliedProductImages extends GsonDataModel {
    /**
     * URLs of thumbnail images
     */
    public List<String> urls = null;

    /**
     * Campaign ID
     */
    public String campaignId = null;

    public static List<ECCouponAppliedProductImages> parseList(String responseString) {
        JsonObject result = getResultsInResult(responseString);
        // A null results object gives null, while a results object without usable images gives an
        // empty list, so callers must handle both cases.
        if (result == null)
            return null;
        else {

            return extractProductImagesList(result);
        }
    }

    private static List<ECCouponAppliedProductImages> extractProductImagesList(JsonObject results) {
        // If there is no "images" key, or it is neither an array nor an object, the list stays
        // empty.
        List<ECCouponAppliedProductImages> productImages = new ArrayList<ECCouponAppliedProductImages>();

        // coupon applied images can have multiple thumbnails
        if (results.has("images") && results.get("images").isJsonArray()) {
            JsonArray imageArray = results.get("images").getAsJsonArray();
            for (int i = 0; i < imageArray.size(); i++) {
                JsonObject imageResult = imageArray.get(i).getAsJsonObject();
                if (imageResult != null) {
                    ECCouponAppliedProductImages p = extractProductImages(imageResult);
                    if (p != null) {
                        productImages.add(p);
                    }
                }
            }

        } else if (results.has("images") && results.get("images").isJsonObject()) {
            JsonObject imageResult = results.getAsJsonObject("images");
            if (imageResult != null) {
                ECCouponAppliedProductImages p = extractProductImages(imageResult);
                if (p != null) {
                    productImages.add(p);
                }
            }
        }

        return productImages;
    }

    private static ECCouponAppliedProductImages extractProductImages(JsonObject couponImage) {
        ECCouponAppliedProductImages categoryImages = null;
        try {
            categoryImages = new ECCouponAppliedProductImages();
            categoryImages.urls = extractUrls(couponImage);
            // A missing "campaignId" makes get return null, and the resulting NullPointerException
            // is caught below. The entry then becomes null, and extractProductImagesList leaves it
            // out.
            categoryImages.campaignId = couponImage.get("campaignId").getAsJsonPrimitive().getAsString();
        } catch (Exception e) {
            categoryImages = null;

            // when there is error parsing coupon image, we return null to completely ignore the
            // entry we shouldn't use it partial
            YCrashManager.logHandledException(e);
        }
        return categoryImages;
    }

    private static List<String> extractUrls(JsonObject couponImage) {
        // "url" may be an array of strings or a single string. If it is absent or has another
        // shape, the list stays empty.
        List<String> urls = new ArrayList<String>();
        try {
            // JSON response can be either an array of urls or a single url
            if (couponImage.get("url") != null && couponImage.get("url").isJsonArray()) {
                JsonArray thumbnailArray = couponImage.get("url").getAsJsonArray();
                for (int i = 0; i < thumbnailArray.size(); i++) {
                    String url = thumbnailArray.get(i).getAsString();
                    if (url != null) {
                        urls.add(url);
                    }
                }

            } else if (couponImage.get("url") != null && couponImage.get("url").isJsonPrimitive()) {
                String url = couponImage.get("url").getAsJsonPrimitive().getAsString();
                if (url != null) {
                    urls.add(url);
                }
            }

        } catch (IllegalStateException e) {
            // Clearing on failure means the url list is either complete or empty, never just the
            // part read before the failing element.
            urls.clear();
            YCrashManager.logHandledException(e);

        } catch (NullPointerException e) {
            urls.clear();
            YCrashManager.logHandledException(e);
        }
        return urls;

    }

}
