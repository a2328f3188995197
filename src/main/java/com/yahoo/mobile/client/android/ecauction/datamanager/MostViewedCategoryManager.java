/*
 * Counts how often each category is viewed and keeps the counts in a static map. They are saved to
 * preferences as two colon-joined strings, one for keys and one for counts, which line up by
 * position. getInstance restores the saved counts once, when the singleton is first created.
 * Counts reach storage only when saveDataToPreference is called. getTopThreeMostViewedCategories
 * returns at most three keys, taken in the order produced by ArrayUtils.sortMapByValue.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MostViewedCategoryManager {
    private static final int MAX_MOST_VIEWED_CATEGORY_COUNT = 3;

    /**
     * The map is static, so the counts belong to the class, not to the singleton object.
     */
    private static final HashMap<String, Long> HASH_MAP = new HashMap<>();

    private static volatile MostViewedCategoryManager sInstance;

    private MostViewedCategoryManager() {
    }

    public static MostViewedCategoryManager getInstance() {
        if (sInstance == null) {
            synchronized (MostViewedCategoryManager.class) {
                if (sInstance == null) {
                    sInstance = new MostViewedCategoryManager();
                    // Restoring inside the lock means the saved counts are loaded exactly once,
                    // before the instance is returned.
                    sInstance.restoreDataFromPreference();
                }
            }
        }
        return sInstance;
    }

    public void clearData() {
        HASH_MAP.clear();

        // Storing empty strings makes the next restore find nothing to load.
        PreferenceUtils.setMostViewedCategories("pref_most_viewed_categories_key", "");
        PreferenceUtils.setMostViewedCategories("pref_most_viewed_categories_value", "");
    }

    public List<String> getTopThreeMostViewedCategories() {
        if (HASH_MAP.size() == 0)
            return Collections.emptyList();

        Map<String, Long> sortedMap = ArrayUtils.sortMapByValue(HASH_MAP, false);
        // This takes the smaller of the map size and 3: five categories give 3, and two give 2.
        int sampleSize = sortedMap.size() > MAX_MOST_VIEWED_CATEGORY_COUNT ? MAX_MOST_VIEWED_CATEGORY_COUNT : sortedMap.size();

        int i = 0;
        List<String> topThreeCategories = new ArrayList<>(sampleSize);
        for (String key : sortedMap.keySet()) {
            topThreeCategories.add(key);
            i++;

            if (i == sampleSize) {
                break;
            }
        }
        return topThreeCategories;
    }

    public void increaseViewCount(String category) {
        // The first view stores 1 and each later view adds 1, so three calls for one category
        // leave a count of 3.
        if (HASH_MAP.containsKey(category)) {
            long oldValue = HASH_MAP.get(category);
            HASH_MAP.put(category, oldValue + 1);
            return;
        }
        HASH_MAP.put(category, 1L);
    }

    public void saveDataToPreference() {
        // An empty map is not written, so whatever was saved before stays in preferences.
        if (ArrayUtils.isEmpty(HASH_MAP)) {
            return;
        }

        // Both strings come from the same unmodified HashMap, so its keys and values iterate in
        // matching order and the two lists line up by position. A category name containing ":"
        // would split into extra keys when restored.
        String cateKeys = TextUtils.join(":", HASH_MAP.keySet());
        String cateValues = TextUtils.join(":", HASH_MAP.values());

        PreferenceUtils.setMostViewedCategories("pref_most_viewed_categories_key", cateKeys);
        PreferenceUtils.setMostViewedCategories("pref_most_viewed_categories_value", cateValues);
    }

    private void restoreDataFromPreference() {
        String cateKeys = PreferenceUtils.getMostViewedCategories("pref_most_viewed_categories_key");
        String cateValues = PreferenceUtils.getMostViewedCategories("pref_most_viewed_categories_value");

        // If either saved string is empty, nothing is restored.
        if (TextUtils.isEmpty(cateKeys) || TextUtils.isEmpty(cateValues)) {
            return;
        }

        String[] arrCateKeys = TextUtils.split(cateKeys, ":");
        String[] arrCateValues = TextUtils.split(cateValues, ":");

        // Lists of different lengths cannot be paired, so both the map and the saved preferences
        // are wiped.
        if (arrCateKeys.length != arrCateValues.length) {
            clearData();
            return;
        }

        HASH_MAP.clear();
        for (int i = 0; i < arrCateKeys.length; i++) {
            // Long.valueOf throws NumberFormatException on a non-numeric count, and it is not
            // caught here.
            HASH_MAP.put(arrCateKeys[i], Long.valueOf(arrCateValues[i]));
        }
    }

}
