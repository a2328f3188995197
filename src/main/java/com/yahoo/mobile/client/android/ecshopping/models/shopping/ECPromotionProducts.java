/*
 * Holds one page of promotion products read from JSON through Gson, with resultsTotal and
 * nextOffset for paging, and converts entries into the older ECProduct model. A product may carry
 * a tree of Variant options whose leaves hold per-delivery-type PurchaseLimit lists. Limits are
 * computed bottom-up: a leaf takes its best matching entry and a parent sums its children.
 * toLegacyProductModel rebuilds that tree as ECProductExtra.Spec nodes, two levels deep, with
 * availability derived from those limits. Static valueOf helpers go the other way, building sparse
 * models from selected products and MIP products.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ECPromotionProducts extends GsonDataModel {

    public int resultsTotal;
    public int nextOffset = -1;
    public enum ProductType {
        @SerializedName(value = "NORMAL")
        NORMAL, // 一般商品
        @SerializedName(value = "PCDIY")
        PCDIY, // 電腦 D.I.Y 商品
        @SerializedName(value = "NSM")
        NSM, // 滿額商品 (no standard model)
        @SerializedName(value = "BOOKSTORE")
        BOOKSTORE, // 線上書籍
        @SerializedName(value = "E_GIFT_CERT")
        E_GIFT_CERT, // 虛擬商品
        @SerializedName(value = "QTA")
        QTA // 量販箱
    }
    public enum VariantType {
        @SerializedName(value = "NONE")
        NONE,
        @SerializedName(value = "TEXT")
        TEXT,
        @SerializedName(value = "IMAGE")
        IMAGE,
        @SerializedName(value = "IMAGE_TEXT")
        IMAGE_TEXT
    }

    public enum ProductRating {
        @SerializedName(value = "NONE")
        NONE,
        @SerializedName(value = "GENERAL")
        GENERAL,
        @SerializedName(value = "PROTECTED")
        PROTECTED,
        @SerializedName(value = "PG")
        PG,
        @SerializedName(value = "PG15")
        PG15,
        @SerializedName(value = "RESTRICTED")
        RESTRICTED,
        @SerializedName(value = "GAME_GENERAL")
        GAME_GENERAL,
        @SerializedName(value = "GAME_PG12")
        GAME_PG12,
        @SerializedName(value = "GAME_PG15")
        GAME_PG15,
        @SerializedName(value = "GAME_RESTRICTED")
        GAME_RESTRICTED,
        @SerializedName(value = "ADULT")
        ADULT,
        @SerializedName(value = "GAME_PROTECTED")
        GAME_PROTECTED
    }

    public enum ProductAttribute {
        @SerializedName(value = "INCLUDED_GIFT")
        INCLUDED_GIFT, // 商品本身已附贈品
        @SerializedName(value = "GIFT_CHOICE")
        GIFT_CHOICE, // 贈品可選
        @SerializedName(value = "MEMBER_BOOTH")
        MEMBER_BOOTH
    }

    public static class Image extends GsonDataModel {
        public String url;
        public int width;
        public int height;
    }

    public static class ImageSet extends GsonDataModel {
        private static final int LISTING_QUALITY_DIMEN_WIDTH = 400;
        public List<Image> images;

        /**
         * Returns the widest image, and a tie keeps the earlier one. The search starts at width 0,
         * so a list of nulls, or of images all 0 or less wide, yields null.
         */
        public Image getHighestQualityImage() {
            if (images == null) return null;
            int maxWidth = 0;
            Image highestQualityImage = null;
            for (Image image : images) {
                if (image != null && image.width > maxWidth) {
                    highestQualityImage = image;
                    maxWidth = image.width;
                }
            }
            return highestQualityImage;
        }

        /**
         * Returns the first image in list order that is at least 400 wide, not the narrowest such
         * image. For example, widths 200, 800, 400 give the 800 image. Returns null when no image
         * reaches 400.
         */
        public Image getListingQualityImage() {
            if (images == null) return null;
            Image listingQualityImage = null;
            for (Image image : images) {
                if (image != null && image.width >= LISTING_QUALITY_DIMEN_WIDTH) {
                    listingQualityImage = image;
                    break;
                }
            }
            return listingQualityImage;
        }
    }

    public static class PurchaseLimit extends GsonDataModel {
        public ECPromotionDetail.DeliveryType deliveryType;
        public int limit;
        /**
         * Returns the largest limit among entries for the given delivery type. Types are compared
         * by identity, so a null type matches only entries whose type is null. For example, HOME
         * 3, HOME 5 and STORE 9 asked for HOME give 5. A null list, no match, or only negative
         * limits give 0.
         */
        static int getProperLimitFromList(List<PurchaseLimit> purchaseLimits, ECPromotionDetail.DeliveryType selectedDeliveryType) {
            int purchaseLimit = 0;
            if (purchaseLimits != null) {
                for (PurchaseLimit limit : purchaseLimits) {
                    if (limit == null || limit.deliveryType != selectedDeliveryType) {
                        continue;
                    }
                    if (limit.limit > purchaseLimit) {
                        purchaseLimit = limit.limit;
                    }
                }
            }
            return purchaseLimit;
        }
    }

    public static class Variant extends GsonDataModel {
        public List<ImageSet> imageSet;
        @SerializedName(value = "purchaseLimits", alternate = "purchaseLimit")
        public List<PurchaseLimit> purchaseLimits;
        public long optionId;
        public String optionName;
        public String optionValue; // 使用 selected 作為識別
        public List<Variant> subOptions;

        /**
         * True when the first image set and its images list exist. That list may still be empty,
         * and later sets are not checked.
         */
        boolean hasImage() {
            return !(imageSet == null || imageSet.isEmpty() || imageSet.get(0) == null || imageSet.get(0).images == null);
        }

        /**
         * A leaf reads its own purchaseLimits. A variant with sub-options ignores its own list and
         * sums its children recursively, at any depth. For example, children with limits 2 and 3
         * give 5.
         */
        public int getPurchaseLimit(ECPromotionDetail.DeliveryType deliveryType) {
            if (CollectionUtils.isEmpty(subOptions)) {
                return PurchaseLimit.getProperLimitFromList(purchaseLimits, deliveryType);
            } else {
                int totalLimit = 0;
                for (Variant subVariant : subOptions) {
                    totalLimit += subVariant.getPurchaseLimit(deliveryType);
                }
                return totalLimit;
            }
        }

        /**
         * Deep-copies images and sub-options, dropping null or empty image sets, null images and
         * null sub-options along the way. purchaseLimits is the same list object in both, so a
         * change to it shows in the copy and in the source.
         */
        public Variant copy() {
            Variant variant = new Variant();
            if (imageSet != null) {
                variant.imageSet = new ArrayList<>();
                for (ImageSet set : imageSet) {
                    if (set == null || set.images == null || set.images.isEmpty()) {
                        continue;
                    }
                    ImageSet setCopy = new ImageSet();
                    setCopy.images = new ArrayList<>();
                    for (Image image : set.images) {
                        if (image == null) {
                            continue;
                        }
                        Image imageCopy = new Image();
                        imageCopy.url = image.url;
                        imageCopy.width = image.width;
                        imageCopy.height = image.height;
                        setCopy.images.add(imageCopy);
                    }
                    variant.imageSet.add(setCopy);
                }
            }
            variant.purchaseLimits = purchaseLimits;
            variant.optionId = optionId;
            variant.optionName = optionName;
            variant.optionValue = optionValue;
            if (subOptions != null) {
                variant.subOptions = new ArrayList<>();
                for (Variant subVariant : subOptions) {
                    if (subVariant == null) {
                        continue;
                    }
                    variant.subOptions.add(subVariant.copy());
                }
            }
            return variant;
        }

        /**
         * Builds one Variant per selected product, in input order. A null or empty input gives an
         * empty list, never null.
         */
        public static List<Variant> valueOf(List<ECSelectedPromotionProduct> selectedPromotionProductList) {
            List<Variant> variantList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(selectedPromotionProductList)) {
                for (ECSelectedPromotionProduct item : selectedPromotionProductList) {
                    Variant variant = valueOf(item);
                    variantList.add(variant);
                }
            }
            return variantList;
        }

        /**
         * Sets only optionId and optionValue, from the chosen spec. Image sets, purchase limits,
         * optionName and subOptions stay null.
         */
        public static Variant valueOf(ECSelectedPromotionProduct selectProductBundle) {
            Variant variant = new Variant();
            int specId = selectProductBundle.getSelectedSpec();
            variant.optionId = specId;
            ECSelectedPromotionProduct.ECPromotionProduct promotionDetail = selectProductBundle.getProduct();
            variant.optionValue = promotionDetail.getSpecName(specId);
            return variant;
        }

        /**
         * Builds a one-level spec with one child per non-null selection, or returns null for a
         * null or empty list.
         */
        public static ECProductExtra.Spec convertListToSpec(List<ECSelectedPromotionProduct> selectedPromotionProductList) {
            if (CollectionUtils.isEmpty(selectedPromotionProductList)) {
                return null;
            }
            ECProductExtra.Spec rootSpec = new ECProductExtra.Spec();
            rootSpec.subProduct = new ArrayList<>();
            for (ECSelectedPromotionProduct selectedPromotionProduct : selectedPromotionProductList) {
                if (selectedPromotionProduct == null) {
                    continue;
                }
                ECSelectedPromotionProduct.ECPromotionProduct promotionDetail = selectedPromotionProduct.getProduct();
                // Assigned on every pass, so the root title ends up as the spec category of the
                // last non-null selection.
                rootSpec.title = promotionDetail.getSpecCategory();
                ECSubProductDetails subProductBundle = new ECSubProductDetails();
                int specId = selectedPromotionProduct.getSelectedSpec();
                subProductBundle.id = String.valueOf(specId);
                subProductBundle.title = promotionDetail.getSpecName(specId);
                int purchaseLimit = promotionDetail.getPurchaseLimit(specId);
                subProductBundle.purchaseLimit = purchaseLimit;
                // A child counts as available only when its limit for the selected spec is above
                // 0.
                subProductBundle.isAvailable = purchaseLimit > 0;
                subProductBundle.groupId = specId;
                rootSpec.subProduct.add(subProductBundle);
            }
            return rootSpec;
        }

        /**
         * Unlike the other overload, this always returns a spec, empty when variants is null. It
         * builds at most two levels: sub-options become children of a nested spec, but deeper
         * sub-options get no nodes of their own. Their limits still count through
         * getPurchaseLimit.
         */
        public static ECProductExtra.Spec convertListToSpec(List<Variant> variants, ECPromotionDetail.DeliveryType deliveryType) {
            ECProductExtra.Spec rootSpec = new ECProductExtra.Spec();
            rootSpec.subProduct = new ArrayList<>();
            if (variants != null) {
                for (int i = 0; i < variants.size(); i++) {
                    Variant variant = variants.get(i);
                    if (variant == null) {
                        continue;
                    }
                    // The title comes from index 0 only. A null first variant leaves the title
                    // null even when later variants have names.
                    if (i == 0) {
                        rootSpec.title = variant.optionName;
                    }
                    ECSubProductDetails subProductBundle = new ECSubProductDetails();
                    subProductBundle.id = String.valueOf(variant.optionId);
                    subProductBundle.title = variant.optionValue;
                    int purchaseLimit = variant.getPurchaseLimit(deliveryType);
                    subProductBundle.purchaseLimit = purchaseLimit;
                    subProductBundle.isAvailable = purchaseLimit > 0;
                    subProductBundle.groupId = (int) variant.optionId;
                    // Only images of the first image set are copied, each given a fixed width of
                    // 400 instead of its own size.
                    if (variant.hasImage()) {
                        subProductBundle.images = new ECImages();
                        subProductBundle.images.image = new ArrayList<>();
                        for (Image imageBundle : variant.imageSet.get(0).images) {
                            subProductBundle.images.image.add(new ECImages.Image(imageBundle.url, 400));
                        }
                    }
                    rootSpec.subProduct.add(subProductBundle);
                    // A non-null but empty subOptions list still creates a nested spec, with no
                    // children.
                    if (variant.subOptions == null) {
                        continue;
                    }
                    ECProductExtra.Spec subSpec = new ECProductExtra.Spec();
                    subSpec.subProduct = new ArrayList<>();
                    subProductBundle.spec = subSpec;
                    for (int j = 0; j < variant.subOptions.size(); j++) {
                        Variant subVariant = variant.subOptions.get(j);
                        if (subVariant == null) {
                            continue;
                        }
                        if (j == 0) {
                            subSpec.title = subVariant.optionName;
                        }
                        ECSubProductDetails subSubProductBundle = new ECSubProductDetails();
                        subSubProductBundle.id = String.valueOf(subVariant.optionId);
                        subSubProductBundle.title = subVariant.optionValue;
                        int subPurchaseLimit = subVariant.getPurchaseLimit(deliveryType);
                        subSubProductBundle.purchaseLimit = subPurchaseLimit;
                        subSubProductBundle.isAvailable = subPurchaseLimit > 0;
                        subSubProductBundle.groupId = (int) subVariant.optionId;
                        // Sub-level nodes share the parent's ECImages object rather than getting
                        // their own, so a change to it shows in all of them.
                        subSubProductBundle.images = subProductBundle.images;
                        subSpec.subProduct.add(subSubProductBundle);
                    }
                }
            }
            return rootSpec;
        }
    }

    public List<ECPromotionProduct> promotionProductBundles;

    public static class ECPromotionProduct extends GsonDataModel {
        public long id;
        public ProductRating rating;
        public ProductType type;
        public long leafCategoryId;
        public String title;
        public String description;
        public String url;
        public VariantType variantType;
        public List<Variant> variants;
        public List<ImageSet> imageSet; // 預設圖
        public String marketPrice; // 市價
        public String currentPrice; // 售價
        public String currency;
        public Date startTs; // 上架時間
        public Date endTs; // 下架時間
        public Date removedTs; // 刪除時間
        public List<PurchaseLimit> purchaseLimits;
        public List<ProductAttribute> attributes;
        public List<ECPromotionDetail.DeliveryType> availableDeliveryTypes;
        public String promotionText;

        /**
         * Follows the same rule as Variant.getPurchaseLimit. Without variants, the product-level
         * list decides. With variants, their totals are summed and the product's own list is
         * ignored.
         */
        public int getPurchaseLimit(ECPromotionDetail.DeliveryType deliveryType) {
            if (CollectionUtils.isEmpty(variants)) {
                return PurchaseLimit.getProperLimitFromList(purchaseLimits, deliveryType);
            } else {
                int totalLimit = 0;
                for (Variant variant : variants) {
                    totalLimit += variant.getPurchaseLimit(deliveryType);
                }
                return totalLimit;
            }
        }

        public boolean hasVariants() {
            return CollectionUtils.isNotEmpty(variants);
        }

        public boolean hasImageSpec() {
            return variantType == VariantType.IMAGE || variantType == VariantType.IMAGE_TEXT;
        }

        /**
         * Returns null when the price is unusable. Otherwise extra.spec is always set, built from
         * the variants for the given delivery type, and spec_type follows the first variant.
         */
        public ECProduct toLegacyProductModel(final ECPromotionDetail.DeliveryType deliveryType) {
            ECProduct product = new ECProduct();
            product.id = String.valueOf(id);
            product.title = title;
            // parse currentPrice; an unparsable price yields no product
            product.currentPrice = (int) NumberUtils.parseDecimalWithDefault(currentPrice, -1.0F);
            // A parsed negative value also rejects the product. The int cast drops any fraction of
            // the parsed value.
            if (product.currentPrice < 0) {
                return null;
            }
            // Only the first image of the first set is used, at a fixed width of 400.
            if (imageSet != null && !imageSet.isEmpty() && imageSet.get(0) != null && imageSet.get(0).images != null && !imageSet.get(0).images.isEmpty()) {
                final Image imageBundle = imageSet.get(0).images.get(0);
                product.images = new ECImages();
                product.images.image = new ArrayList<>();
                product.images.image.add(new ECImages.Image(imageBundle.url, 400));
            }
            product.extra = new ECProductExtra();
            product.extra.spec = Variant.convertListToSpec(variants, deliveryType);
            // The spec type depends on the first variant only. With null variants, spec_type keeps
            // its default value.
            if (variants == null) {
                return product;
            } else if (variants.isEmpty() || variants.get(0) == null) {
                // The VariantType named here is the package-level type, not the nested enum of the
                // same name in this class.
                product.extra.spec_type = com.yahoo.mobile.client.android.ecshopping.models.shopping.VariantType.NONE;
            } else {
                Variant firstVariant = variants.get(0);
                // If the first sub-option of the first variant is non-null, the type is IMAGE_TEXT
                // whatever the images. Otherwise the first variant's image set decides between
                // IMAGE and TEXT.
                if (firstVariant.subOptions == null || firstVariant.subOptions.isEmpty() || firstVariant.subOptions.get(0) == null) {
                    if (firstVariant.hasImage()) {
                        product.extra.spec_type = com.yahoo.mobile.client.android.ecshopping.models.shopping.VariantType.IMAGE;
                    } else {
                        product.extra.spec_type = com.yahoo.mobile.client.android.ecshopping.models.shopping.VariantType.TEXT;
                    }
                } else {
                    product.extra.spec_type = com.yahoo.mobile.client.android.ecshopping.models.shopping.VariantType.IMAGE_TEXT;
                }
            }
            return product;
        }

        /**
         * Either gift attribute makes this true. MEMBER_BOOTH alone does not.
         */
        public boolean hasGift() {
            return CollectionUtils.isNotEmpty(attributes) && (attributes.contains(ProductAttribute.GIFT_CHOICE) || attributes.contains(ProductAttribute.INCLUDED_GIFT));
        }

        /**
         * A null input gives an empty product rather than null. Only title, currentPrice and one
         * default image URL are copied, so id stays 0. The image width also stays 0, so
         * getHighestQualityImage and getListingQualityImage both return null for this product.
         */
        public static ECPromotionProduct valueOf(ECMIPProductList.MIPProduct mipProduct) {
            ECPromotionProduct promotionProduct = new ECPromotionProduct();
            if (mipProduct == null) {
                return promotionProduct;
            }
            promotionProduct.title = mipProduct.getName();
            promotionProduct.currentPrice = String.valueOf(mipProduct.getCurrentPrice());
            // When the source has no images, imageSet stays null.
            if (!CollectionUtils.isNotEmpty(mipProduct.getImages())) {
                return promotionProduct;
            }
            ECPromotionProducts.Image image = new ECPromotionProducts.Image();
            image.url = mipProduct.getDefaultImageUrl();
            List<ECPromotionProducts.Image> imageList = new ArrayList<>();
            imageList.add(image);
            ECPromotionProducts.ImageSet set = new ECPromotionProducts.ImageSet();
            set.images = imageList;
            List<ECPromotionProducts.ImageSet> setList = new ArrayList<>();
            setList.add(set);
            promotionProduct.imageSet = setList;
            return promotionProduct;
        }
    }
}
