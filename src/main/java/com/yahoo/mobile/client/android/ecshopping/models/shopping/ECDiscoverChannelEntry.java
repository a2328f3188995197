/*
 * Builds the discover channel section from a shopping CMS table response. parse collects valid
 * channel entries from each given section key. It also picks a theme entry and a big-promotion
 * entry from the grids of the first key only. The theme entry's color is normalised to a leading
 * '#' and then written onto every kept channel entry, so each entry carries the section's theme
 * color. isAvailable reports whether any channel entry survived filtering.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ECDiscoverChannelEntry extends CMSBaseDataModel {

    /**
     * Grid keys are tried in this order, and the first one whose fields parse to a shown theme
     * entry wins.
     */
    private static final String[] THEME_ENTRY_KEY_PRIORITY = { "g_bg1", "g_bg", "g_color" };
    private static final String[] THEME_BIG_PROMOTION_KEY_PRIORITY = { "g_brandbillboard" };
    private List<ECChannelEntry> mChannelEntries;
    private ECChannelEntry mThemeEntry;
    private ECChannelEntry mBigPromotion;

    public static final ECDiscoverChannelEntry NOT_FOUND = new ECDiscoverChannelEntry();

    public List<ECChannelEntry> getChannelEntries() {
        return mChannelEntries;
    }

    public ECChannelEntry getThemeEntry() {
        return mThemeEntry;
    }

    public ECChannelEntry getBigPromotion() {
        return mBigPromotion;
    }



    /**
     * At least one section key must be passed, since the first key is read without a length check
     * and an empty varargs array would throw here.
     */
    public static ECDiscoverChannelEntry parse(String jsonString, String ... sectionKeyString) {
        if(TextUtils.isEmpty(jsonString)) {
            return null;
        }

        ECDiscoverChannelEntry shopbyChannelEntry = new ECDiscoverChannelEntry();
        shopbyChannelEntry.mChannelEntries = new ArrayList<ECChannelEntry>();
        ECChannelEntry themeEntry = getThemeEntry(jsonString, sectionKeyString[0]);
        shopbyChannelEntry.mThemeEntry = themeEntry;
        shopbyChannelEntry.mBigPromotion = getBigPromotion(jsonString, sectionKeyString[0]);
        String themeColor = null;
        if(themeEntry != null) {
            // Make sure a non-empty theme color has a leading '#'.
            if(!TextUtils.isEmpty(themeEntry.f_themecolor) && !themeEntry.f_themecolor.startsWith("#")) {
                themeEntry.f_themecolor = "#" + themeEntry.f_themecolor;
            }
            themeColor = themeEntry.f_themecolor;
        }
        // Entries from all keys are appended in the order the keys are given.
        for(String keyString : sectionKeyString) {
            List<ECChannelEntry> channelEntries = parseListForShoppingCMSTable(jsonString, ECChannelEntry.class, true, keyString);
            if(channelEntries != null) {
                for(Iterator<ECChannelEntry> iterator = channelEntries.listIterator(); iterator.hasNext();) {
                    ECChannelEntry entry = iterator.next();
                    // Null or invalid entries are removed in place through the iterator, so the
                    // list can be changed while it is being walked.
                    if(entry == null || !entry.isValidChannelEntry()) {
                        iterator.remove();
                    } else {
                        // Overwrites each entry's own color with the theme color, which is null
                        // when no theme entry was found.
                        entry.f_themecolor = themeColor;
                    }
                }
                if(!channelEntries.isEmpty()) {
                    shopbyChannelEntry.mChannelEntries.addAll(channelEntries);
                }
            }
        }
        return shopbyChannelEntry;
    }

    /**
     * Reads the section's "grids" object and returns the first entry, in THEME_ENTRY_KEY_PRIORITY
     * order, that parses, is a theme entry and has the Show flag. It returns null when there is no
     * such entry.
     */
    private static ECChannelEntry getThemeEntry(String jsonString, String sectionIdKey) {
        JsonElement sectionElement = getDataInSectionForShoppingCMSTable(jsonString, sectionIdKey);
        if (sectionElement == null || !sectionElement.isJsonObject()) {
            return null;
        }
        JsonObject gridsObject = sectionElement.getAsJsonObject().getAsJsonObject("grids");
        if (CollectionUtils.isEmpty(gridsObject)) {
            return null;
        }
        for (String key : THEME_ENTRY_KEY_PRIORITY) {
            JsonObject gridElementObject = gridsObject.getAsJsonObject(key);
            if (!CollectionUtils.isEmpty(gridElementObject)) {
                JsonObject fieldsElement = gridElementObject.getAsJsonObject("fields");
                if (!CollectionUtils.isEmpty(fieldsElement)) {
                    // A parse failure on one key is printed and the loop moves on to the next key.
                    try {
                        ECChannelEntry themeEntry = GsonDataModel.parse(fieldsElement.toString(), ECChannelEntry.class);
                        if (themeEntry != null && themeEntry.isThemeEntry() && CmsShowFlag.Show.equals(themeEntry.f_show)) {
                            return themeEntry;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Follows the same lookup as getThemeEntry, but requires only the Show flag and not
     * isThemeEntry.
     */
    private static ECChannelEntry getBigPromotion(String jsonString, String sectionKeyString) {
        JsonElement sectionElement = getDataInSectionForShoppingCMSTable(jsonString, sectionKeyString);
        if (sectionElement == null || !sectionElement.isJsonObject()) {
            return null;
        }

        JsonObject gridsObject = sectionElement.getAsJsonObject().getAsJsonObject("grids");
        if (CollectionUtils.isEmpty(gridsObject)) {
            return null;
        }

        for (String key : THEME_BIG_PROMOTION_KEY_PRIORITY) {
            JsonObject gridElementObject = gridsObject.getAsJsonObject(key);
            if (!CollectionUtils.isEmpty(gridElementObject)) {
                JsonObject fieldsElement = gridElementObject.getAsJsonObject("fields");
                if (!CollectionUtils.isEmpty(fieldsElement)) {
                    try {
                        ECChannelEntry bigPromotion = GsonDataModel.parse(fieldsElement.toString(), ECChannelEntry.class);
                        if (bigPromotion != null && CmsShowFlag.Show.equals(bigPromotion.f_show)) {
                            return bigPromotion;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only channel entries count; a section with just a theme entry or a big promotion is reported
     * as unavailable.
     */
    public boolean isAvailable() {
        return !CollectionUtils.isEmpty(mChannelEntries);
    }

}
