/*
 * Flattens one product's Item from a SpecChooserResult into single-product fields and turns its
 * specs and gifts into integer id lists and maps. The from method copies the shared fields plus
 * the chosen product's spec levels and gift lists, and the create methods then read those fields.
 * When the product has no Item, the spec levels and lists stay null. createSpecList skips null
 * levels, and the gift methods guard each list with ArrayUtils.isNotEmpty before iterating.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Purchase result of a single product, including two levels of specifications, mip and gifts.
 */
public class SpecChooserResultLegacy extends SpecChooserResult {
    SpecItemUiModel specLevelOne;

    SpecItemUiModel specLevelTwo;

    List<SpecItemUiModel> selectedGifts;

    List<SpecItemUiModel> gifts;

    /**
     * Only gifts with a checked sub spec are added, mapping gift id to sub spec id. Both ids go
     * through Integer.valueOf, which throws NumberFormatException for a non-numeric id.
     */
    private void putGiftIdAndGiftSpecId(HashMap<Integer, Integer> map, List<SpecItemUiModel> gifts) {
        if (ArrayUtils.isNotEmpty(gifts)) {
            for (SpecItemUiModel gift : gifts) {
                if (gift.subSpecCheckedItem != null) {
                    map.put(Integer.valueOf(gift.specId), Integer.valueOf(gift.subSpecCheckedItem.specId));
                }
            }
        }
    }

    private void putGiftIdAndImageUrl(SparseArray<String> array, List<SpecItemUiModel> gifts) {
        if (ArrayUtils.isNotEmpty(gifts)) {
            for (SpecItemUiModel gift : gifts) {
                // Gifts without an image are left out of the map.
                if (gift.hasImageUrl()) {
                    array.put(Integer.parseInt(gift.specId), gift.specImageUrl);
                }
            }
        }
    }

    @NonNull
    public SparseArray<String> createGiftImageMap() {
        final SparseArray<String> giftImageMap = new SparseArray<>();
        // Selected gifts go in first, so an entry from gifts with the same id replaces theirs.
        putGiftIdAndImageUrl(giftImageMap, selectedGifts);
        putGiftIdAndImageUrl(giftImageMap, gifts);
        return giftImageMap;
    }

    @NonNull
    public List<Integer> createGiftList() {
        final List<Integer> list = new ArrayList<>();
        if (ArrayUtils.isNotEmpty(gifts)) {
            for (SpecItemUiModel gift : gifts) {
                list.add(Integer.valueOf(gift.specId));
            }
        }
        return list;
    }

    @NonNull
    public HashMap<Integer, Integer> createGiftSpecMap() {
        final HashMap<Integer, Integer> giftSpecMap = new HashMap<>();
        // Selected gifts go in first, so a gift with the same id in gifts overwrites that entry.
        putGiftIdAndGiftSpecId(giftSpecMap, selectedGifts);
        putGiftIdAndGiftSpecId(giftSpecMap, gifts);
        return giftSpecMap;
    }

    @NonNull
    public List<Integer> createSelectedGiftList() {
        final List<Integer> list = new ArrayList<>();
        if (ArrayUtils.isNotEmpty(selectedGifts)) {
            for (SpecItemUiModel selectedGift : selectedGifts) {
                list.add(Integer.valueOf(selectedGift.specId));
            }
        }
        return list;
    }

    @NonNull
    public List<Integer> createSpecList() {
        final List<Integer> list = new ArrayList<>();
        // The order is mip id, then level one, then level two, with nulls skipped. For example,
        // mip 5 and a level-one id of "12" with no level two give [5, 12].
        if (mipSpecId != null) {
            list.add(mipSpecId);
        }
        if (specLevelOne != null) {
            list.add(Integer.valueOf(specLevelOne.specId));
        }
        if (specLevelTwo != null) {
            list.add(Integer.valueOf(specLevelTwo.specId));
        }
        return list;
    }

    @NonNull
    public List<Integer> createVariantsList() {
        // Returns the same ids as createSpecList.
        return createSpecList();
    }

    @SuppressWarnings("WeakerAccess")
    public static SpecChooserResultLegacy from(@NonNull SpecChooserResult result, @NonNull String productId) {
        SpecChooserResultLegacy resultLegacy = new SpecChooserResultLegacy();

        resultLegacy.isCheckout = result.isCheckout;
        resultLegacy.mipSpecId = result.mipSpecId;
        resultLegacy.shipping = result.shipping;

        // If the product id has no Item, the level fields and gift lists stay null.
        Item item = result.items.get(productId);
        if (item != null) {
            resultLegacy.specLevelOne = item.specLevelOne;
            resultLegacy.specLevelTwo = item.specLevelTwo;

            // The lists are assigned by reference, so they are shared with the Item rather than
            // copied.
            resultLegacy.selectedGifts = item.selectedGifts;
            resultLegacy.gifts = item.gifts;
        }

        return resultLegacy;
    }
}
