/*
 * Builds an announcement block from a CMS JSON string. parse walks a fixed path of objects and
 * returns a new instance, or null as soon as a required level is missing or is not an object. The
 * topic fields supply an optional image and more-link; the content fields supply numbered
 * title/link pairs that become items. A result with no items is rejected, so every non-null result
 * from parse holds at least one item.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ECAnnouncement extends CMSBaseDataModel {

    /**
     * Shared instance whose items list starts empty, so isAvailable returns false for it.
     */
    public static final ECAnnouncement NOT_FOUND = new ECAnnouncement();

    private List<ECAnnouncementItem> items = new ArrayList<>();

    @SerializedName("f_img")
    private String image;

    @SerializedName("f_moreLink")
    private String moreLink;


    /**
     * Parses section "s1" of the shopping CMS table: "grids.g_topic.fields" holds
     * f_img and f_moreLink, "grids.g_content.fields" holds numbered f_title_N / f_link_N pairs.
     *
     * @param cmsDataString CMS data
     * @return the announcement, or null if it is malformed or has no items
     */
    public static ECAnnouncement parse(String cmsDataString) {
        // getDataInSectionForShoppingCMSTable is inherited from CMSBaseDataModel. A null or
        // non-object section ends parsing with null.
        JsonElement shoppingSection = getDataInSectionForShoppingCMSTable(cmsDataString, "s1");

        if (shoppingSection == null || !shoppingSection.isJsonObject()) {
            return null;
        }

        JsonObject shoppingObject = shoppingSection.getAsJsonObject();

        if (!shoppingObject.has("grids") || !shoppingObject.get("grids").isJsonObject()) {
            return null;
        }

        JsonObject gridsObject = shoppingObject.get("grids").getAsJsonObject();

        if (!gridsObject.has("g_topic") || !gridsObject.get("g_topic").isJsonObject()) {
            return null;
        }

        JsonObject gridsTopicObject = gridsObject.get("g_topic").getAsJsonObject();

        if (!gridsObject.has("g_content") || !gridsObject.get("g_content").isJsonObject()) {
            return null;
        }
        JsonObject gridsContentObject = gridsObject.get("g_content").getAsJsonObject();

        // Both "fields" objects are required, even though f_img and f_moreLink inside them are
        // optional.
        if (!gridsTopicObject.has("fields") || !gridsTopicObject.get("fields").isJsonObject() ||
                !gridsContentObject.has("fields") || !gridsContentObject.get("fields").isJsonObject()) {
            return null;
        }

        JsonObject gridsTopicFieldObject = gridsTopicObject.get("fields").getAsJsonObject();
        JsonObject gridsContentFieldObject = gridsContentObject.get("fields").getAsJsonObject();

        ECAnnouncement ecAnnouncement = new ECAnnouncement();

        // Values that are arrays or objects rather than primitives are skipped, which leaves the
        // field null.
        if (gridsTopicFieldObject.has("f_img") && gridsTopicFieldObject.get("f_img").isJsonPrimitive()) {
            ecAnnouncement.image = gridsTopicFieldObject.get("f_img").getAsString();
        }


        if (gridsTopicFieldObject.has("f_moreLink") && gridsTopicFieldObject.get("f_moreLink").isJsonPrimitive()) {
            ecAnnouncement.moreLink = gridsTopicFieldObject.get("f_moreLink").getAsString();
        }


        // Pairs are read upward from 1 and stop at the first index missing either a primitive
        // title or a primitive link. For example, with f_title_1, f_link_1, f_title_2, f_title_3
        // and f_link_3, only item 1 is kept, because index 2 has no link.
        int index = 1;

        while (gridsContentFieldObject.has("f_title_" + index) && gridsContentFieldObject.get("f_title_" + index).isJsonPrimitive() &&
                gridsContentFieldObject.has("f_link_" + index) && gridsContentFieldObject.get("f_link_" + index).isJsonPrimitive()) {
            ECAnnouncementItem item = new ECAnnouncementItem();
            item.setTitle(gridsContentFieldObject.get("f_title_" + index).getAsString());
            item.setLink(gridsContentFieldObject.get("f_link_" + index).getAsString());
            ecAnnouncement.items.add(item);

            index++;
        }


        if (ArrayUtils.isEmpty(ecAnnouncement.getItems())) {
            return null;
        }

        return ecAnnouncement;

    }


    public String getImage() {
        return image;
    }

    public String getMoreLink() {
        return moreLink;
    }

    public List<ECAnnouncementItem> getItems() {
        return items;
    }

    /**
     * Uses the same emptiness test that parse uses to reject results without items.
     */
    public boolean isAvailable() {
        return ArrayUtils.isNotEmpty(items);
    }
}
