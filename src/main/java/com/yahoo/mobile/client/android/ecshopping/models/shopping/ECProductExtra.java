/*
 * Holds extra product data read from JSON: delivery and payment options, promotions, installments,
 * purchase terms and several attachable sub-product groups. Spec, Gift and Addon share
 * BaseAttachItem, which can build itself from a raw JsonElement, and Rule likewise reads optional
 * keys with 0 or false defaults. getAddonList is the main consumer: it keeps only available add-on
 * sub-products, regroups them under header rows when isPCDIY holds, and appends bundle add-ons
 * converted into ECSubProductDetails.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ECProductExtra extends GsonDataModel {

    public enum SubProductType {
        SPEC, GIFT, SELECTED_GIFT, ADDON, VARIANTS
    }

    public String subtitle;

    @SerializedName("quantity_sold")
    public int quantity_sold;

    /**
     * isESD tests this list for the value 3; a null list counts as not containing it.
     */
    public List<Integer> available_pickup_location;

    public List<Integer> available_payment_location;

    public List<Integer> available_inst0_type;

    // 交貨時間
    public long delivery_info;

    public int discount;

    public String promotionTip;
    public List<ProductPromotion> promotionList;

    public int order_type;

    public int product_count;

    public boolean is_bigappliance;

    public boolean is_installation_required;

    public boolean is_recycled;

    public boolean is_hidden;

    public int promo_type;
    public int promotionPrice;

    public int redmfdbckrate;
    public List<String> trading_terms;
    public List<SpecialTag> special_tags;
    public List<ECPromotionTag> promotionTags;

    public List<InstallmentItem> installment;

    public List<VideoGateway> videoGatewayItems;

    public List<String> youtubeIdList;

    /**
     * isPCDIY compares this with 1 to decide whether getAddonList groups the add-ons.
     */
    public int type;

    public List<PurchaseTerm> purchase_terms;

    public VariantType spec_type;
    public Integer spec_id;
    public List<Integer> status;

    /**
     * When null, getAddonList returns only the bundle add-ons.
     */
    public Addon addonList;
    public Spec spec;
    public Gift giftList;
    public Gift selectedGiftList;

    public boolean has_addon;

    public int catitem_id;

    public int delivery_type;

    public Rule rule;

    /**
     * Turned into ECSubProductDetails by getAvailableBundleAddOns and placed after the regular
     * add-ons.
     */
    public List<ECProductBundleAddOn> productBundleAddOns;

    public static class TradingTerm extends GsonDataModel {
        /**
         * Returns null for a null or non-array element and an empty list for an empty array.
         * Otherwise each element is read as a string primitive, so a nested object, array or JSON
         * null element makes getAsJsonPrimitive throw IllegalStateException.
         */
        public static List<String> parseList(JsonElement jsonElement) 
        {
            if(jsonElement==null) return null;
            List<String> list=null;
            if(jsonElement.isJsonArray()) 
            {
                list=new ArrayList<String>();
                JsonArray jsonArray=jsonElement.getAsJsonArray();
                if(jsonArray.size()==0) return list; 
                for(JsonElement element : jsonArray) 
                    list.add(element.getAsJsonPrimitive().getAsString());
            }
            return list;
        }
    }

    /**
     * Shared shape of Spec, Gift and Addon. The JsonElement constructor always leaves subProduct
     * as a non-null list, while the no-arg constructor leaves it null.
     */
    public static class BaseAttachItem extends GsonDataModel {
        public int max = 0;
        public int min = 0;

        public List<ECSubProductDetails> subProduct;

        public BaseAttachItem() {
        }

        /**
         * Returns a new list of the sub-products flagged isAvailable, in their original order, and
         * an empty list when the ArrayUtils.isNotEmpty check fails. Because the list is new,
         * convertPCDIYAddon can clear and refill it without touching subProduct.
         */
        public List<ECSubProductDetails> getAvailableList() {
            List<ECSubProductDetails> availableList = new ArrayList<ECSubProductDetails>();
            if (ArrayUtils.isNotEmpty(subProduct)) {
                for (ECSubProductDetails d : subProduct) {
                    if (d.isAvailable) {
                        availableList.add(d);
                    }
                }
            }
            return availableList;
        }

        /**
         * Reads optional max and min, defaulting to 0, and deserializes a subProduct array with
         * the shared sGson. A null or non-object element leaves these defaults and an empty
         * subProduct list instead of failing.
         */
        public BaseAttachItem(JsonElement jElem) {
            subProduct = new ArrayList<ECSubProductDetails>();
            if (null != jElem && jElem.isJsonObject()) {
                JsonObject jObj = jElem.getAsJsonObject();


                if (jObj != null) {
                    if (jObj.has("max")) {
                        max = jObj.get("max").getAsJsonPrimitive().getAsInt();
                    }
                    if (jObj.has("min")) {
                        min = jObj.get("min").getAsJsonPrimitive().getAsInt();
                    }

                    if (jObj.get("subProduct") != null && jObj.get("subProduct").isJsonArray()) {
                        JsonArray subs = jObj.get("subProduct").getAsJsonArray();
                        if (subs != null) {
                            subProduct.addAll(GsonDataModel.sGson.fromJson(subs, new TypeToken<List<ECSubProductDetails>>(){}.getType()));
                        }
                    }
                }
            }

        }
    }

    public static class Gift extends BaseAttachItem {
        public Gift(JsonElement jElem) {
            super(jElem);
        }
        public Gift(){}
    }

    public static class Spec extends BaseAttachItem {
        public final static int SPEC_LEVEL_1 = 0;
        public final static int SPEC_LEVEL_2 = 1;

        public String title;

        /**
         * Runs the base parsing first. It then sets title to a primitive title value, or to an
         * empty string when that key is missing or not a primitive. A null or non-object element
         * leaves title null.
         */
        public Spec(JsonElement jElem) {
            super(jElem);

            if (jElem != null && jElem.isJsonObject()) {
                JsonObject jObj = jElem.getAsJsonObject();

                if (jObj != null) {
                    title = ((jObj.get("title") != null && jObj.get("title").isJsonPrimitive()) ?
                            jObj.get("title").getAsJsonPrimitive().getAsString() : "");
                }
            }

        }

        public Spec() {}
    }

    public static class Addon extends BaseAttachItem {
        public Addon(JsonElement jElem) {
            super(jElem);
        }
    }

    public static class Rule extends GsonDataModel {
        public int type;
        public int price;
        public int amountLimit;
        public boolean isAccumulated;

        /**
         * Each key falls back to 0 or false when absent, and a null or non-object element leaves
         * all four at those defaults. A key present with a non-primitive value throws
         * IllegalStateException.
         */
        public Rule(JsonElement jElem){
            if (jElem != null && jElem.isJsonObject()) {
                JsonObject jObj = jElem.getAsJsonObject();

                type = jObj.has("type") ? jObj.get("type").getAsJsonPrimitive().getAsInt() : 0;
                amountLimit = jObj.has("amountLimit") ? jObj.get("amountLimit").getAsJsonPrimitive().getAsInt() : 0;
                price = jObj.has("price") ? jObj.get("price").getAsJsonPrimitive().getAsInt() : 0;
                isAccumulated = jObj.has("isAccumulated") ? jObj.get("isAccumulated").getAsJsonPrimitive().getAsBoolean(): false;
            }
        }
    }

    /**
     * Regroups add-on rows by groupId, dropping any row that is not a PRODUCT, and keeps the
     * groups in order of first appearance through the LinkedHashMap. For input A(g2), B(g1), C(g2)
     * the result is header(A's groupTitle), A, C, header(B's groupTitle), B. An empty list gives
     * null.
     */
    private List<ECSubProductDetails> convertPCDIYAddon(List<ECSubProductDetails> list) {

        if (ArrayUtils.isEmpty(list)) {
            return null;
        }

        // create groups
        Map<Integer, List<ECSubProductDetails>> map = new LinkedHashMap<>();
        for (ECSubProductDetails p : list) {
            // only handle products
            if (p.listItemType == ECSubProductDetails.ListItemType.PRODUCT) {
                List<ECSubProductDetails> subList = map.get(p.groupId);
                if (subList == null) {
                    subList = new ArrayList<ECSubProductDetails>();
                    map.put(p.groupId,subList);
                }
                subList.add(p);
            }
        }
        // Clears the caller's list in place and refills it, so the same list object is returned.
        // Non-product rows skipped above do not come back.
        list.clear();

        for (int groupId : map.keySet()) {
            List<ECSubProductDetails> children = map.get(groupId);
            // add groups to the list
            if (children !=null && children.size() > 0) {
                // The header takes its text from the first product of the group, so the groupTitle
                // of later products in that group is ignored.
                String groupTitle = children.get(0).groupTitle;
                list.add(new ECSubProductDetails(groupTitle, ECSubProductDetails.ListItemType.GROUP_HEADER));
                list.addAll(children);
            }
        }

        return list;

    }

    public boolean isESD() {
        return (available_pickup_location != null) && available_pickup_location.contains(3);
    }

    public boolean isPCDIY() {
        return type == 1;
    }

    /**
     * Skips add-ons whose purchaseLimits is null or whose purchase limit is 0. The rest become
     * rows marked available and bundle, with listItemType left at PRODUCT. Returns an empty list
     * rather than null when nothing qualifies.
     */
    private List<ECSubProductDetails> getAvailableBundleAddOns() {
        List<ECSubProductDetails> productList = new ArrayList<ECSubProductDetails>();
        if (ArrayUtils.isNotEmpty(productBundleAddOns)) {
            for (ECProductBundleAddOn on : productBundleAddOns) {
                if (on.purchaseLimits == null || on.getPurchaseLimit() == 0) {
                    continue;
                }
                ECSubProductDetails productDetails = new ECSubProductDetails();
                productDetails.id = on.id;
                productDetails.title = on.title;
                // currentPrice is a string; a non-numeric or null value makes parseInt throw
                // NumberFormatException, which ends the whole conversion.
                productDetails.price = Integer.parseInt(on.currentPrice);
                productDetails.rating = on.rating;
                productDetails.purchaseLimit = on.getPurchaseLimit();
                productDetails.isAvailable = true;
                productDetails.isBundle = true;

                // set images
                ECImages.Image image = new ECImages.Image();
                // Without bundle images the row still gets one Image with its default dimens, so
                // hasImages on it returns true.
                if (ArrayUtils.isNotEmpty(on.images)) {
                    image.dimens = on.images;
                }
                ECImages img = new ECImages();
                img.image = new ArrayList<>();
                img.image.add(image);
                productDetails.images = img;

                productList.add(productDetails);
            }
        }
        return productList;
    }

    /**
     * Always returns a new list with the available add-ons first, grouped when isPCDIY holds, and
     * the bundle add-ons after them. The emptiness check comes first because convertPCDIYAddon
     * returns null for an empty list, and addAll(null) would throw.
     */
    public List<ECSubProductDetails> getAddonList() {
        List<ECSubProductDetails> productList = new ArrayList<ECSubProductDetails>();
        if (addonList == null) {
            productList.addAll(getAvailableBundleAddOns());
            return productList;
        }
        List<ECSubProductDetails> list = addonList.getAvailableList();

        if (ArrayUtils.isNotEmpty(list)) {
            productList.addAll(isPCDIY() ? convertPCDIYAddon(list) : list);
        }

        productList.addAll(getAvailableBundleAddOns());

        return productList;
    }
}
