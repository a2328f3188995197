/*
 * Describes a promotion tag whose validity window is in epoch seconds, and filters parsed tags
 * down to the ones active at the moment of parsing.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.ArrayList;
import java.util.List;

public class ECPromotionTag extends GsonDataModel{
    public long end_time;
    public long start_time;

    public String id;
    public String url;
    public String title;
    public String image_url;

    public int activity_type;

    public int promo_price;

    public ActivityRules activity_rules;

    public class ActivityRules {
        public PromotionRuleType type;
        public String short_description;
    }

    /**
     * Compares the current epoch time in seconds with start_time and end_time, both inclusive.
     * With start 100 and end 200, a clock reading of 200 s still counts and 201 s does not. A null
     * tag is never in the slot.
     */
    public static boolean isInTimeSlot(ECPromotionTag tag) {

        if (tag == null) {
            return false;
        }

        long timeInSeconds = System.currentTimeMillis() / 1000;
        return (timeInSeconds >= tag.start_time) && (timeInSeconds <= tag.end_time);
    }

    /**
     * A null or non-array input yields null and an empty array an empty list. Each element is
     * re-serialized and parsed on its own, and tags that parse to null or fall outside their
     * window are dropped.
     */
    public static List<ECPromotionTag> parseList(JsonElement jsonElement)
    {
        if(jsonElement==null) return null;
        List<ECPromotionTag> list=null;
        if(jsonElement.isJsonArray())
        {
            list=new ArrayList<ECPromotionTag>();
            JsonArray jsonArray=jsonElement.getAsJsonArray();
            if(jsonArray.size()==0) return list;
            for(JsonElement element : jsonArray) {

                // filter out the invalid period;
                ECPromotionTag tag = GsonDataModel.parse(element.toString(), ECPromotionTag.class);
                if (tag != null && isInTimeSlot(tag)) {
                    list.add(tag);
                }
            }
        }

        return list;
    }
}
