package com.yahoo.mobile.client.android.ecshopping.deputy;

import java.util.HashMap;
import java.util.List;

/**
 * What the buyer chose beside the product itself (spec, gifts, add-ons, variants), handed from the
 * spec chooser to the cart, buy-now and wish-list calls.
 */
public class AddProductInfo {

    public List<Integer> specList;
    public List<Integer> giftList;
    public List<Integer> selectedGiftList;
    public HashMap<Integer, Integer> giftSpecMap;
    public List<Integer> variantsList;
    public List<String> addonList;
    public List<String> bundleAddonList;

    public void setAddonList(List<String> addonList) {
        this.addonList = addonList;
    }

    public void setBundleAddonList(List<String> bundleAddonList) {
        this.bundleAddonList = bundleAddonList;
    }

    public void setVariantsList(List<Integer> variantsList) {
        this.variantsList = variantsList;
    }
}
