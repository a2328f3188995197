/*
 * Models one shopping product decoded from JSON and answers what screens ask of it: which
 * variation options exist and can be combined, and which gifts, promotions, videos and images
 * apply. It also renders the product's terms as styled text. Gson fills most top-level fields,
 * while the nested extra block is read and written field by field in ExtraConverter, and the
 * accessors check extra for null. Variation data goes through createSpecMap, which walks the one-
 * or two-level spec tree once and caches an availability map plus per-level option lists.
 * getSpecSet and isSpecAvailable read that cached state, so createSpecMap must run first. The
 * product name and the trading terms are converted from HTML on first use and cached, and the
 * purchase terms cache their HTML source.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.ImagesConverter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.ShippingConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Instances come from parseProduct; the spec caches and HTML caches below are filled on demand
 * after parsing, so one instance keeps their results for its lifetime.
 */
public class ECProduct extends GsonDataModel {
    /**
     * isNew compares this against seconds elapsed since startTime, so startTime must be in epoch
     * seconds, not milliseconds.
     */
    private static final long NEW_TIME_LIMIT = 604800; // A week in second

    private static final String KEY_TITLE = "title";
    private static final String KEY_ID = "id";
    /**
     * Keys of the nested extra JSON object; ExtraConverter looks them up when reading and uses
     * many of them again when writing the object back.
     */
    private static final String KEY_EXTRA_SPEC = "spec";
    private static final String KEY_EXTRA_STATUS = "status";
    private static final String KEY_EXTRA_DELIVERY_TYPE = "delivery_type";
    private static final String KEY_EXTRA_DELIVERY_INFO = "delivery_info";
    private static final String KEY_EXTRA_GIFTLIST = "giftList";
    private static final String KEY_EXTRA_SELECTED_GIFTLIST = "selectedGiftList";
    private static final String KEY_EXTRA_PROMOTION = "promotion";
    private static final String KEY_EXTRA_PROMOTION_TAG = "promotionalItem";
    private static final String KEY_EXTRA_RULE = "rule";
    private static final String KEY_EXTRA_INSTALLMENT = "installment";
    private static final String KEY_EXTRA_YOUTUBE_ID = "youtubeIDs";
    private static final String KEY_EXTRA_VIDEO_GATEWAY = "videoGatewayMap";
    private static final String KEY_EXTRA_PURCHASETERM = "purchase_terms";
    private static final String KEY_EXTRA_TRADINGTERM = "trading_terms";
    private static final String KEY_EXTRA_SPECIAL_TAGS = "special_tags";
    private static final String KEY_EXTRA_BUNDLE_ADD_ON = "productBundleAddOns";
    private static final String KEY_EXTRA_PRODUCT_COUNT = "product_count";
    private static final String KEY_EXTRA_SUBTITLE = "subtitle";
    private static final String KEY_EXTRA_ADDONLIST = "addonList";
    private static final String KEY_EXTRA_PROMOTION_PRICE = "promotionPrice";
    private static final String KEY_EXTRA_PROMOTION_TIP = "promotionTip";
    private static final String KEY_EXTRA_AVAILABLE_PICKUP_LOCATION = "available_pickup_location";

    /**
     * Preselected variation ID.
     */
    private String preselectedSpecId;

    /**
     * createSpecMap sets this before any early return, so after one call getSpecSet answers even
     * when there was no spec to parse, and then hands back null lists.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isSpecParsed = false;

    public static final String TAG = ECProduct.class.getSimpleName();

    public String id;
    /**
     * getLowestPromotionPrice starts from this value, so a promotion tag only wins if its price is
     * lower.
     */
    public int currentPrice;
    public int marketPrice;
    public String title;
    public String description;

    /**
     * Accepts either the shippings or the shipping key; the raw value goes through
     * ShippingConverter, and the delivery checks below test the resulting list with contains.
     */
    @SerializedName(alternate = "shipping", value = "shippings")
    @JsonAdapter(ShippingConverter.class)
    public List<Shipping> shippings;

    public List<ECCategory> category;

    /**
     * Accepts either images or image; getSuitableImageUrl and getDefaultImageUrl only look at the
     * first entry of images.image.
     */
    @JsonAdapter(ImagesConverter.class)
    @SerializedName(alternate = "image", value = "images")
    public ECImages images;

    /**
     * Decoded and encoded by the nested ExtraConverter; a failure anywhere inside it leaves this
     * field null rather than partly filled, which is why every accessor checks extra first.
     */
    @JsonAdapter(ExtraConverter.class)
    public ECProductExtra extra;

    /**
     * Epoch seconds, as isNew subtracts it from the current time divided by 1000.
     */
    public long startTime;
    public long endTime;
    public String shortDesc;

    /**
     * Maps an option title from either spec level to the titles it can pair with at the other
     * level; a key with a null value is an available option of a product with only one level.
     * Built once by createSpecMap and reused.
     */
    @Expose(deserialize = false, serialize = false)
    private HashMap<String, List<String>> specMap;

    /**
     * Title set to help tracking the order of spec
     */
    private LinkedHashSet<String> specTitleSet;

    /**
     * Save the first spec into specSet
     */
    private List<ECSubProductDetails> firstSpecSet;

    /**
     * Save the second spec into specSet
     */
    private List<ECSubProductDetails> secondSpecSet;

    /**
     * Cache for getTradingTerm; it stays null until that method is called while trading terms
     * exist.
     */
    private CharSequence htmlTradingTerm;

    /**
     * Cache for getName; it stays null while title is null, so the conversion is retried on each
     * call until a title is present.
     */
    private String htmlProductName;

    /**
     * Holds the assembled HTML source, not the Spanned result, so getPurchaseTerm still runs
     * fromHtml on every call.
     */
    private String htmlPurchaseTerm;

    /**
     * Deduplicates by title with a linear scan, keeping the first entry seen. For example, if
     * "Red" appears under both "S" and "M", only the "Red" object from "S" is kept, so its id and
     * isAvailable are the ones the list shows. A null list is ignored.
     */
    private void addSpecSet(List<ECSubProductDetails> specSet, ECSubProductDetails details) {
        if (specSet != null) {
            boolean isContain = false;
            for (ECSubProductDetails sub : specSet) {
                if (sub.title.equals(details.title)) {
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {
                specSet.add(details);
            }
        }
    }

    /**
     * Any exception during parsing, including malformed JSON, is printed and turned into null, so
     * callers must check the result.
     */
    public static ECProduct parseProduct(String jsonData) {
        try {
            return parse(jsonData, ECProduct.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getPreselectedSpecId() {
        return preselectedSpecId;
    }

    public void setPreselectedSpecId(String id) {
        preselectedSpecId = id;
    }

    /**
     * Both null and the empty string count as no preselection.
     */
    public boolean hasPreselectedSpecId() {
        return !TextUtils.isEmpty(preselectedSpecId);
    }

    /**
     * Create {@code specMap}
     * {@link #getSpecSet(int)} all selectable spec will be saved in specMap
     * <p>
     * return hash map contains the spec data.
     *
     * @return HashMap<String, List<String>
     */
    public HashMap<String, List<String>> createSpecMap() {
        // Set first so that getSpecSet stops refusing even when the method returns early below.
        isSpecParsed = true;

        // Later calls return the cached map without looking at extra again, so a spec replaced
        // after the first call is not picked up.
        if (specMap != null) {
            return specMap;
        }

        // With no spec the map and both option lists stay null, and this null is what callers
        // receive.
        if (extra == null || extra.spec == null) {
            return specMap;
        }

        specTitleSet = new LinkedHashSet<>();
        firstSpecSet = new ArrayList<>();
        secondSpecSet = new ArrayList<>();
        specMap = new HashMap<>();
        for (ECSubProductDetails details : extra.spec.subProduct) {
            // The set keeps one copy per title in insertion order, so the first-level title always
            // precedes the second-level one although it is added on every pass.
            specTitleSet.add(extra.spec.title);

            // A first-level entry with no nested options is a single-level option: if available it
            // gets a key with a null value, which isSpecAvailable finds through containsKey.
            // Unavailable ones still go into firstSpecSet so the full option list can be shown.
            if (details.spec == null || details.spec.subProduct == null
                    || details.spec.subProduct.size() <= 0) {
                // only has first spec.
                if (details.isAvailable) {
                    specMap.put(details.title, null);
                }
                addSpecSet(firstSpecSet, details);
                continue;
            }

            // Reached only for entries with a non-empty second level, so the second-level title
            // joins the set after the first-level one.
            specTitleSet.add(details.spec.title);
            // Example: "S" (available) holding "Red" (available) and "Blue" (unavailable) yields S
            // -> [Red] and Red -> [S], while Blue gets no key. Both levels share one map, so a
            // title used at both levels shares one list.
            for (ECSubProductDetails subDetails : details.spec.subProduct) {
                // add first spec title into hash map
                List<String> subDetailTitleList = specMap.get(details.title);
                // Only the second-level option's availability is tested here, so an unavailable
                // first-level option still collects its available partners. If "S" were
                // unavailable, S -> [Red] would remain but Red would not list S.
                if (subDetails.isAvailable) {
                    // An empty list is treated like a missing one and replaced, so the first
                    // available partner always starts a fresh list under this key.
                    if (subDetailTitleList == null || subDetailTitleList.size() <= 0) {
                        // Add array list to put second spec title into.
                        subDetailTitleList = new ArrayList<>();
                        subDetailTitleList.add(subDetails.title);
                        specMap.put(details.title, subDetailTitleList);
                    } else {
                        // Reuse array list to put second spec title into.
                        subDetailTitleList.add(subDetails.title);
                    }
                }

                // add second spec title into hash map
                List<String> detailTitleList = specMap.get(subDetails.title);
                // The reverse link needs both sides available, which is why an unavailable
                // first-level title never appears as a partner of a second-level option.
                if (details.isAvailable && subDetails.isAvailable) {
                    if (detailTitleList == null || detailTitleList.size() <= 0) {
                        // Add array list to put first spec title into.
                        detailTitleList = new ArrayList<>();
                        detailTitleList.add(details.title);
                        specMap.put(subDetails.title, detailTitleList);
                    } else {
                        // Reuse array list to put first spec title into.
                        detailTitleList.add(details.title);
                    }
                }

                // Second-level options are merged across all first-level entries by title, so
                // secondSpecSet is the union of every second-level choice, available or not.
                addSpecSet(secondSpecSet, subDetails);
            }

            // Add first spec array.
            addSpecSet(firstSpecSet, details);
        }

        return specMap;
    }

    /**
     * A declared TEXT, IMAGE or IMAGE_TEXT type is enough on its own, without looking at the spec
     * data; only other types, such as NONE, fall back to checking for spec entries.
     */
    public boolean hasSpec() {
        if (extra == null || extra.spec_type == null) {
            return false;
        }

        switch (extra.spec_type) {
            case TEXT:
            case IMAGE:
            case IMAGE_TEXT:
                return true;
            default: // spec_type is none, so check the spec data itself
                return extra.spec != null && ArrayUtils.isNotEmpty(extra.spec.subProduct);
        }
    }

    /**
     * Only IMAGE_TEXT counts as two-level; the spec data itself is not inspected.
     */
    public boolean hasSecondSpec() {
        return extra != null
                && extra.spec_type == VariantType.IMAGE_TEXT;
    }

    public boolean hasImageSpec() {
        return extra != null
                && (extra.spec_type == VariantType.IMAGE
                    || extra.spec_type == VariantType.IMAGE_TEXT);
    }

    /**
     * Get the availablity of given spec.
     * <p>
     * If secondSpec is null, it means that the product apply to
     * all second specs of current firstSpec.
     *
     * @param firstSpec  String
     * @param secondSpec String
     * @return boolean
     */
    public boolean isSpecAvailable(String firstSpec, String secondSpec) {
        // Reads specMap directly, so createSpecMap must have returned a non-null map before this
        // is called. With the S/Red/Blue map, ("S", null) and ("S", "Red") give true, while ("S",
        // "Blue") and (null, "Red") give false.
        boolean isSpecAvailable = false;
        if (firstSpec == null && secondSpec == null) {
            return false;
        }

        if (firstSpec != null && secondSpec == null) {
            // Key presence is enough, which covers the null-valued keys of single-level options as
            // well as the keys of second-level titles.
            return specMap.containsKey(firstSpec);
        } else if (firstSpec != null && secondSpec != null) {
            // Retrieve second spec array.
            List<String> secondSpecList = specMap.get(firstSpec);
            if (secondSpecList != null) {
                for (int i = 0; i < secondSpecList.size(); i++) {
                    if (secondSpec.equals(secondSpecList.get(i))) {
                        return true;
                    }
                }
            }
        }

        return isSpecAvailable;
    }

    /**
     * Return specSet
     * <p>
     * {@link #createSpecMap()} will create specSet first, those spec which
     * selectable will be stored in it
     * </p>
     *
     * @param specIndex the index of which one of two spec you want to retrieve.
     *                  0 for the first spec and 1 for the second one.
     * @return List<ECSubProductDetails>
     */
    public List<ECSubProductDetails> getSpecSet(int specIndex) {
        // Refuses until createSpecMap has run; after that it returns the internal lists
        // themselves, so changes made by a caller change the cached state.
        if (!isSpecParsed) {
            Log.e(TAG, "Spec is not parsed! Please call createSpecMap() to parse spec first!");
            return null;
        }
        // 0 selects the first-level list and 1 the second-level list; any other index is logged
        // and gives null.
        switch (specIndex) {
            case 0:
                return this.firstSpecSet;
            case 1:
                return this.secondSpecSet;
            default:
                break;
        }
        Log.e(TAG, "Error! No such spec!");
        return null;
    }

    /**
     * Return second spec array by the name of first spec item.
     *
     * @param firstSpecName String
     * @return List<ECSubProductDetails>
     */
    public List<ECSubProductDetails> getSecondSpecSetByName(String firstSpecName) {
        // Reads the raw spec tree rather than specMap, so the result includes unavailable options
        // and does not need createSpecMap. Only IMAGE_TEXT products get past this check.
        if (!hasSecondSpec()) {
            return Collections.emptyList();
        }
        List<ECSubProductDetails> list;
        // The first entry with the given title and a non-null nested spec wins; a matching entry
        // without one is skipped and the search goes on. An entry with a null title stops the
        // method with an exception.
        for (ECSubProductDetails details : extra.spec.subProduct) {
            if (details.title.equals(firstSpecName)) {
                if (details.spec != null) {
                    list = details.spec.subProduct;
                    if (list == null) {
                        // A nested spec without a list gives a new mutable empty list, whereas the
                        // no-match paths return the shared immutable empty list.
                        list = new ArrayList<>();
                    }

                    return list;
                }
            }
        }

        return Collections.emptyList();
    }

    /**
     * Return the first spec item by the index of {@code extra.spec.subProduct}
     *
     * @param index int
     * @return ECSubProductDetails
     */
    public ECSubProductDetails getSpecByIndex(int index) {
        // Only the upper bound is checked; items come from the raw list, so unavailable options
        // are returned too.
        if (extra != null && extra.spec != null && extra.spec.subProduct != null
                && index < extra.spec.subProduct.size()) {
            return extra.spec.subProduct.get(index);
        }

        return null;
    }

    /**
     * Return the first spec item by its title.
     *
     * @param firstSpecName String
     * @return ECSubProductDetails
     */
    public ECSubProductDetails getFirstSpecByName(String firstSpecName) {
        // hasSpec can be true from spec_type alone, so the loop below still relies on the spec
        // list being present.
        if (!hasSpec() || TextUtils.isEmpty(firstSpecName)) {
            return null;
        }

        for (ECSubProductDetails details : extra.spec.subProduct) {
            if (details.title.equals(firstSpecName)) {
                return details;
            }
        }

        return null;
    }

    /**
     * Check the specification of the product is correct or not
     *
     * @return boolean
     */
    public boolean isSpecDataCorrect() {
        // Without any spec data the product counts as correct; otherwise the first entry at either
        // level with an empty id or title makes it incorrect.
        if (extra != null && extra.spec != null && extra.spec.subProduct != null) {
            for (ECSubProductDetails details : extra.spec.subProduct) {
                if (TextUtils.isEmpty(details.id) || TextUtils.isEmpty(details.title)) {
                    return false;
                }
                if (details.spec != null && details.spec.subProduct != null) {
                    for (ECSubProductDetails secondDetails : details.spec.subProduct) {
                        if (TextUtils.isEmpty(secondDetails.id)
                                || TextUtils.isEmpty(secondDetails.title)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /*
     * Product tag
     */
    public boolean hasPromotions() {
        return extra != null && ArrayUtils.isNotEmpty(extra.promotionTags);
    }

    /**
     * Get the promotion tag of the given activity type.
     *
     * @param promotionType activity type of the tag
     * @return ECPromotionTag
     */
    public ECPromotionTag getPromotion(int promotionType) {
        // Returns the first tag whose activity type matches, in list order, or null when none
        // match.
        if (!hasPromotions()) {
            return null;
        }

        for (ECPromotionTag tag : extra.promotionTags) {
            if (tag.activity_type == promotionType) {
                return tag;
            }
        }

        return null;
    }

    /**
     * Get the name of product. (Parsed from HTML format)
     *
     * @return product name
     */
    public String getName() {
        // Lazy initialization.
        if (htmlProductName == null && title != null) {
            // fromHtml strips the markup and toString drops any styling, leaving plain text for
            // display.
            htmlProductName = StringUtils.fromHtml(title).toString();
        }
        return htmlProductName;
    }

    public boolean isPCDIY() {
        return extra != null && extra.isPCDIY();
    }

    /**
     * type is filled by ExtraConverter from type, gd_type or productType, in that order of
     * preference.
     */
    public boolean isNSM() {
        return extra != null && extra.type == 2;
    }

    public boolean isQTA() {
        return extra != null && extra.type == 5;
    }

    public boolean isHomeDelivery() {
        // The delivery checks each test whether the parsed shipping list contains one constant;
        // the list may hold several at once.
        return shippings != null && shippings.contains(Shipping.HOME);
    }

    public boolean isStoreDelivery() {
        return shippings != null && shippings.contains(Shipping.STORE);
    }

    public boolean isFastDelivery() {
        return shippings != null && shippings.contains(Shipping.FAST);
    }

    public boolean isNew() {
        // Example: a startTime one hour ago gives delta 3600, so the product is new; a startTime
        // in the future gives a negative delta and is not new. Both limits are inclusive.
        long delta = (System.currentTimeMillis() / 1000) - startTime;
        return delta >= 0 && delta <= NEW_TIME_LIMIT;
    }

    public boolean hasShipment() {
        return ArrayUtils.isNotEmpty(shippings);
    }

    public boolean hasImages() {
        return images != null && images.image != null && images.image.size() > 0;
    }

    /**
     * Check if has free delivery
     *
     * @return true if shippings has HOME shipping. Otherwise return false.
     */
    public boolean isFreeDeliver() {
        // Gives the same answer as isHomeDelivery; hasShipment only adds an emptiness check that
        // contains already implies.
        return hasShipment() && shippings.contains(Shipping.HOME);
    }

    /**
     * Returns default image URL which should be shown on product page.
     * The suitable width used is 400.
     * <p>
     * If no images, return null.
     *
     * @return Default image URL.
     */
    @Nullable
    public String getDefaultImageUrl() {
        // Delegates with a target width of 400, so the rules of getSuitableImageUrl apply.
        return getSuitableImageUrl(400);
    }

    /**
     * Returns suitable URL for the product, based on the best suitable width.
     * If it cannot find image not wider than that, then return the first image URL.
     * If product provides no image, then return null.
     *
     * @param suitableWidth The most suitable width want to show.
     *
     * @return Image URL or null if no image.
     */
    @Nullable
    public String getSuitableImageUrl(int suitableWidth) {
        // Guards against missing images so the loop below can index the first image.
        if (!hasImages()) {
            return null;
        }

        String mostSuitableUrl = null;
        // Takes the first size, in list order, that is not wider than the target, not the widest
        // one that fits. For a target of 400, dimensions of 800, 300 and 200 give the 300 URL; 800
        // and 600 give the 800 URL as the fallback.
        for (ImageDimens dimen : images.image.get(0).dimens) {
            if (dimen.width <= suitableWidth && dimen.url != null) {
                return dimen.url;
            }

            // The fallback is the first non-null URL seen, used only when no size fits.
            if (mostSuitableUrl == null && dimen.url != null) {
                mostSuitableUrl = dimen.url;
            }
        }
        return mostSuitableUrl;
    }

    /**
     * Get available gift amount.
     *
     * @return amount number
     */
    public int getAvailableGiftsCount() {
        // Starts from the total and subtracts each unavailable gift: three gifts with one
        // unavailable gives 2. No gift list gives 0.
        int availableCount = 0;

        if (!hasGift()) {
            return availableCount;
        }

        availableCount = extra.giftList.subProduct.size();
        for (int i = 0; i < extra.giftList.subProduct.size(); i++) {
            if (!extra.giftList.subProduct.get(i).isAvailable) {
                availableCount--;
            }
        }

        return availableCount;
    }

    /**
     * Gat available gift list.
     * @return the available gift list contains id only.
     */
    public ArrayList<Integer> getAvailableGiftsList() {
        // Returns null rather than an empty list when there are no gifts, unlike the count method,
        // which returns 0.
        if (!hasGift()) {
            return null;
        }

        ArrayList<Integer> giftsList = new ArrayList<>();

        for (int i = 0; i < extra.giftList.subProduct.size(); i++) {
            if (extra.giftList.subProduct.get(i).isAvailable) {
                // Each gift id must hold a decimal integer, because Integer.valueOf parses it and
                // throws otherwise.
                giftsList.add(Integer.valueOf(extra.giftList.subProduct.get(i).id));
            }
        }

        return giftsList;
    }

    /**
     * Get available selected gift amount.
     *
     * @return amount number
     */
    public int getAvailableSelectedGiftsCount() {
        // Same counting as getAvailableGiftsCount, applied to the selected gift list.
        int availableCount = 0;

        if (!hasSelectedGift()) {
            return availableCount;
        }

        availableCount = extra.selectedGiftList.subProduct.size();
        for (int i = 0; i < extra.selectedGiftList.subProduct.size(); i++) {
            if (!extra.selectedGiftList.subProduct.get(i).isAvailable) {
                availableCount--;
            }
        }

        return availableCount;
    }

    /**
     * To check is product has gift(s) or not.
     *
     * @return {@code true} if product has gift, otherwise {@code false}.
     */
    public boolean hasGift() {
        return extra != null && extra.giftList != null && ArrayUtils.isNotEmpty(extra.giftList.subProduct);
    }

    /**
     * To check is product has selected gift(s) or not.
     *
     * @return {@code true} if product has gift, otherwise {@code false}.
     */
    public boolean hasSelectedGift() {
        return extra != null && extra.selectedGiftList != null && ArrayUtils.isNotEmpty(extra.selectedGiftList.subProduct);
    }

    /**
     * hasAvailableGift and hasAvailableSelectedGift are both true when at least one gift in their
     * list is available.
     */
    public boolean hasAvailableGift() {
        return getAvailableGiftsCount() > 0 ? true : false;
    }

    public boolean hasAvailableSelectedGift() {
        return getAvailableSelectedGiftsCount() > 0 ? true : false;
    }

    /**
     * To get default spec map for gift.
     *
     * @return default gift spec map. If current is no gift(s) it would return null.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, Integer> getGiftsDefaultSpecMap() {
        // Proceeds if either list has gifts; a list that is missing or empty is replaced by an
        // empty list below so its loop does nothing.
        if (!hasGift() && !hasSelectedGift()) {
            return null;
        }

        HashMap<Integer, Integer> defaultMap = new HashMap<>();
        List<ECSubProductDetails> gifts = hasGift()
                ? extra.giftList.subProduct : Collections.<ECSubProductDetails>emptyList();
        // For each available gift with nested options, maps the gift id to its first available
        // option id; gifts with no available option get no entry.
        for (ECSubProductDetails gift : gifts) {
            // The nested spec must carry a list here, as its size is read without a null check.
            if (gift.isAvailable && gift.spec != null && gift.spec.subProduct.size() > 0) {
                for (ECSubProductDetails giftSpec : gift.spec.subProduct) {
                    if (giftSpec.isAvailable) {
                        defaultMap.put(Integer.valueOf(gift.id), Integer.valueOf(giftSpec.id));
                        break;
                    }
                }
            }
        }

        // The selected list is processed second, so when both lists hold the same gift id, the
        // selected list's default overwrites the one set above.
        gifts = hasSelectedGift()
                ? extra.selectedGiftList.subProduct : Collections.<ECSubProductDetails>emptyList();
        for (ECSubProductDetails gift : gifts) {
            if (gift.isAvailable && gift.spec != null && gift.spec.subProduct.size() > 0) {
                for (ECSubProductDetails giftSpec : gift.spec.subProduct) {
                    if (giftSpec.isAvailable) {
                        defaultMap.put(Integer.valueOf(gift.id), Integer.valueOf(giftSpec.id));
                        break;
                    }
                }
            }
        }

        return defaultMap;
    }

    /**
     * Check if the given gift list is verified while all the items given are avaiable and verfied with its spec.
     *
     * @param giftSpecList gift list in the format of, {@code "gift1specID", "gift2specID", "gift3specID", ...}
     * @return the verified gift list that avaible & valid for this product. Return {@code null} if {@link #hasSelectedGift()} return {@code false}.
     */
    public ArrayList<Integer> getVerifiedSelectedGiftsList(ArrayList<Integer> giftSpecList) {
        // Returns null when there is no selected gift list, even if a list was passed in.
        if (!hasSelectedGift()) {
            return null;
        }

        // A non-null argument is extended in place and returned as the same object, so the
        // caller's list changes too.
        ArrayList<Integer> newGiftSpecList = giftSpecList == null ? new ArrayList<Integer>() : giftSpecList;
        int size = newGiftSpecList.size();
        List<ECSubProductDetails> gifts = extra.selectedGiftList.subProduct;
        // Adds each available selected gift's own id, in list order, skipping ids already present,
        // until the size reaches max. Example: max 2, input [5], gifts 5, 7 and 9 all available
        // gives [5, 7].
        for (ECSubProductDetails gift : gifts) {
            //add new gift to list until reaching the maximum
            if (gift.isAvailable && size < extra.selectedGiftList.max
                    && !newGiftSpecList.contains(Integer.valueOf(gift.id))) {
                newGiftSpecList.add(Integer.valueOf(gift.id));
                size++;
            }

            // Only a list that already arrived above max gets past the add check with a larger
            // size, so this stops the loop at the first gift without adding anything.
            if (newGiftSpecList.size() > extra.selectedGiftList.max) {
                break;
            }
        }

        return newGiftSpecList;
    }

    /**
     * True as soon as any option at either level is unavailable; a product without spec data gives
     * false.
     */
    public boolean hasUnavailableSpec() {
        if (extra != null && extra.spec != null && extra.spec.subProduct != null ) {
            for (ECSubProductDetails firstSpec : extra.spec.subProduct) {
                if (!firstSpec.isAvailable) {
                    return true;
                }
                if (firstSpec.spec != null && firstSpec.spec.subProduct != null) {
                    for (ECSubProductDetails secondSpec : firstSpec.spec.subProduct) {
                        if (!secondSpec.isAvailable) {
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }

    public boolean hasYoutubeVideo() {
        return extra != null && ArrayUtils.isNotEmpty(extra.youtubeIdList);
    }

    public boolean hasVideoGatewayVideo() {
        return extra != null && ArrayUtils.isNotEmpty(extra.videoGatewayItems);
    }

    /**
     * The first id in the list is the default; the video gateway method below picks its first item
     * the same way.
     */
    public String getDefaultYoutubeVideoId() {
        return hasYoutubeVideo() ? extra.youtubeIdList.get(0) : null;
    }

    public String getDefaultVideoGatewayVideoUrl() {
        return hasVideoGatewayVideo() ? extra.videoGatewayItems.get(0).getUrl() : null;
    }

    /**
     * Get Trading term.
     *
     * @return CharSequence
     */
    public CharSequence getTradingTerm() {
        // A missing or empty term list gives null without touching the cache.
        if (extra == null || extra.trading_terms == null || extra.trading_terms.size() <= 0) {
            return null;
        }


        if (htmlTradingTerm == null) {
            String htmlTerm;
            SpannableString spannableString;

            // An empty string gives concat a base to append the first term to.
            htmlTradingTerm = "";
            for (String term : extra.trading_terms) {
                // Windows line breaks become HTML breaks, and one more break is appended so that
                // each term ends with a line break after conversion.
                htmlTerm = term.replace("\r\n", "<br />");
                // Ensure the each item has the line break.
                htmlTerm += "<br />";

                // toString drops any spans fromHtml produced, so the bullet span below is the only
                // styling left.
                htmlTerm = StringUtils.fromHtml(htmlTerm).toString();

                // Add the bullet point with margin.
                spannableString = new SpannableString(htmlTerm);
                // Covers the whole term with a bullet whose gap width is 15 pixels; the final flag
                // argument of 0 applies no extra span flags.
                spannableString.setSpan(new BulletSpan(15), 0, htmlTerm.length(), 0);

                htmlTradingTerm = TextUtils.concat(htmlTradingTerm, spannableString);
            }
        }

        return htmlTradingTerm;
    }

    /**
     * Get Purchase term.
     *
     * @return Spanned
     */
    @Nullable
    public Spanned getPurchaseTerm() {
        // A missing or empty term list gives null.
        if (extra == null || extra.purchase_terms == null || extra.purchase_terms.size() <= 0) {
            return null;
        }


        if (htmlPurchaseTerm == null) {
            StringBuilder strBuilder = new StringBuilder();

            // Each term becomes its title on one line, one bullet line per entry, then a blank
            // line. A term titled "A" with entries "x" and "y" gives "A<br />• x<br />• y<br /><br
            // />".
            for (PurchaseTerm term : extra.purchase_terms) {
                strBuilder.append(term.title).append("<br />");
                for (String content : term.term) {
                    strBuilder.append("• ").append(content).append("<br />");
                }
                strBuilder.append("<br />");
            }

            htmlPurchaseTerm = strBuilder.toString();
        }

        // One more break is appended on every call before converting, so the text ends with extra
        // trailing spacing.
        return StringUtils.fromHtml(htmlPurchaseTerm + "<br />");
    }

    public int getLowestPromotionPrice() {
        // Returns -1 as a sentinel when there are no promotion tags, so callers must handle that
        // value before showing a price.
        if (!hasPromotions()) {
            return -1;
        }

        int lowestProductPrice = currentPrice;
        for (ECPromotionTag tag : extra.promotionTags) {
            // Takes the minimum of currentPrice and every tag's promo price: a current price of
            // 1000 with tags of 900 and 950 gives 900.
            lowestProductPrice = Math.min(lowestProductPrice, tag.promo_price);
        }

        return lowestProductPrice;
    }

    /**
     * Plugged into the extra field through JsonAdapter, so Gson calls it for that field instead of
     * mapping the fields by reflection.
     */
    static class ExtraConverter implements JsonDeserializer<ECProductExtra>, JsonSerializer<ECProductExtra> {

        @Override
        public ECProductExtra deserialize(JsonElement jeContent, Type type,
                                          JsonDeserializationContext context) {
            // Every step sits inside this try, so a wrong value type or a failed number parse
            // anywhere discards the whole extra and yields null.
            try {
                // JSON null, arrays and primitives all produce a null extra rather than an error.
                if (jeContent == null || !jeContent.isJsonObject()) {
                    return null;
                }

                JsonObject jsonContent = jeContent.getAsJsonObject();
                ECProductExtra targetExtra = new ECProductExtra();

                // The scalar fields that follow take 0 or false when the key is missing or not a
                // primitive, so absent values cannot be told apart from real zeros.
                targetExtra.catitem_id =
                        (jsonContent.has("catitem_id") && jsonContent.get("catitem_id").isJsonPrimitive())
                                ? jsonContent.get("catitem_id").getAsJsonPrimitive().getAsInt() : 0;

                // The same key is read again further down under KEY_EXTRA_DELIVERY_INFO. That
                // later assignment decides the final value whenever the key holds a primitive.
                targetExtra.delivery_info =
                        (jsonContent.has("delivery_info") && jsonContent.get("delivery_info").isJsonPrimitive())
                                ? jsonContent.get("delivery_info").getAsJsonPrimitive().getAsLong() : 0;

                // Unlike its neighbours, has_addon is left at the value ECProductExtra starts with
                // when the key is missing.
                if (jsonContent.has("has_addon") && jsonContent.get("has_addon").isJsonPrimitive()) {
                    targetExtra.has_addon = jsonContent.get("has_addon").getAsJsonPrimitive().getAsBoolean();
                }

                targetExtra.is_hidden =
                        (jsonContent.has("is_hidden") && jsonContent.get("is_hidden").isJsonPrimitive())
                                ? jsonContent.get("is_hidden").getAsJsonPrimitive().getAsBoolean() : false;

                targetExtra.is_bigappliance =
                        (jsonContent.has("is_bigappliance") && jsonContent.get("is_bigappliance").isJsonPrimitive())
                                ? jsonContent.get("is_bigappliance").getAsJsonPrimitive().getAsBoolean() : false;

                targetExtra.is_recycled =
                        (jsonContent.has("is_recycled") && jsonContent.get("is_recycled").isJsonPrimitive())
                                ? jsonContent.get("is_recycled").getAsJsonPrimitive().getAsBoolean() : false;

                targetExtra.is_installation_required =
                        (jsonContent.has("is_installation_required") && jsonContent.get("is_installation_required").isJsonPrimitive())
                                ? jsonContent.get("is_installation_required").getAsJsonPrimitive().getAsBoolean() : false;

                targetExtra.discount =
                        (jsonContent.has("discount") && jsonContent.get("discount").isJsonPrimitive())
                                ? jsonContent.get("discount").getAsJsonPrimitive().getAsInt() : 0;

                targetExtra.redmfdbckrate =
                        (jsonContent.has("redmfdbckrate") && jsonContent.get("redmfdbckrate").isJsonPrimitive())
                                ? jsonContent.get("redmfdbckrate").getAsJsonPrimitive().getAsInt() : 0;

                targetExtra.order_type =
                        (jsonContent.has("order_type") && jsonContent.get("order_type").isJsonPrimitive())
                                ? jsonContent.get("order_type").getAsJsonPrimitive().getAsInt() : 0;

                // The product type can come from one of three fields.
                if (jsonContent.has("type") && jsonContent.get("type").isJsonPrimitive()) {
                    targetExtra.type = jsonContent.get("type").getAsJsonPrimitive().getAsInt();
                } else if (jsonContent.has("gd_type") && jsonContent.get("gd_type").isJsonPrimitive()) {
                    // gd_type and productType are read as strings and parsed, so both numbers and
                    // quoted numbers are accepted; a non-numeric string ends up in the catch
                    // below. If none of the three keys is usable, type keeps its initial value.
                    targetExtra.type = Integer.parseInt(jsonContent.get("gd_type").getAsJsonPrimitive().getAsString());
                } else if (jsonContent.has("productType") && jsonContent.get("productType").isJsonPrimitive()) {
                    targetExtra.type = Integer.parseInt(jsonContent.get("productType").getAsJsonPrimitive().getAsString());
                }

                targetExtra.promo_type =
                        (jsonContent.has("promo_type") && jsonContent.get("promo_type").isJsonPrimitive())
                                ? jsonContent.get("promo_type").getAsJsonPrimitive().getAsInt() : 0;

                targetExtra.delivery_type =
                        (jsonContent.has("delivery_type") && jsonContent.get("delivery_type").isJsonPrimitive())
                                ? jsonContent.get("delivery_type").getAsJsonPrimitive().getAsInt() : 0;

                // A missing spec_type becomes NONE, which makes hasSpec fall back to checking the
                // spec data itself.
                targetExtra.spec_type =
                        (jsonContent.has("spec_type") && jsonContent.get("spec_type").isJsonPrimitive())
                                ? VariantType.getVariantType(jsonContent.get("spec_type").getAsJsonPrimitive().getAsInt())
                                : VariantType.NONE;

                // quantity_sold and spec_id, like has_addon, keep their initial values when
                // absent.
                if (jsonContent.has("quantity_sold") && jsonContent.get("quantity_sold").isJsonPrimitive()) {
                    targetExtra.quantity_sold = jsonContent.get("quantity_sold").getAsJsonPrimitive().getAsInt();
                }

                if (jsonContent.has("spec_id") && jsonContent.get("spec_id").isJsonPrimitive()) {
                    targetExtra.spec_id = jsonContent.get("spec_id").getAsJsonPrimitive().getAsInt();
                }

                // extra.giftList
                if (jsonContent.has(KEY_EXTRA_GIFTLIST)) {
                    // The raw element is passed whatever its JSON type, so the Gift constructor
                    // deals with its shape.
                    targetExtra.giftList = new ECProductExtra.Gift(jsonContent.get(KEY_EXTRA_GIFTLIST));
                }

                // extra.selectedGiftList
                if (jsonContent.has(KEY_EXTRA_SELECTED_GIFTLIST)) {
                    targetExtra.selectedGiftList = new ECProductExtra.Gift(jsonContent.get(KEY_EXTRA_SELECTED_GIFTLIST));
                }

                // extra.addonList
                if (jsonContent.has(KEY_EXTRA_ADDONLIST)) {
                    targetExtra.addonList = new ECProductExtra.Addon(jsonContent.get(KEY_EXTRA_ADDONLIST));
                }

                // Unlike the gift and add-on lists, spec is built even when the key is absent, in
                // which case the constructor receives null; the resulting object is never null.
                targetExtra.spec = new ECProductExtra.Spec(jsonContent.get(KEY_EXTRA_SPEC));

                if (jsonContent.has(KEY_EXTRA_BUNDLE_ADD_ON)) {
                    // The add-on, purchase term, trading term and special tag lists are each built
                    // only when their key is present, otherwise left as initialised.
                    targetExtra.productBundleAddOns =
                            ECProductBundleAddOn.parseList(jsonContent.get(KEY_EXTRA_BUNDLE_ADD_ON));
                }

                // extra.purchaseTerm
                if (jsonContent.has(KEY_EXTRA_PURCHASETERM)) {
                    targetExtra.purchase_terms = PurchaseTerm.parseList(jsonContent.get(KEY_EXTRA_PURCHASETERM));
                }

                // extra.tradingTerm
                if (jsonContent.has(KEY_EXTRA_TRADINGTERM)) {
                    targetExtra.trading_terms = ECProductExtra.TradingTerm.parseList(jsonContent.get(KEY_EXTRA_TRADINGTERM));
                }

                // extra.specialTags
                if (jsonContent.has(KEY_EXTRA_SPECIAL_TAGS)) {
                    targetExtra.special_tags = SpecialTag.parseList(jsonContent.get(KEY_EXTRA_SPECIAL_TAGS));
                }

                // parse the installment data
                if (jsonContent.has(KEY_EXTRA_INSTALLMENT)) {
                    JsonElement elInstallmentObj = jsonContent.get(KEY_EXTRA_INSTALLMENT);

                    // Only a non-empty array is read; an empty array or another type leaves
                    // installment as initialised.
                    if (elInstallmentObj != null && elInstallmentObj.isJsonArray()
                            && elInstallmentObj.getAsJsonArray().size() > 0) {
                        List<InstallmentItem> installmentList = new ArrayList<>(
                                elInstallmentObj.getAsJsonArray().size());
                        JsonArray installItemArray = elInstallmentObj.getAsJsonArray();
                        InstallmentItem tempInstallmentItem;
                        if (installItemArray.size() > 0) {
                            for (JsonElement elemet : installItemArray) {
                                // Each element is turned back into a JSON string and parsed again
                                // with the shared Gson instance, so InstallmentItem is mapped by
                                // reflection.
                                tempInstallmentItem = GsonDataModel.sGson.fromJson(
                                        elemet.toString(),
                                        InstallmentItem.class);

                                installmentList.add(tempInstallmentItem);
                            }
                        }
                        targetExtra.installment = installmentList;
                    }
                }

                // check if status flag exists
                if (jsonContent.has(KEY_EXTRA_STATUS) && jsonContent.get(KEY_EXTRA_STATUS).isJsonArray()) {
                    targetExtra.status = new ArrayList<>();
                    JsonArray statusArray = jsonContent.get(KEY_EXTRA_STATUS).getAsJsonArray();
                    for (JsonElement statusElement : statusArray) {
                        // Every status entry must be a number, otherwise getAsInt throws and the
                        // whole extra is discarded.
                        targetExtra.status.add(statusElement.getAsJsonPrimitive().getAsInt());
                    }
                }

                // parse the delivery data
                if (jsonContent.has(KEY_EXTRA_DELIVERY_TYPE) && jsonContent.get(KEY_EXTRA_DELIVERY_TYPE).isJsonPrimitive()) {
                    // Reads the same key as the earlier delivery_type assignment, so for a
                    // primitive value the result is the same.
                    targetExtra.delivery_type =
                            jsonContent.get(KEY_EXTRA_DELIVERY_TYPE).getAsJsonPrimitive().getAsInt();
                }
                if (jsonContent.has(KEY_EXTRA_DELIVERY_INFO) && jsonContent.get(KEY_EXTRA_DELIVERY_INFO).isJsonPrimitive()) {
                    targetExtra.delivery_info =
                            jsonContent.get(KEY_EXTRA_DELIVERY_INFO).getAsJsonPrimitive().getAsLong();
                }

                // parse the available promotion
                if (jsonContent.has(KEY_EXTRA_PROMOTION)) {
                    targetExtra.promotionList = ProductPromotion.parseList(jsonContent.get(KEY_EXTRA_PROMOTION));
                }
                if (jsonContent.has(KEY_EXTRA_PROMOTION_TAG)) {
                    // These tags are what hasPromotions, getPromotion and getLowestPromotionPrice
                    // read.
                    targetExtra.promotionTags = ECPromotionTag.parseList(jsonContent.get(KEY_EXTRA_PROMOTION_TAG));
                }

                // Video gateway items and Youtube video ids.
                if (jsonContent.has(KEY_EXTRA_VIDEO_GATEWAY)) {
                    targetExtra.videoGatewayItems = VideoGateway.parseList(
                            jsonContent.get(KEY_EXTRA_VIDEO_GATEWAY));
                }
                if (jsonContent.has(KEY_EXTRA_YOUTUBE_ID) && jsonContent.get(KEY_EXTRA_YOUTUBE_ID).isJsonArray()) {
                    targetExtra.youtubeIdList = new ArrayList<>();
                    JsonArray youtubeArray = jsonContent.get(KEY_EXTRA_YOUTUBE_ID).getAsJsonArray();
                    for (JsonElement youtubeElement : youtubeArray) {
                        // Every entry must be a primitive; an object or array inside the list
                        // makes the whole extra fail.
                        targetExtra.youtubeIdList.add(youtubeElement.getAsJsonPrimitive().getAsString());
                    }
                }

                // extra.rule
                if (jsonContent.has(KEY_EXTRA_RULE)) {
                    // The rule is built from whatever element the key holds.
                    targetExtra.rule = new ECProductExtra.Rule(jsonContent.get(KEY_EXTRA_RULE));
                }

                if (jsonContent.has(KEY_EXTRA_PRODUCT_COUNT) && jsonContent.get(KEY_EXTRA_PRODUCT_COUNT).isJsonPrimitive()) {
                    targetExtra.product_count = jsonContent.get(KEY_EXTRA_PRODUCT_COUNT).getAsJsonPrimitive().getAsInt();
                }

                if (jsonContent.has(KEY_EXTRA_SUBTITLE) && jsonContent.get(KEY_EXTRA_SUBTITLE).isJsonPrimitive()) {
                    targetExtra.subtitle = jsonContent.get(KEY_EXTRA_SUBTITLE).getAsJsonPrimitive().getAsString();
                }

                if (jsonContent.has(KEY_EXTRA_PROMOTION_PRICE) && jsonContent.get(KEY_EXTRA_PROMOTION_PRICE).isJsonPrimitive()) {
                    targetExtra.promotionPrice = jsonContent.get(KEY_EXTRA_PROMOTION_PRICE).getAsJsonPrimitive().getAsInt();
                }

                if (jsonContent.has(KEY_EXTRA_PROMOTION_TIP) && jsonContent.get(KEY_EXTRA_PROMOTION_TIP).isJsonPrimitive()) {
                    targetExtra.promotionTip = jsonContent.get(KEY_EXTRA_PROMOTION_TIP).getAsJsonPrimitive().getAsString();
                }

                if (jsonContent.has(KEY_EXTRA_AVAILABLE_PICKUP_LOCATION)
                        && jsonContent.get(KEY_EXTRA_AVAILABLE_PICKUP_LOCATION).isJsonArray()) {
                    targetExtra.available_pickup_location = new ArrayList<>();
                    JsonArray availablePickupLocation = jsonContent.get(KEY_EXTRA_AVAILABLE_PICKUP_LOCATION).getAsJsonArray();
                    for (JsonElement element : availablePickupLocation) {
                        // Location entries must be numbers, for the same reason as the status
                        // list.
                        targetExtra.available_pickup_location.add(element.getAsJsonPrimitive().getAsInt());
                    }
                }

                // Drop the promotion price and tip for type 3 promotions with a price or count rule.
                if (ArrayUtils.isNotEmpty(targetExtra.promotionList)
                        && targetExtra.promotionList.get(0).type == 3
                        && (targetExtra.promotionList.get(0).rule.type == PromotionRuleType.PRICE
                        || targetExtra.promotionList.get(0).rule.type == PromotionRuleType.COUNT)) {
                    // This runs after promotionPrice and promotionTip were read, so it overrides
                    // them. Only the first promotion is inspected, and its rule must not be null,
                    // or the exception discards the whole extra.
                    targetExtra.promotionPrice = 0;
                    targetExtra.promotionTip = null;
                }

                // Reached only when every step succeeded.
                return targetExtra;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public JsonElement serialize(ECProductExtra src, Type type,
                                     JsonSerializationContext context) {
            // A null extra produces no element.
            if (src == null) {
                return null;
            }

            // Transform the object into json
            JsonObject product = new JsonObject();

            // Add videoGateway
            JsonObject videoGatewayMap;
            // The video array is always written, empty when there are no items, whereas the other
            // lists below are left out when null.
            JsonArray videoGateway = new JsonArray();
            product.add(KEY_EXTRA_VIDEO_GATEWAY, videoGateway);
            if (src.videoGatewayItems != null) {
                for (VideoGateway videoGatewayItem : src.videoGatewayItems) {
                    videoGatewayMap = new JsonObject();
                    videoGatewayMap.addProperty("id", videoGatewayItem.id);
                    videoGatewayMap.addProperty("url", videoGatewayItem.url);
                    videoGatewayMap.addProperty("thumb", videoGatewayItem.thumb);
                    videoGatewayMap.addProperty("duration", videoGatewayItem.duration);
                    videoGatewayMap.addProperty("m3u8", videoGatewayItem.m3u8);
                    videoGateway.add(videoGatewayMap);
                }
            }

            // Add Spec
            if (src.spec != null) {
                // The spec keeps only its title and option list, which is the shape read again by
                // the Spec constructor.
                JsonObject specObject = new JsonObject();
                specObject.addProperty("title", src.spec.title);
                specObject.add("subProduct", sGson.toJsonTree(src.spec.subProduct));
                product.add(KEY_EXTRA_SPEC, specObject);
            }

            // Add giftList
            JsonObject giftObject;
            if (src.giftList != null) {
                giftObject = new JsonObject();
                // Gift and add-on lists are written as max, min and the option list, the same
                // shape for all three.
                giftObject.addProperty("max", src.giftList.max);
                giftObject.addProperty("min", src.giftList.min);
                giftObject.add("subProduct", sGson.toJsonTree(src.giftList.subProduct));
                product.add(KEY_EXTRA_GIFTLIST, giftObject);
            }

            // Add selectedGiftList
            JsonObject selectedGiftObject;
            if (src.selectedGiftList != null) {
                selectedGiftObject = new JsonObject();
                selectedGiftObject.addProperty("max", src.selectedGiftList.max);
                selectedGiftObject.addProperty("min", src.selectedGiftList.min);
                selectedGiftObject.add("subProduct", sGson.toJsonTree(src.selectedGiftList.subProduct));
                product.add(KEY_EXTRA_SELECTED_GIFTLIST, selectedGiftObject);
            }

            // Add addonList
            JsonObject addonListObject;
            if (src.addonList != null) {
                addonListObject = new JsonObject();
                addonListObject.addProperty("max", src.addonList.max);
                addonListObject.addProperty("min", src.addonList.min);
                addonListObject.add("subProduct", sGson.toJsonTree(src.addonList.subProduct));
                product.add(KEY_EXTRA_ADDONLIST, addonListObject);
            }


            // Add others
            product.addProperty("catitem_id", src.catitem_id);
            // Only these flags are written among the scalars; delivery_info, has_addon, discount,
            // order_type, quantity_sold, spec_id, subtitle, product_count, rule, bundle add-ons
            // and promotion tags are not, so reading the output back gives their defaults.
            product.addProperty("is_hidden", src.is_hidden);
            product.addProperty("is_bigappliance", src.is_bigappliance);
            product.addProperty("is_recycled", src.is_recycled);
            product.addProperty("is_installation_required", src.is_installation_required);
            product.addProperty("redmfdbckrate", src.redmfdbckrate);

            // Status
            JsonArray jStatusArray;
            if (src.status != null) {
                jStatusArray = new JsonArray();
                product.add(KEY_EXTRA_STATUS, jStatusArray);
                // Add status
                for (Integer status : src.status) {
                    jStatusArray.add(status);
                }
            }

            product.addProperty("delivery_type", src.delivery_type);
            product.addProperty("type", src.type);
            // Written as the enum's ordinal; reading goes through VariantType.getVariantType, so
            // the two must agree on numbering for a round trip to keep the type.
            product.addProperty("spec_type", src.spec_type.ordinal());
            product.addProperty("promo_type", src.promo_type);

            // Add installmentlist
            JsonArray jInstallmentArray;

            if (src.installment != null) {
                jInstallmentArray = new JsonArray();
                product.add(KEY_EXTRA_INSTALLMENT, jInstallmentArray);
                // Add installmentlist
                for (InstallmentItem item : src.installment) {
                    // Installment, purchase term and promotion items are written by reflection
                    // through the shared Gson instance.
                    jInstallmentArray.add(sGson.toJsonTree(item));
                }
            }

            // Add purchaseTerm
            JsonArray jPurchaseTermArray;
            if (src.purchase_terms != null) {
                jPurchaseTermArray = new JsonArray();
                product.add(KEY_EXTRA_PURCHASETERM, jPurchaseTermArray);
                // Add purchaseTerm
                for (PurchaseTerm item : src.purchase_terms) {
                    jPurchaseTermArray.add(sGson.toJsonTree(item));
                }
            }

            // Add tradingTerm
            JsonArray jTradingTermArray;
            if (src.trading_terms != null) {
                jTradingTermArray = new JsonArray();
                product.add(KEY_EXTRA_TRADINGTERM, jTradingTermArray);
                // Add tradingTerm
                for (String item : src.trading_terms) {
                    // Trading terms are written as plain strings; reading them back goes through
                    // TradingTerm.parseList.
                    jTradingTermArray.add(item);
                }
            }

            // Add promotion
            JsonArray jPromotionListArray;
            if (src.promotionList != null) {
                jPromotionListArray = new JsonArray();
                product.add(KEY_EXTRA_PROMOTION, jPromotionListArray);
                // Add promotionList
                for (ProductPromotion item : src.promotionList) {
                    jPromotionListArray.add(GsonDataModel.sGson.toJsonTree(item));
                }
            }

            // Add promotion price and tip
            product.addProperty("promotionPrice", src.promotionPrice);
            // A null tip is written as JSON null, which the reader skips because it is not a
            // primitive, so the tip comes back null.
            product.addProperty("promotionTip", src.promotionTip);

            // Add youtube id
            JsonArray youTubeIDs;
            if (src.youtubeIdList != null) {
                youTubeIDs = new JsonArray();
                product.add(KEY_EXTRA_YOUTUBE_ID, youTubeIDs);
                for (String id : src.youtubeIdList) {
                    youTubeIDs.add(id);
                }
            }

            // Add special tags
            if (src.special_tags != null) {
                JsonArray specialTagArray = new JsonArray();
                product.add(KEY_EXTRA_SPECIAL_TAGS, specialTagArray);
                for (SpecialTag st : src.special_tags) {
                    // Each tag is written as its getValue result, the form SpecialTag.parseList
                    // reads back.
                    specialTagArray.add(st.getValue());
                }
            }

            // Add available pickup location.
            if (src.available_pickup_location != null) {
                JsonArray availablePickupLocation = new JsonArray();
                product.add(KEY_EXTRA_AVAILABLE_PICKUP_LOCATION, availablePickupLocation);
                for (Integer location : src.available_pickup_location) {
                    // Pickup locations are written as numbers, matching the integer parsing used
                    // when reading.
                    availablePickupLocation.add(location);
                }
            }

            // The result uses the same keys the deserializer reads, so written fields survive a
            // round trip.
            return product;
        }
    }
}
