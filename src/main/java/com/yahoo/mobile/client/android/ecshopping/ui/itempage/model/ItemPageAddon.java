/*
 * Models a product page addon group, with its addon products and the current selection. Select
 * keeps the plain and bundle addon ids in two separate lists, without duplicates. addSelected
 * replaces the selection and sorts each id into one of the two lists by looking up that id's
 * isBundle flag among the addons. ItemPageAddToCartRequest copies both lists when hasSelected
 * reports a non-empty selection.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemPageAddon {

    public String id;
    public String name;
    public boolean isPCDIY;
    public Select selectedAddons;

    public List<ItemPageAddonProduct> addons;

    public static class Select {
        public List<String> addons = new ArrayList<>();
        public List<String> bundleAddons = new ArrayList<>();

        /**
         * No method in this class writes this field; addSelected and clear leave it unchanged.
         */
        public int totalPrice;

        /**
         * An id already in its target list is ignored, so repeated ids in a selection are kept
         * only once.
         */
        public void addId(String id, boolean isBundle) {
            if (!isBundle && !addons.contains(id)) {
                addons.add(id);
            } else if (isBundle && !bundleAddons.contains(id)) {
                bundleAddons.add(id);
            }
        }

        public void clear() {
            addons.clear();
            bundleAddons.clear();
        }

        /**
         * Returns a new list with the plain ids first, followed by the bundle ids; for plain [a]
         * and bundle [b] the result is [a, b].
         */
        public List<String> getAddons() {
            List<String> cloned = new ArrayList<>(addons);
            cloned.addAll(bundleAddons);
            return cloned;
        }

        public int size() {
            return ArrayUtils.getLengthSafe(addons) + ArrayUtils.getLengthSafe(bundleAddons);
        }
    }

    /**
     * The first call creates the Select; later calls clear it, so each call replaces the selection
     * instead of merging into it.
     */
    public void addSelected(List<String> newSelected) {
        if (selectedAddons == null) {
            selectedAddons = new Select();
        } else {
            selectedAddons.clear();
        }

        for (String id : newSelected) {
            // Assumes addons is non-null, because isBundle iterates over it.
            selectedAddons.addId(id, isBundle(id));
        }
    }


    /**
     * Returns the bundle flag of the addon with the given id, or false if none matches.
     */
    private boolean isBundle(String matchId) {
        for (ItemPageAddonProduct product : addons) {
            // String.valueOf turns a null id into "null", so the comparison does not throw on a
            // null id.
            if (String.valueOf(matchId).equals(product.id)) {
                return product.isBundle;
            }
        }

        return false;
    }

    public boolean hasSelected() {
        return selectedAddons != null
                && (ArrayUtils.isNotEmpty(selectedAddons.addons)
                || ArrayUtils.isNotEmpty(selectedAddons.bundleAddons));
    }
}
