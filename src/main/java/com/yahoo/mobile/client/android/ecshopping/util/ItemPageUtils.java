/*
 * Helpers for the product item page. They classify product ids by their text pattern and pick the
 * matching item page fragment or store type label. They also build the list and the one-line text
 * of shopping promises, and work out when a reminder should fire before a start time. The three id
 * patterns begin differently, so at most one of them matches any id. The promise helpers copy the
 * caller's LinkedHashMap before removing entries, which leaves the input unchanged and keeps
 * insertion order in the output.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromise;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackNormalViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageShoppingArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageShoppingNormalViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageStoreArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageStoreNormalViewModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * To handle the commone function
 * of product item page
 */
public class ItemPageUtils {
    /**
     * Key of the boutique promise in the promise maps; it is removed for non-PCDIY items.
     */
    public static final String BOUTIQUE_PROMISE_KEY = "originalAssurance";
    /**
     * Reminder thresholds in seconds, compared with the time remaining in getRemindTimeMillis.
     */
    private static final int REMIND_TIME_SLOT_30_SECONDS = 30;
    private static final int REMIND_TIME_SLOT_60_SECONDS = 60;
    private static final int REMIND_TIME_SLOT_5_MINUTES = 300;


    /**
     * Instance methods, unlike the other checks here, so callers need an ItemPageUtils object.
     */
    public boolean isPCDIY(int productType) {
        return productType == 1;
    }


    public boolean isQTA(int productType) {
        return productType == 5;
    }

    public static boolean isNSM(int productType) {
        return productType == 2;
    }

    /**
     * True for shopping or store ids; combo pack ids starting with c are not counted.
     */
    public static boolean couldBeProductId(@Nullable String productId) {
        return isShoppingProductId(productId) || isStoreProductId(productId);
    }

    @NonNull
    public static List<ItemPagePromise> generateShoppingPromisesDetails(
            boolean isPCDIY, LinkedHashMap<String, ItemPagePromise> promises) {
        if (ArrayUtils.isEmpty(promises)) {
            return Collections.emptyList();
        }

        // Working copy, so the removal below never alters the caller's map.
        LinkedHashMap<String, ItemPagePromise> map = new LinkedHashMap<>(promises);

        // Non-PCDIY items drop the boutique entry; PCDIY items keep it and get a web page fragment
        // as its target, so for them the key is expected to be present.
        if (!isPCDIY) {
            map.remove(BOUTIQUE_PROMISE_KEY);
        } else {
            ItemPagePromise boutiquePromise = map.get(BOUTIQUE_PROMISE_KEY);
            boutiquePromise.targetFragment = ECWebPageFragment.newInstance("https://shopping.example/activity/activity950?p=all2-00-160705-0713insurancePOP");
        }

        return new ArrayList<>(map.values());
    }

    @NonNull
    public static String generateShoppingPromisesText(
            boolean isPCDIY, LinkedHashMap<String, ItemPagePromise> promises) {
        if (ArrayUtils.isEmpty(promises)) {
            return "";
        }

        LinkedHashMap<String, ItemPagePromise> map = new LinkedHashMap<>(promises);
        StringBuilder promisesText = new StringBuilder();

        if (!isPCDIY) {
            map.remove(BOUTIQUE_PROMISE_KEY);
        } else {
            // For PCDIY items, the entry removed is whichever key was inserted last, found by
            // copying the keys to an array; the map is non-empty here because the empty case
            // returned earlier.
            Object[] keys = map.keySet().toArray();
            map.remove(keys[keys.length - 1]);
        }

        // Removal can empty the map, e.g. one that held a single entry, and iterator.next below
        // would then throw.
        if (map.isEmpty()) {
            return "";
        }

        Iterator<ItemPagePromise> iterator = map.values().iterator();
        // Titles are joined with a separator character between them, so three remaining titles
        // give two separators and none at either end.
        promisesText.append(iterator.next().title);

        while (iterator.hasNext()) {
            promisesText.append("\u30FB");
            promisesText.append(iterator.next().title);
        }

        return promisesText.toString();
    }

    @Nullable
    public static ECFragment getNormalItemPageByProductId(@NonNull String productId,
                                                          @NonNull ProductPageType pageType) {
        // Checked in the order store, shopping, combo pack; an id matching none of them returns
        // null.
        if (isStoreProductId(productId)) {
            return ItemPageFragment.newInstance(ItemPageStoreNormalViewModel.class, new ItemPageStoreArgument(productId, pageType));
        } else if (isShoppingProductId(productId)) {
            return ItemPageFragment.newInstance(ItemPageShoppingNormalViewModel.class, new ItemPageShoppingArgument(productId, pageType));
        } else if (isComboPackProductId(productId)) {
            // Combo pack ids lose their leading c, so c123 is passed on as 123.
            return ItemPageFragment.newInstance(ItemPageComboPackNormalViewModel.class, new ItemPageComboPackArgument(productId.substring(1), pageType));
        }
        return null;
    }

    public static boolean isComboPackProductId(@Nullable String productId) {
        // The pattern is compiled on every call, and the anchors make find act as a whole-string
        // match, e.g. c42 matches and c4a does not.
        Pattern pattern = Pattern.compile("^c\\d+$");
        return !TextUtils.isEmpty(productId) && pattern.matcher(productId).find();
    }

    public static boolean isShoppingProductId(@Nullable String productId) {
        // Exactly six to eight digits: 1234567 matches, while 12345 and 123456789 do not.
        Pattern pattern = Pattern.compile("^(\\d{6,8})$");
        return !TextUtils.isEmpty(productId) && pattern.matcher(productId).find();
    }

    public static boolean isStoreProductId(@Nullable String productId) {
        // A p followed by six to sixteen digits, e.g. p1234567.
        Pattern pattern = Pattern.compile("^p\\d{6,16}$");
        return !TextUtils.isEmpty(productId) && pattern.matcher(productId).find();
    }

    /**
     * One fixed label for store ids, another for shopping ids, and null for combo pack or
     * unrecognized ids.
     */
    @Nullable
    public static String getParsecStoreTypeByProductId(@Nullable String productId) {
        if (ItemPageUtils.isStoreProductId(productId)) {
            return "STORE";
        } else if (ItemPageUtils.isShoppingProductId(productId)) {
            return "YAHOO";
        }

        return null;
    }

    public static Calendar getRemindTimeMillis(long timeMillis) {
        // Seconds until timeMillis, truncated by integer division; a time in the past gives a
        // negative value.
        long delta = (timeMillis - System.currentTimeMillis()) / 1000;
        Calendar cTime = Calendar.getInstance();
        cTime.setTimeInMillis(timeMillis);
        // A start under 30 seconds away, including any past time, yields null, meaning no
        // reminder.
        if (delta >= REMIND_TIME_SLOT_30_SECONDS) {
            // E.g. 45 s away gives 30 s before start, 120 s away gives 1 minute before, and 600 s
            // away gives 5 minutes before; the returned Calendar holds that reminder time, not a
            // millisecond count.
            if (delta >= REMIND_TIME_SLOT_30_SECONDS && delta < REMIND_TIME_SLOT_60_SECONDS) {
                // remind time slot: start time(startTime -("delta - 30") seconds)
                cTime.add(Calendar.SECOND, -REMIND_TIME_SLOT_30_SECONDS);
                return cTime;
            } else if (delta >= REMIND_TIME_SLOT_60_SECONDS && delta < REMIND_TIME_SLOT_5_MINUTES) {
                // remind time slot: start time(startTime - 1 minute)
                cTime.add(Calendar.MINUTE, -1);
                return cTime;
            } else if (delta >= REMIND_TIME_SLOT_5_MINUTES) {
                // remind time slot: start time(startTime - 5 minutes)
                cTime.add(Calendar.MINUTE, -5);
                return cTime;
            }
        }

        return null;
    }
}
