/*
 * Parses promotion JSON into categories, each with an id, a level and a list of promotions.
 * parseList takes the results object through getResults, reads its category array and runs each
 * element through parse. It keeps only entries still holding at least one promotion. parse
 * deserializes one category and drops promotions whose endDate, read as epoch seconds, has already
 * passed.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Promotions of a category.
 */
public class ECCategoryPromotion extends GsonDataModel {

    public String id;
    public int level;
    public List<ECPromotion> promotion;


    // For promotion result
    public static List<ECCategoryPromotion> parseList(String promotionResult) {
        if (promotionResult == null)
            return null;
        JsonObject results = getResults(promotionResult);

        // A missing Result object or category array, or an empty array, gives null rather than an
        // empty list.
        if (checkNull(results, "Result"))
            return null;

        JsonArray promotions = results.getAsJsonArray("category");

        if (checkNull(promotions, "category"))
            return null;

        if (promotions.size() == 0)
            return null;

        List<ECCategoryPromotion> content = new ArrayList<ECCategoryPromotion>();
        try {
            for (int i = 0; i < promotions.size(); i++) {
                // Each element is turned back into JSON text so the single-item parse, with its
                // expiry filter, can be reused.
                ECCategoryPromotion temp = parse(promotions.get(i).toString());
                if (temp != null && temp.promotion != null && temp.promotion.size() != 0) {
                    content.add(temp);
                }
            }

        } catch (Exception e) {
            // Any failure while parsing the elements discards the partial results and returns an
            // empty list, unlike the null from the early checks.
            content = new ArrayList<ECCategoryPromotion>();
            YCrashManager.logHandledException(e);
        }
        return content;
    }

    public static ECCategoryPromotion parse(String promotionResult) {
        if (promotionResult == null)
            return null;
        ECCategoryPromotion content = null;
        try {
            content = parse(promotionResult, ECCategoryPromotion.class);

            if (content != null && content.promotion != null
                    && content.promotion.size() != 0) {
                // Filter the expired promotion.
                long currentTimeStamp = System.currentTimeMillis() / 1000L;
                Iterator<ECPromotion> it = content.promotion.iterator();
                while (it.hasNext()) {
                    ECPromotion temp = it.next();
                    // endDate is compared in seconds with the current time; e.g. endDate 1000 at a
                    // current time of 1500 seconds is removed.
                    if (Long.valueOf(temp.endDate) < currentTimeStamp) {
                        it.remove();
                    }
                }

                // Both branches return content, so a category with every promotion expired still
                // comes back; parseList is where such entries are dropped.
                if (content.promotion.size() != 0) {
                    return content;
                }
            }
            return content;
        } catch (Exception e) {
            // If deserialization itself failed content is still null; a failure during filtering
            // returns the partly filtered content.
            e.printStackTrace();
            return content;
        }
    }
}
