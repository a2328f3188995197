/*
 * Gson model of a product list response: a Result holding the total count, the products and the
 * promotion categories. Each MIPProduct carries id, name, images, spec list, prices, purchase
 * limit and videos. appendLegacyGiftsModel copies gift data from a legacy Product into two
 * MIPProduct lists, gifts and selectedGifts, and the later gift methods read only those lists.
 * Throughout, a product or spec counts as available when its purchaseLimit is above 0.
 * toLegacyProductModel maps a product the other way, into an ECProduct.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ECMIPProductList extends GsonDataModel {
    /**
     * May be null when the response has no result; the outer toString checks for that before
     * reading it.
     */
    public Result result;

    public static class Result{
        @SerializedName("product_count")
        public int totalCount;
        @SerializedName("product_list")
        public List<MIPProduct> products;
        @SerializedName("category_list")
        public List<PromotionCategory> categories;
    }

    /**
     * Holds one image at three widths; the WIDTH constants match the numbers in the serialized
     * keys, and toLegacyProductModel pairs the medium URL with WIDTH_MEDIUM.
     */
    public static class Image {
        public static final int WIDTH_SMALL = 80;
        public static final int WIDTH_MEDIUM = 400;
        public static final int WIDTH_LARGE = 1000;

        @SerializedName("img_80")
        public String small;
        @SerializedName("img_400")
        public String medium;
        @SerializedName("img_1000")
        public String large;
    }

    public static class Spec {
        public String id;
        public String name;
        @SerializedName("purchase_limit")
        public int purchaseLimit;
    }

    public static class MIPProduct implements ECSelectedPromotionProduct.ECPromotionProduct {
        private String id;
        private String name;
        private List<Image> images;
        @SerializedName("spec_name")
        private String specName;
        @SerializedName("spec_list")
        private List<Spec> specList;
        /**
         * Boxed, so it can stay null when the key is absent; toLegacyProductModel copies it
         * unchanged into extra.spec_id.
         */
        @SerializedName("spec_id")
        private Integer specId;
        @SerializedName("has_addon")
        private boolean hasAddon;
        @SerializedName("cash_price")
        private int currentPrice;
        @SerializedName("suggested_price")
        private int marketPrice;
        @SerializedName("purchase_limit")
        private int purchaseLimit;
        @SerializedName("videoGatewayMap")
        private List<VideoGateway> videoGatewayItems;

        // from legacy
        public List<MIPProduct> gifts;
        /**
         * Caps how many ids getVerifiedSelectedGifts may return; it is set only from
         * giftChoices.selectedMax in appendLegacyGiftsModel and is 0 until then.
         */
        private int maxSelectedGiftCount;
        public List<MIPProduct> selectedGifts;

        /**
         * A null product changes nothing, and each list is replaced only when its source items are
         * non-empty, so earlier gifts survive a later call without them. Each SubProduct becomes a
         * MIPProduct with only id, name, purchase limit and specs set; prices and images keep
         * their defaults.
         */
        public void appendLegacyGiftsModel(Product product){

            // gifts
            if(product != null){
                if(product.includedGifts != null && ArrayUtils.isNotEmpty(product.includedGifts.items)){
                    gifts = new ArrayList<>();
                    for(Product.SubProduct subProduct : product.includedGifts.items){
                        MIPProduct giftProduct = new MIPProduct();
                        giftProduct.id = subProduct.id;
                        giftProduct.name = subProduct.title;
                        giftProduct.purchaseLimit = subProduct.purchaseLimit;

                        if(subProduct.hasVariants()){
                            giftProduct.specList = new ArrayList<>();
                            for (Product.Variant variant : subProduct.variants){
                                // specName takes the first variant optionName that is non-empty,
                                // since an empty value is overwritten by a later variant; every
                                // variant still becomes a Spec.
                                if (TextUtils.isEmpty(giftProduct.specName))
                                    giftProduct.specName = variant.optionName;

                                Spec spec = new Spec();
                                spec.id = variant.optionId;
                                spec.name = variant.optionValue;
                                spec.purchaseLimit = variant.purchaseLimit;
                                giftProduct.specList.add(spec);
                            }
                        }

                        gifts.add(giftProduct);
                    }
                }
            }

            // selected gifts
            if(product != null){
                if(product.giftChoices != null && ArrayUtils.isNotEmpty(product.giftChoices.items)){
                    // This is the only place the selection cap is read from the legacy model.
                    maxSelectedGiftCount = product.giftChoices.selectedMax;
                    selectedGifts = new ArrayList<>();
                    for(Product.SubProduct subProduct : product.giftChoices.items){
                        MIPProduct giftProduct = new MIPProduct();
                        giftProduct.id = subProduct.id;
                        giftProduct.name = subProduct.title;
                        giftProduct.purchaseLimit = subProduct.purchaseLimit;

                        if(subProduct.hasVariants()){
                            giftProduct.specList = new ArrayList<>();
                            for (Product.Variant variant : subProduct.variants){
                                if (TextUtils.isEmpty(giftProduct.specName))
                                    giftProduct.specName = variant.optionName;

                                Spec spec = new Spec();
                                spec.id = variant.optionId;
                                spec.name = variant.optionValue;
                                spec.purchaseLimit = variant.purchaseLimit;
                                giftProduct.specList.add(spec);
                            }
                        }

                        selectedGifts.add(giftProduct);
                    }
                }
            }
        }

        /**
         * ecProduct is assigned before any field is filled, so an exception part-way is printed
         * and the partly built object is still returned; null comes back only if the constructor
         * itself throws.
         */
        public ECProduct toLegacyProductModel() {
            ECProduct ecProduct = null;
            try {
                ecProduct = new ECProduct();
                ecProduct.id = this.id;
                ecProduct.title = this.name;
                ecProduct.currentPrice = this.currentPrice;
                if (hasImages()) {
                    ecProduct.images = new ECImages();
                    ecProduct.images.image = new ArrayList<>();
                    // Only the first image is kept, at medium width (400).
                    ECImages.Image image = new ECImages.Image(this.images.get(0).medium,
                            Image.WIDTH_MEDIUM);
                    ecProduct.images.image.add(image);
                }
                ecProduct.extra = new ECProductExtra();
                if (hasSubSpec()) {
                    ecProduct.extra.spec = new ECProductExtra.Spec(null);
                    ecProduct.extra.spec.title = specName;
                    ecProduct.extra.spec.subProduct = new ArrayList<>();
                    for (int i = 0; i < specList.size(); i++) {
                        ECSubProductDetails subProduct = new ECSubProductDetails();
                        Spec spec = specList.get(i);
                        // Null spec entries are skipped; a sub-product is marked available when
                        // its purchase limit is above 0.
                        if (spec != null) {
                            subProduct.id = spec.id;
                            subProduct.title = spec.name;
                            subProduct.purchaseLimit = spec.purchaseLimit;
                            subProduct.isAvailable = subProduct.purchaseLimit > 0;
                            ecProduct.extra.spec.subProduct.add(subProduct);
                        }
                    }

                    // The type follows the first entry only: a null first entry gives NONE even
                    // when later entries exist, any other gives TEXT.
                    if (specList.isEmpty() || specList.get(0) == null) {
                        ecProduct.extra.spec_type = VariantType.NONE;
                    } else if (specList.get(0) != null) {
                        ecProduct.extra.spec_type = VariantType.TEXT;
                    }
                }
                // These two are set whether or not the product has specs.
                ecProduct.extra.spec_id = this.specId;
                ecProduct.extra.has_addon = this.hasAddon;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ecProduct;
        }

        public String getId() {
            return id;
        }

        /**
         * The stored name goes through StringUtils.fromHtml before it is returned, while toString
         * prints the stored value; a null name is returned as null.
         */
        public String getName() {
            if (this.name != null) {
                // The stored name is left as is; each call decodes it afresh.
                return StringUtils.fromHtml(this.name).toString();
            }
            return name;
        }

        public String getSpecName() {
            return specName;
        }

        /**
         * Gives the same value as getSpecName(), the spec title.
         */
        @Override
        public String getSpecCategory() {
            return specName;
        }

        public List<Spec> getSpecList() {
            return specList;
        }

        public Integer getSpecId() {
            return this.specId;
        }

        /**
         * Matches the Spec id string against the decimal form of specId, so 12 matches "12" but
         * not "012"; it assumes each Spec id is non-null. Returns "" when nothing matches or there
         * are no specs.
         */
        public String getSpecName(int specId) {
            if (ArrayUtils.isNotEmpty(specList)) {
                for (Spec spec : specList) {
                    if (spec.id.equals(String.valueOf(specId)))
                        return spec.name;
                }
            }
            return "";
        }

        public boolean isHasAddon() {
            return hasAddon;
        }

        public boolean hasSubSpec() {
            return ArrayUtils.isNotEmpty(specList);
        }

        public int getCurrentPrice() {
            return currentPrice;
        }

        public int getMarketPrice() {
            return marketPrice;
        }

        public List<Image> getImages() {
            return images;
        }

        public String getDefaultImageUrl() {
            if (hasImages())
                return images.get(0).medium;
            return null;
        }

        public boolean hasImages() {
            return ArrayUtils.isNotEmpty(images);
        }

        public boolean hasVideos() {
            return ArrayUtils.isNotEmpty(videoGatewayItems);
        }

        /**
         * With specs, the result is the sum of the spec limits and the product's own limit is
         * ignored; for example, specs with limits 2, 0 and 3 give 5.
         */
        public int getPurchaseLimit() {
            if (ArrayUtils.isNotEmpty(specList)) {
                int totalLimit = 0;
                for (Spec spec : specList) {
                    totalLimit += spec.purchaseLimit;
                }
                return totalLimit;
            }
            return this.purchaseLimit;
        }

        /**
         * Returns 0 when no spec id matches or there are no specs, even if the product has its own
         * limit.
         */
        public int getPurchaseLimit(int specId) {
            if (ArrayUtils.isNotEmpty(specList)) {
                for (Spec spec : specList) {
                    if (spec.id.equals(String.valueOf(specId)))
                        return spec.purchaseLimit;
                }
            }
            return 0;
        }

        public boolean hasGifts() {
            return ArrayUtils.isNotEmpty(gifts);
        }

        public boolean hasSelectedGifts() {
            return ArrayUtils.isNotEmpty(selectedGifts);
        }

        /**
         * Counts gifts whose purchaseLimit is above 0; for example, limits 1, 0 and -1 give 1.
         */
        public int getAvailableGiftsCount(){
            if(ArrayUtils.isEmpty(gifts)){
                return 0;
            }

            int availableCount = gifts.size();
            for(int i=0; i<gifts.size(); i++){
                MIPProduct productModel = gifts.get(i);
                if(productModel.purchaseLimit <= 0)
                    availableCount--;
            }
            return availableCount;
        }

        /**
         * Same count as getAvailableGiftsCount, applied to the selectable gifts.
         */
        public int getAvailableSelectedGiftsCount(){
            if(ArrayUtils.isEmpty(selectedGifts)){
                return 0;
            }

            int availableSelectedGiftsCount = selectedGifts.size();
            for(int i=0; i<selectedGifts.size(); i++){
                MIPProduct productModel = selectedGifts.get(i);
                if(productModel.purchaseLimit <= 0)
                    availableSelectedGiftsCount--;
            }
            return availableSelectedGiftsCount;
        }

        public VideoGateway getDefaultVideo() {
            if (hasVideos())
                return videoGatewayItems.get(0);
            return null;
        }

        /**
         * Maps each available gift id to its first spec id with a positive limit. Gifts without
         * specs or without any available spec get no entry, so the map may be empty. Selectable
         * gifts are processed second, so an id in both lists keeps the selectable gift's spec. Ids
         * go through Integer.valueOf, so they must be numeric strings. Returns null when both
         * lists are empty.
         */
        public HashMap<Integer, Integer> getGiftsDefaultSpecMap(){
            if(!hasGifts() && !hasSelectedGifts()){
                return null;
            }

            HashMap<Integer, Integer> defaultAvailableSpecMap = new HashMap<>();
            if(hasGifts()){
                for(MIPProduct productModel : gifts){
                    if(productModel.purchaseLimit <= 0){
                        continue;
                    }

                    if (productModel.specList != null && productModel.specList.size() > 0){
                        for(Spec specModel : productModel.specList){
                            if(specModel.purchaseLimit <= 0){
                                continue;
                            }

                            defaultAvailableSpecMap.put(Integer.valueOf(productModel.id), Integer.valueOf(specModel.id));
                            break;
                        }
                    }
                }
            }

            if(hasSelectedGifts()){
                for(MIPProduct productModel : selectedGifts){
                    if(productModel.purchaseLimit <= 0){
                        continue;
                    }

                    if (productModel.specList != null && productModel.specList.size() > 0){
                        for(Spec specModel : productModel.specList){
                            if(specModel.purchaseLimit <= 0){
                                continue;
                            }

                            defaultAvailableSpecMap.put(Integer.valueOf(productModel.id), Integer.valueOf(specModel.id));
                            break;
                        }
                    }
                }
            }

            return defaultAvailableSpecMap;
        }

        /**
         * Get choosing gifts from available selected gifts.
         * @param chosenGiftIds The specified gift IDs to verify.
         * @return Verified gift IDs, only contain available selected gifts; obey the max choosing gift count.
         */
        public List<Integer> getVerifiedSelectedGifts(List<Integer> chosenGiftIds){
            if(ArrayUtils.isEmpty(selectedGifts)){
                return null;
            }

            // A non-null list is changed in place and is the same list that is returned.
            if(chosenGiftIds == null){
                chosenGiftIds = new ArrayList<>();
            }

            // The count starts at the input size, so ids already passed in use up the cap. For
            // example, with a cap of 2, input [5] and available gifts 5, 7 and 9: 5 is skipped as
            // present, 7 is added and the count becomes 2, then 9 hits the cap, giving [5, 7].
            int chosenGiftsCount = chosenGiftIds.size();
            for(MIPProduct selectedGift : selectedGifts){
                if(selectedGift.purchaseLimit <=0 ||
                        chosenGiftIds.contains(Integer.valueOf(selectedGift.id))){
                    continue;
                }

                if(chosenGiftsCount >= maxSelectedGiftCount){
                    break;
                }else{
                    chosenGiftIds.add(Integer.valueOf(selectedGift.id));
                }

                chosenGiftsCount ++;
            }

            return chosenGiftIds;
        }

        /**
         * Returns null when there are no gifts, and an empty list when none has a purchase limit
         * above 0.
         */
        public List<Integer> getAvailableGifts(){
            if(ArrayUtils.isEmpty(gifts)){
                return null;
            }

            List<Integer> availableGiftIds = new ArrayList<>();
            for(int i=0; i<gifts.size(); i++){
                MIPProduct productModel = gifts.get(i);
                if(productModel.purchaseLimit > 0){
                    availableGiftIds.add(Integer.valueOf(gifts.get(i).id));
                }
            }
            return availableGiftIds;
        }

        /**
         * Prints the stored name, not the decoded one from getName.
         */
        @Override
        public String toString() {
            return "Product{" +
                    "id=" + id +
                    ", name=" + name +
                    ", currentPrice=" + currentPrice +
                    ", marketPrice=" + marketPrice +
                    ", purchaseLimit=" + purchaseLimit +
                    ", hasAddon=" + hasAddon +
                    '}';
        }
    }


    /**
     * Writes each product and then each category followed by a comma, in two bracketed runs; a
     * null result gives "product list[]category list[]".
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("product list[");
        if(this.result != null && this.result.products != null){
            for(MIPProduct productModel : this.result.products){
                result.append(productModel).append(",");
            }
        }
        result.append("]");

        result.append("category list[");
        if(this.result != null && this.result.categories != null){
            for(PromotionCategory category : this.result.categories){
                result.append(category).append(",");
            }
        }
        result.append("]");

        return result.toString();
    }
}
