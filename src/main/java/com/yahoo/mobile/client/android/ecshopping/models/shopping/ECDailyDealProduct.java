/*
 * Parses daily deal entries from JSON objects into products and derives their display and filter
 * values. parseMainSubProducts builds a main item with parseDealItem and attaches its parsed sub
 * items, typed DEAL_SMALL. parseDealItem reads the fields, calls setDealItemCategory to set the
 * fast delivery flag and the tab category, then formats the title and prices with PriceFormatter.
 * The accessors work from the parsed fields: getProductId reads an id from the url and caches it,
 * while isNeedFilterOut, isMIP and getPromotionType classify the deal from its url and raw type
 * codes.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants.CategoryLevel;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants.DailyDealItemType;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants.DailyDealItemCategory;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DailyDealsItemUiModel;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data model of Super Deal
 *
 */
public class ECDailyDealProduct extends GsonDataModel {

    /**
     * DEAL_BIG after parseDealItem. parseMainSubProducts then replaces it with the given type for
     * a main item, or with DEAL_SMALL for a sub item.
     */
    private DailyDealItemType type;
    private String title = "";
    private String promotionText = "";
    private String img_400 = "";
    private String img_250 = "";
    private String img_80 = "";
    // Used both as a product page link and a click url
    private String url = "";
    /**
     * Null after parsing when "discount_price_text" is absent, rather than the empty string it
     * starts with.
     */
    private String discount_price_text = "";
    /*
     * subtitle is used in place of the price when there is no discount price text.
     */
    public String subtitle = "";
    /**
     * -1 when "cash_price" is missing. priceFormatted and priceSgstFormatted are filled only when
     * this is above 0, so otherwise they stay empty.
     */
    private int price = 0;
    public String priceFormatted = "";
    private int priceSgst = 0;
    public String priceSgstFormatted = "";
    private String promotion = "";
    /**
     * Holds a DealPromotionType ordinal, which getPromotionType compares. When the field is
     * absent, parsing sets NONE's ordinal, replacing the MIP default.
     */
    private int promotion_type = DealPromotionType.MIP.ordinal();
    private ArrayList<ECDailyDealProduct> subDealItemsArray = null;
    private int quantity_sold = 0;
    /**
     * The raw "type" code from the JSON, 0 when absent. isNSM tests for 2 and isQTA tests for 5.
     */
    private int todayDealType = 0;
    /**
     * Cache for getProductId, filled on its first successful extraction from url.
     */
    private String productId = null;
    private boolean isFastDelivery = false;
    private boolean hasCampaign = false;
    /**
     * Stays CATEGORY_DEFAULT unless setDealItemCategory finds a zone id in one of the three lists
     * below.
     */
    private DailyDealItemCategory dealTabCategory = DailyDealItemCategory.CATEGORY_DEFAULT;
    private ECCategory dealCategory = null;
    public long startDate;
    public long endDate;

    /**
     * A delivery type code whose presence in "available_delivery_type" marks the item as fast
     * delivery.
     */
    private static final int DELIVERY_TYPE_FAST_DELIVERY = 30;

    /**
     * Zone ids for each tab category. The three lists share no id, and setDealItemCategory checks
     * fashion first, then 3C, then life.
     */
    private static final List<Integer> ZONE_ID_FASHION_LIST = Arrays.asList(6, 7, 8, 9, 18, 20, 22, 23, 24, 25,
            32, 40, 41, 42);
    private static final List<Integer> ZONE_ID_3C_LIST = Arrays.asList(3, 4, 5, 29, 33, 34);
    private static final List<Integer> ZONE_ID_LIFE_LIST = Arrays.asList(2, 10, 11, 15, 26, 27, 30, 31,
            35, 36, 37, 38, 39, 43);

    public DailyDealsItemUiModel uiModel;

    public ECDailyDealProduct(DailyDealItemType type) {
        this.type = type;
    }

    /**
     * Returns null only when the main item itself cannot be parsed. Sub items that fail are
     * skipped, and subDealItemsArray stays null when there are no sub items, so
     * getSubDealItemsArray can return null.
     */
    protected static ECDailyDealProduct parseMainSubProducts(JsonObject json, JsonArray subDealItems, DailyDealItemType type) {

        ECDailyDealProduct mainItem = parseDealItem(json);
        if (mainItem == null) {
            return null;
        }

        mainItem.type = type;

        // no sub items , return
        if (CollectionUtils.isEmpty(subDealItems)) {
            return mainItem;
        }
        mainItem.subDealItemsArray = new ArrayList<ECDailyDealProduct>(subDealItems.size());
        for (int i = 0; i < subDealItems.size(); i++) {
            ECDailyDealProduct subItem = parseDealItem(subDealItems.get(i).getAsJsonObject());
            if (subItem != null) {
                subItem.type = DailyDealItemType.DEAL_SMALL;
                mainItem.subDealItemsArray.add(subItem);
            }
        }
        return mainItem;
    }

    /**
     * Returns null for a null item or one without "title". Otherwise the item is created before
     * any field is read, so an exception on a later field is logged and the item is returned with
     * the fields read so far and defaults for the rest.
     */
    private static ECDailyDealProduct parseDealItem(JsonObject item) {

        if (item == null) {
            return null;
        }
        if (item.get("title") == null) {
            return null;
        }
        ECDailyDealProduct returnItem = null;
        try {
            returnItem = new ECDailyDealProduct(DailyDealItemType.DEAL_BIG);
            returnItem.title = item.getAsJsonPrimitive("title").getAsString();
            // The JSON url is appended to a fixed base address, so it is expected to be a path. A
            // missing "url" throws and ends parsing at this point.
            returnItem.url = "https://shop.example" + item.getAsJsonPrimitive("url").getAsString();
            returnItem.promotionText = item.has("promotion_text") == true ? item.getAsJsonPrimitive("promotion_text").getAsString() : "";
            returnItem.price = item.get("cash_price") == null ? -1 : item.getAsJsonPrimitive("cash_price").getAsInt();
            returnItem.priceSgst = item.has("suggested_price") == true ? item.getAsJsonPrimitive("suggested_price").getAsInt() : 0;
            returnItem.discount_price_text = item.has("discount_price_text") == true ? item.getAsJsonPrimitive("discount_price_text")
                    .getAsString() : null;
            returnItem.promotion_type = item.get("promotion_type") == null ? DealPromotionType.NONE.ordinal()
                    : item.getAsJsonPrimitive("promotion_type").getAsInt();
            returnItem.todayDealType = item.has("type") == true ? item.getAsJsonPrimitive("type").getAsInt() : 0;
            returnItem.quantity_sold = item.has("quantity_sold") == true ? item.getAsJsonPrimitive("quantity_sold").getAsInt() : 0;
            // Only the first image's img_400 is used. When there are no image elements, a default
            // image address is used instead.
            JsonArray imageArray = item.getAsJsonArray("image");
            returnItem.img_400 = CollectionUtils.size(imageArray) != 0 ? imageArray.get(0).getAsJsonObject().getAsJsonPrimitive("img_400").getAsString()
                    : "https://images.example/wb/images/default.jpg";

            returnItem.subtitle = item.has("subtitle") == true ? item.getAsJsonPrimitive("subtitle").getAsString() : "";

            // This call runs inside the try, but setDealItemCategory catches its own exceptions,
            // so a category problem does not stop the title and price formatting below.
            setDealItemCategory(item, returnItem);

            returnItem.title = PriceFormatter.formatTitle(returnItem.title).toString();

            // Price display follows this order: discount text if present, else subtitle, else the
            // numeric price. For example, a price of 199 with no discount text and an empty
            // subtitle gives PriceFormatter.formatPrice(199). The suggested price is formatted
            // even when it is 0.
            if (returnItem.price > 0) {
                // discount price text takes precedence for price display, then subtitle
                if (!TextUtils.isEmpty(returnItem.discount_price_text)) {
                    returnItem.priceFormatted = PriceFormatter.formatDiscountText(returnItem
                            .discount_price_text);
                } else if (!TextUtils.isEmpty(returnItem.subtitle)) {
                    returnItem.priceFormatted = PriceFormatter.formatSubtitle(returnItem
                            .subtitle);
                } else {
                    returnItem.priceFormatted = PriceFormatter.formatPrice(returnItem.price);
                }
                returnItem.priceSgstFormatted = PriceFormatter.formatPrice(returnItem.priceSgst);
            }
        } catch (Exception e) {
            YCrashManager.logHandledException(e);
        }
        return returnItem;
    }

    /**
     * Sets the fast delivery flag from the available delivery types, and the deal tab category from the zone id
     * of the first category or of a category on its path.
     */
    private static void setDealItemCategory(JsonObject item, ECDailyDealProduct dailyDailyDealProduct) {

        if (item == null || dailyDailyDealProduct == null) {
            return;
        }

        try {
            // The defaults are set first, so an early return or a caught exception leaves a
            // not-fast, default-category item unless an earlier step had already changed them.
            dailyDailyDealProduct.isFastDelivery = false;
            dailyDailyDealProduct.dealTabCategory = DailyDealItemCategory.CATEGORY_DEFAULT;

            JsonArray deliveryTypes = item.getAsJsonArray("available_delivery_type");
            if (deliveryTypes != null) {
                // Gson turns the array into Integer values, so contains can compare them with the
                // boxed DELIVERY_TYPE_FAST_DELIVERY. For [10, 30] the item is marked fast
                // delivery.
                Integer[] deliveryTypesArray = sGson.fromJson(deliveryTypes.toString(),
                        Integer[].class);
                List<Integer> deliveryTypesList = Arrays.asList(deliveryTypesArray);
                dailyDailyDealProduct.isFastDelivery = deliveryTypesList.contains(DELIVERY_TYPE_FAST_DELIVERY);
            }

            JsonArray categoriesList = item.getAsJsonArray("category");
            if (CollectionUtils.isEmpty(categoriesList)) {
                return;
            }

            // use the first category
            JsonObject firstCategoryObject = categoriesList.get(0).getAsJsonObject();
            if (firstCategoryObject == null) {
                return;
            }

            // The category is stored even when no tab category is found, so getCategory can still
            // return it.
            dailyDailyDealProduct.dealCategory = ECCategory.parseCategory(
                    firstCategoryObject.toString());

            if (dailyDailyDealProduct.dealCategory == null) {
                return;
            }

            // A first category at zone level decides the tab directly when its id is in one of the
            // lists. A zone id in no list, or a category at another level, falls through to the
            // path scan.
            if (CategoryLevel.valueOf(dailyDailyDealProduct.dealCategory.level) == CategoryLevel.ZONE) {

                if (ZONE_ID_FASHION_LIST.contains(Integer.valueOf(dailyDailyDealProduct.dealCategory.id))) {
                    dailyDailyDealProduct.dealTabCategory = DailyDealItemCategory.CATEGORY_FASHION;
                    return;
                } else if (ZONE_ID_3C_LIST.contains(Integer.valueOf(dailyDailyDealProduct.dealCategory.id))) {
                    dailyDailyDealProduct.dealTabCategory = DailyDealItemCategory.CATEGORY_3C;
                    return;

                } else if (ZONE_ID_LIFE_LIST.contains(Integer.valueOf(dailyDailyDealProduct.dealCategory.id))) {
                    dailyDailyDealProduct.dealTabCategory = DailyDealItemCategory.CATEGORY_LIFE;
                    return;
                }
            }

            JsonArray pathCategories = firstCategoryObject.getAsJsonArray("path");
            if (CollectionUtils.isEmpty(pathCategories)) {
                return;
            }

            // Path entries are scanned in order, and the first zone-level entry whose id is in a
            // list sets the tab and stops the scan. Zone entries with unknown ids are passed over.
            // An entry without "level" or "id" throws, which ends the scan with a logged
            // exception.
            for (int i = 0; i < CollectionUtils.size(pathCategories); i++) {
                final int PATH_CATEGORY_LEVEL =
                        pathCategories.get(i).getAsJsonObject().getAsJsonPrimitive("level").getAsInt();
                final int PATH_CATEGORY_ID =
                        pathCategories.get(i).getAsJsonObject().getAsJsonPrimitive("id").getAsInt();

                if (CategoryLevel.valueOf(PATH_CATEGORY_LEVEL) == CategoryLevel.ZONE) {

                    if (ZONE_ID_FASHION_LIST.contains(PATH_CATEGORY_ID)) {
                        dailyDailyDealProduct.dealTabCategory = DailyDealItemCategory.CATEGORY_FASHION;
                        return;
                    } else if (ZONE_ID_3C_LIST.contains(PATH_CATEGORY_ID)) {
                        dailyDailyDealProduct.dealTabCategory = DailyDealItemCategory.CATEGORY_3C;
                        return;
                    } else if (ZONE_ID_LIFE_LIST.contains(PATH_CATEGORY_ID)) {
                        dailyDailyDealProduct.dealTabCategory = DailyDealItemCategory.CATEGORY_LIFE;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            YCrashManager.logHandledException(e);
        }
    }

    public ArrayList<ECDailyDealProduct> getSubDealItemsArray() {
        return subDealItemsArray;
    }

    public DailyDealItemType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public String getImg_400() {
        return img_400;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces the product page link, e.g. with a click url
     */
    public void setUrl(String clickUrl) {
        this.url = clickUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceSuggest() {
        return priceSgst;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getImageURL() {
        return img_400;
    }

    public String getDiscountPriceText() {
        return discount_price_text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Takes the text between the first "=" and the next "&" in url, or to the end of url if no "&"
     * follows. For "item?p=123&q=1" the id is "123". A found id is cached in productId, and later
     * calls return it without reading url again. An empty or missing id gives null and is not
     * cached.
     */
    public String getProductId() {

        if (!TextUtils.isEmpty(productId)) {
            // if product Id is already extracted, return it
            return productId;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int equalPosition = url.indexOf("=");
        if (equalPosition < 0) {
            return null;
        }

        int anpersandPosition = url.indexOf("&", equalPosition);
        String extractedProductId;

        if (anpersandPosition >= 0) {
            extractedProductId = url.substring(equalPosition + 1, anpersandPosition);
        } else {
            extractedProductId = url.substring(equalPosition + 1);
        }

        /*
         * extractedProductId is empty when nothing follows the "=" (like "url=&")
         */
        productId = TextUtils.isEmpty(extractedProductId) ? null : extractedProductId;

        /*
         * return a copy of productId
         */
        return productId != null ? new String(productId) : null;
    }

    public int getQuantitySold() {
        return quantity_sold;
    }

    public boolean isNSM() {
        return todayDealType == 2;
    }

    public boolean isQTA() {
        return todayDealType == 5;
    }

    /**
     * True for an empty url, for a url containing "z=" or "gdqta", or for a deal whose type code
     * is 5, as tested by isQTA.
     */
    public boolean isNeedFilterOut() {
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        if (url.contains("z=") || url.contains("gdqta") || isQTA()) {
            return true;
        }

        return false;
    }

    public boolean isMIP() {
        // True when url contains "activity/onsale", regardless of the stored promotion type.
        return url.indexOf("activity/onsale") >= 0;
    }

    public DealPromotionType getPromotionType() {
        // MIP is checked first, so a url matching isMIP overrides a stored Normal or CategoryItem
        // ordinal. Any ordinal that matches none of the listed values gives NONE.
        if (promotion_type == DealPromotionType.MIP.ordinal() || isMIP()) {
            return DealPromotionType.MIP;
        } else if (promotion_type == DealPromotionType.Normal.ordinal()) {
            return DealPromotionType.Normal;
        } else if (promotion_type == DealPromotionType.CategoryItem.ordinal()) {
            return DealPromotionType.CategoryItem;
        } else {
            return DealPromotionType.NONE;
        }
    }

    public boolean isFastDelivery() {
        return isFastDelivery;
    }

    public boolean hasCampaign() {
        return hasCampaign;
    }

    public DailyDealItemCategory getItemTabCategory() {
        return dealTabCategory;
    }

    public ECCategory getCategory() {
        return dealCategory;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
