/*
 * Holds the outcome of the spec chooser: whether it ends in checkout, an optional mip spec id, the
 * chosen shipping option and, for each product id, an Item with up to two spec levels and two gift
 * lists. The fields are package-private, so chooser code fills them directly and callers read them
 * through the getters.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecChooserResult {
    boolean isCheckout;

    Integer mipSpecId;

    SpecItemUiModel shipping;

    /**
     * Keyed by product id and read by getItem.
     */
    Map<String, Item> items = new ArrayMap<>();

    public int createShippingId() {
        // Falls back to the home shipping id when no shipping option is set or its specId is not
        // an integer. For example, specId "7" gives 7, while a null shipping gives the home id.
        if (shipping == null || !StringUtils.isInteger(shipping.specId)) {
            return Integer.parseInt(Shipping.HOME.getId());
        } else {
            return Integer.parseInt(shipping.specId);
        }
    }

    /**
     * @param productId Product id
     * @return Chosen item of the given product id, null if not found.
     */
    @Nullable
    public Item getItem(@Nullable String productId) {
        if (productId == null) {
            return null;
        }

        return items.get(productId);
    }

    public boolean isCheckout() {
        return isCheckout;
    }

    public static class Item {
        String id;

        SpecItemUiModel specLevelOne;

        SpecItemUiModel specLevelTwo;

        @NonNull
        final List<SpecItemUiModel> selectedGifts = new ArrayList<>();

        @NonNull
        final List<SpecItemUiModel> gifts = new ArrayList<>();

        public Item(String id) {
            this.id = id;
        }

        public List<SpecItemUiModel> getGifts() {
            return gifts;
        }

        public List<SpecItemUiModel> getSelectedGifts() {
            return selectedGifts;
        }

        public SpecItemUiModel getSpecLevelOne() {
            return specLevelOne;
        }

        public SpecItemUiModel getSpecLevelTwo() {
            return specLevelTwo;
        }

        public boolean hasGifts() {
            return !gifts.isEmpty();
        }

        public boolean hasSelectedGifts() {
            return !selectedGifts.isEmpty();
        }

        public boolean hasSpecLevelOne() {
            return specLevelOne != null;
        }

        public boolean hasSpecLevelTwo() {
            return specLevelTwo != null;
        }
    }
}
