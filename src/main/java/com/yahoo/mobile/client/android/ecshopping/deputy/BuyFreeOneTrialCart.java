/*
 * Keeps a local cart of products and their variants for a buy-free-one promotion trial, and turns
 * it into a trial request or an add-to-cart request. Each addSpec or removeSpec call updates three
 * records together: the per-product variant list, a count per spec key of the form
 * productId_optionId_subOptionId, and a count per product. It then recomputes which delivery types
 * stay within the stored purchase limits. Both request builders walk the spec-key counts and parse
 * product and option ids back out of each key, so getSpecId and the three parsers must agree on
 * that format. Gift lists are stored per product by addGiftInfo and attached to every add-to-cart
 * item line of that product.
 */
package com.yahoo.mobile.client.android.ecshopping.deputy;

import android.util.LongSparseArray;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductExtra;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPromotionTrial;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BuyFreeOneTrialCart {
    /**
     * Use this option id for the item which has no spec
     */
    private static final int NO_OPTION_ID = -1;

    /**
     * Key: productId
     */
    private final LongSparseArray<List<ECPromotionProducts.Variant>> mProductIdToSpecMap = new LongSparseArray<>();
    /**
     * Key: spec id
     */
    private final Map<String, Integer> mSpecIdToQuantityMap = new HashMap<>();
    /**
     * Key: productId
     */
    private final LongSparseArray<List<ECPromotionProducts.PurchaseLimit>> mProductIdToPurchaseLimitMap = new LongSparseArray<>();
    /**
     * The DeliveryType which is available by all items in the trial.
     */
    private final Set<ECPromotionDetail.DeliveryType> mPossibleDeliveryTypes = new HashSet<>();

    /**
     * Key: productBundleId, Value: quantity
     */
    private HashMap<Long, Integer> mProductIdQuantities = new LinkedHashMap<>();

    /**
     * The delivery type selected for the trial; HOME is used when none is set.
     */
    private ECPromotionDetail.DeliveryType mTrialDeliveryType;

    /**
     * Key: productBundleId, Value: list of gift entities
     */
    private LongSparseArray<List<ItemLineRequest.ItemLineSubProductRequestEntity>> mProductIdToGiftListMap =
            new LongSparseArray<>();

    /**
     * Key: productBundleId, Value: list of gift entities
     */
    private LongSparseArray<List<ItemLineRequest.ItemLineSubProductRequestEntity>> mProductIdToSelectedGiftListMap =
            new LongSparseArray<>();

    public void setTrialDeliveryType(ECPromotionDetail.DeliveryType deliveryType) {
        mTrialDeliveryType = deliveryType;
    }

    /**
     * Falls back to HOME when no type was set or null was passed, so createTrialRequest never
     * sends a null delivery type.
     */
    public ECPromotionDetail.DeliveryType getTrialDeliveryType() {
        return mTrialDeliveryType != null ? mTrialDeliveryType : ECPromotionDetail.DeliveryType.HOME;
    }

    /**
     * Adds one unit of a product that has no variant choices, using a new placeholder Variant
     * whose optionId is NO_OPTION_ID, so its spec key has -1 as the main option part.
     */
    public void addSpec(long productId, List<ECPromotionProducts.PurchaseLimit> purchaseLimits) {
        ECPromotionProducts.Variant variant = new ECPromotionProducts.Variant();
        variant.optionId = NO_OPTION_ID;
        addSpec(productId, purchaseLimits, variant);
    }

    /**
     * Records one more unit of the given variant; calling it twice with the same variant stores a
     * count of 2 under one spec key and appends the variant to the list twice. The purchase limits
     * passed here replace any earlier ones for the product.
     */
    public void addSpec(long productId,
                        List<ECPromotionProducts.PurchaseLimit> purchaseLimits,
                        ECPromotionProducts.Variant variant) {
        // Set product purchase limits
        mProductIdToPurchaseLimitMap.put(productId, purchaseLimits);

        // Add spec to the cache.
        List<ECPromotionProducts.Variant> specs = mProductIdToSpecMap.get(productId);
        if (specs == null) {
            specs = new ArrayList<>();
            mProductIdToSpecMap.put(productId, specs);
        }

        specs.add(variant);

        // Increase the quantity of this spec
        String specId = getSpecId(productId, variant);
        Integer quantity = mSpecIdToQuantityMap.get(specId);
        // A missing key counts as 0, so the first add of a spec stores 1.
        int newQuantity = quantity == null ? 0 : quantity;
        newQuantity++;
        mSpecIdToQuantityMap.put(specId, newQuantity);

        // Per-product count across all its variants, kept in insertion order by the LinkedHashMap,
        // which is the order getAllProductIds returns.
        if (mProductIdQuantities.get(productId) == null) {
            mProductIdQuantities.put(productId, 1);
        } else {
            mProductIdQuantities.put(productId, mProductIdQuantities.get(productId) + 1);
        }

        // Recomputed on every change, because any quantity or limit change can add or drop a
        // delivery type.
        updatePossibleDeliveryTypes();
    }

    /**
     * Undoes one addSpec for this variant; List.remove drops the first element that equals the
     * given variant.
     */
    public void removeSpec(long productId, ECPromotionProducts.Variant variant) {
        // Remove this variant
        List<ECPromotionProducts.Variant> specs = mProductIdToSpecMap.get(productId);
        if (specs != null) {
            specs.remove(variant);
        }

        // Create a new SpecId
        String specId = getSpecId(productId, variant);

        // Get the quantity of this spec from the cache
        Integer quantity = mSpecIdToQuantityMap.get(specId);
        int newQuantity = quantity == null ? 0 : quantity;
        // Clamps at 0, so removing a spec that was never added cannot produce a negative count.
        newQuantity = Math.max(0, newQuantity - 1);

        if (newQuantity > 0) {
            mSpecIdToQuantityMap.put(specId, newQuantity);
        } else {
            // Remove the cached data if quantity = 0
            mSpecIdToQuantityMap.remove(specId);
            // Drops the whole product's purchase limits once this spec key reaches 0, regardless
            // of other spec keys of the same product.
            mProductIdToPurchaseLimitMap.remove(productId);
        }

        // The product count goes down only if the product is present, and the entry is removed at
        // 0 so getAllProductIds stops listing it.
        if (mProductIdQuantities.get(productId) != null) {
            mProductIdQuantities.put(productId, mProductIdQuantities.get(productId) - 1);
            if (mProductIdQuantities.get(productId) == 0) {
                mProductIdQuantities.remove(productId);
            }
        }

        updatePossibleDeliveryTypes();
    }

    /**
     * Returns the most recently appended variant still held for the product, or null when none
     * remain.
     */
    public ECPromotionProducts.Variant getLastSpec(long productId) {
        List<ECPromotionProducts.Variant> specs = mProductIdToSpecMap.get(productId);
        if (specs != null && !specs.isEmpty()) {
            return specs.get(specs.size() - 1);
        }

        return null;
    }

    public int getSpecCount(long productId) {
        List<ECPromotionProducts.Variant> specs = mProductIdToSpecMap.get(productId);
        return specs != null ? specs.size() : 0;
    }

    /**
     * Total units across all spec keys; for example counts {1_5_-1: 2, 3_-1_-1: 1} give 3.
     */
    public int getSpecCount() {
        int specCount = 0;
        for (Integer quantity : mSpecIdToQuantityMap.values()) {
            specCount += quantity;
        }

        return specCount;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the product has none, so changes to
     * it change the cart.
     */
    public List<ECPromotionProducts.Variant> getRemovableSpecs(long productId) {
        return mProductIdToSpecMap.get(productId);
    }

    /**
     * Returns a new list of product ids in the order they were first added; a product removed and
     * added again moves to the end.
     */
    public List<Long> getAllProductIds() {
        return new ArrayList<>(mProductIdQuantities.keySet());
    }

    /**
     * Builds one trial item per spec key, using the whole key string as the item line id and the
     * product id parsed from its first part; HashMap iteration leaves the item order unspecified.
     */
    public ECPromotionTrial.TrialRequest createTrialRequest() {
        ECPromotionTrial.TrialRequest trialRequest = new ECPromotionTrial.TrialRequest();
        trialRequest.deliveryType = getTrialDeliveryType();
        trialRequest.itemLines = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : mSpecIdToQuantityMap.entrySet()) {
            String specId = entry.getKey();
            int quantity = entry.getValue();

            ECPromotionTrial.TrialItem item = new ECPromotionTrial.TrialItem();
            item.itemLineId = specId;
            item.productBundleId = getProductId(specId);
            item.quantity = quantity;

            trialRequest.itemLines.add(item);
        }

        return trialRequest;
    }

    /**
     * Builds one item line per spec key, so a product with two different variants yields two
     * lines, each carrying the same gift lists.
     */
    public ECAddToCartResult.AddToCartRequest createAddToCartRequest() {
        ECAddToCartResult.AddToCartRequest request = new ECAddToCartResult.AddToCartRequest();
        request.itemLines = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : mSpecIdToQuantityMap.entrySet()) {
            //key format: "[productId]_[mainOptionId]_[subOptionId]"
            String specId = entry.getKey();
            // A key such as 42_7_9 parses to product 42, main option 7 and sub option 9; a -1 part
            // means that level has no option.
            long productId = getProductId(specId);
            long mainOptionId = getMainOptionId(specId);
            long subOptionId = getSubOptionId(specId);
            int quantity = entry.getValue();

            List<ItemLineRequest.ItemLineSubProductRequestEntity> giftEntityList =
                    mProductIdToGiftListMap.get(productId);

            List<ItemLineRequest.ItemLineSubProductRequestEntity> selectedGiftEntityList =
                    mProductIdToSelectedGiftListMap.get(productId);


            // Product and option ids are cast to int for the request entities.
            ItemLineRequest itemLine = new ItemLineRequest((int) productId, quantity);
            // Either gift list is null when addGiftInfo stored none for this product.
            itemLine.includedGifts = giftEntityList;
            itemLine.giftChoices = selectedGiftEntityList;
            request.itemLines.add(itemLine);

            // The item line is already added, so continue only skips building its variant tree;
            // items without a main option send no variants.
            if(mainOptionId == NO_OPTION_ID) {
                continue;
            }

            itemLine.variants = new ArrayList<>();

            ItemLineRequest.ItemLineVariantRequestEntity mainOption =
                    new ItemLineRequest.ItemLineVariantRequestEntity((int) mainOptionId);
            itemLine.variants.add(mainOption);

            // With a main option but no sub-option, the variant tree stops at one level.
            if(subOptionId == NO_OPTION_ID) {
                continue;
            }

            mainOption.variants = new ArrayList<>();

            ItemLineRequest.ItemLineVariantRequestEntity subOption =
                    new ItemLineRequest.ItemLineVariantRequestEntity((int) subOptionId);
            mainOption.variants.add(subOption);
        }

        return request;
    }

    /**
     * Returns the live set that updatePossibleDeliveryTypes clears and refills, so callers see
     * later changes through it.
     */
    public Set<ECPromotionDetail.DeliveryType> getPossibleDeliveryTypes() {
        return mPossibleDeliveryTypes;
    }

    /**
     * Converts the product's current variants into a Spec for the given delivery type, or returns
     * null when it has no variants.
     */
    public ECProductExtra.Spec getPreSelectedSpecs(long productId, ECPromotionDetail.DeliveryType deliveryType) {
        List<ECPromotionProducts.Variant> specs = getRemovableSpecs(productId);
        if(!CollectionUtils.isEmpty(specs)) {
            return ECPromotionProducts.Variant.convertListToSpec(specs, deliveryType);
        }

        return null;
    }

    /**
     * Starts from the union of delivery types named in any stored purchase limits, then removes
     * each type whose limit a spec key's quantity exceeds. Example: limits A=2 and B=5 with one
     * spec key at quantity 3 leave only B. Quantity is compared per spec key, not per product
     * total.
     */
    private void updatePossibleDeliveryTypes() {
        mPossibleDeliveryTypes.clear();

        // Add all possible delivery type first
        for (int i = 0; i < mProductIdToPurchaseLimitMap.size(); i++) {
            List<ECPromotionProducts.PurchaseLimit> purchaseLimits = mProductIdToPurchaseLimitMap.valueAt(i);

            if (purchaseLimits != null) {
                for (ECPromotionProducts.PurchaseLimit purchaseLimit : purchaseLimits) {
                    if (purchaseLimit == null) {
                        continue;
                    }

                    mPossibleDeliveryTypes.add(purchaseLimit.deliveryType);
                }
            }
        }

        // Only the delivery types which satisfy the purchase limits could remain
        for (Map.Entry<String, Integer> entry : mSpecIdToQuantityMap.entrySet()) {
            String specId = entry.getKey();
            int quantity = entry.getValue();

            long productId = getProductId(specId);
            List<ECPromotionProducts.PurchaseLimit> purchaseLimits = mProductIdToPurchaseLimitMap.get(productId);
            // A spec key whose product has no stored limits ends the method at once, keeping the
            // types left so far without checking the remaining keys.
            if (purchaseLimits == null) {
                return;
            }

            for (ECPromotionProducts.PurchaseLimit purchaseLimit : purchaseLimits) {
                if (purchaseLimit == null) {
                    continue;
                }

                // A quantity equal to the limit is still allowed; only a strictly greater quantity
                // drops the type.
                if (quantity > purchaseLimit.limit) {
                    mPossibleDeliveryTypes.remove(purchaseLimit.deliveryType);
                }
            }
        }
    }

    /**
     * Takes only the first sub-option, or -1 when there is none; for example product 42, option 7
     * and sub-options [9, 10] give 42_7_9.
     */
    private String getSpecId(long productId, ECPromotionProducts.Variant variant) {
        long subOptionId = variant.subOptions != null && !variant.subOptions.isEmpty() ?
                variant.subOptions.get(0).optionId : NO_OPTION_ID;
        return String.format(Locale.getDefault(), "%d_%d_%d", productId, variant.optionId, subOptionId);
    }

    /**
     * Splits on '_' and reads a fixed position; a -1 part contains '-' rather than '_', so it
     * parses back as -1.
     */
    private long getProductId(String productIdOptionsIdsPair) {
        return Long.parseLong(productIdOptionsIdsPair.split("_")[0]);
    }

    private long getMainOptionId(String productIdOptionsIdsPair) {
        return Long.parseLong(productIdOptionsIdsPair.split("_")[1]);
    }

    private long getSubOptionId(String productIdOptionsIdsPair) {
        return Long.parseLong(productIdOptionsIdsPair.split("_")[2]);
    }

    /**
     * True when either gift map holds an entry for the product, even an empty list.
     */
    public boolean hasGiftInfo(long productId) {
        return mProductIdToGiftListMap.indexOfKey(productId) >= 0
                || mProductIdToSelectedGiftListMap.indexOfKey(productId) >= 0;
    }

    /**
     * Ignores null details; each gift list is replaced only when its count is positive, so an
     * earlier list stays when the new count is 0. productDetails.id must be a decimal number or
     * Long.parseLong throws.
     */
    public void addGiftInfo(final ECProductDetails productDetails) {
        if (productDetails == null) {
            return;
        }

        HashMap<Integer, Integer> giftsDefaultSpecMap = productDetails.getGiftsDefaultSpecMap();
        List<ItemLineRequest.ItemLineSubProductRequestEntity> giftEntityList;
        List<ItemLineRequest.ItemLineSubProductRequestEntity> selectedGiftEntityList;
        long productId = Long.parseLong(productDetails.id);

        // Add availableGiftsMap to mProductIdToGiftListMap
        if (productDetails.getAvailableGiftsCount() > 0) {
            ArrayList<Integer> freeGifts = productDetails.getAvailableGiftsList();
            giftEntityList = createGiftSubProducts(freeGifts, giftsDefaultSpecMap);
            mProductIdToGiftListMap.put(productId, giftEntityList);
        }

        // Add availableSelectedGiftsMap to mProductIdToSelectedGiftListMap
        if (productDetails.getAvailableSelectedGiftsCount() > 0) {
            ArrayList<Integer> selectedGifts = productDetails.getVerifiedSelectedGiftsList(null);
            selectedGiftEntityList = createGiftSubProducts(selectedGifts, giftsDefaultSpecMap);
            mProductIdToSelectedGiftListMap.put(productId, selectedGiftEntityList);
        }
    }

    /**
     * Makes one sub-product entity per gift id, in list order; idList must not be null.
     */
    public static List<ItemLineRequest.ItemLineSubProductRequestEntity> createGiftSubProducts(
            List<Integer> idList, Map<Integer, Integer> giftsDefaultSpecMap) {
        List<ItemLineRequest.ItemLineSubProductRequestEntity> entityList = new ArrayList<>();
        for (Integer id : idList) {
            entityList.add(createGiftSubProduct(id, giftsDefaultSpecMap));
        }

        return entityList;
    }

    /**
     * Each gift is requested with quantity 1 and, when the default spec map holds its id, one
     * variant carrying that spec id.
     */
    public static ItemLineRequest.ItemLineSubProductRequestEntity createGiftSubProduct(
            int id, Map<Integer, Integer> giftsDefaultSpecMap) {
        ItemLineRequest.ItemLineSubProductRequestEntity entity =
                new ItemLineRequest.ItemLineSubProductRequestEntity(id);

        entity.quantity = 1;
        entity.variants = createGiftVariants(id, giftsDefaultSpecMap);

        return entity;
    }

    public static List<ItemLineRequest.ItemLineVariantRequestEntity> createGiftVariants(
            int id, Map<Integer, Integer> giftsDefaultSpecMap) {
        // Returns null rather than an empty list when the map is null or has no entry for the gift
        // id.
        if (giftsDefaultSpecMap != null && giftsDefaultSpecMap.containsKey(id)) {
            ItemLineRequest.ItemLineVariantRequestEntity variant =
                    new ItemLineRequest.ItemLineVariantRequestEntity(giftsDefaultSpecMap.get(id));

            List<ItemLineRequest.ItemLineVariantRequestEntity> variantList = new ArrayList<>();
            variantList.add(variant);

            return variantList;
        }

        return null;
    }
}
