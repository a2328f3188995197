/*
 * Turns one of five product models (ECProduct, ESProductItem, ItemPageProduct, PromotionProduct
 * with its included products, or Product) into one configuration for a spec chooser UI. The
 * configuration holds title, price, image and shipping hint plus a tree of clusters, groups and
 * items. The top-level groups built here carry a dimension number: 0 for the root product spec, 1
 * for its sub spec, 2 for shipping, 3 for optional multiple-choice gifts and 4 for included gifts.
 * Each Builder constructor creates the config and fills it from its model, and the private helpers
 * set the shared availability flags on that same config as items are made. Chained setters then
 * adjust flags, button mode and preselection on that instance, and build() hands it out.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductExtra;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECSubProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PurchaseLimit;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductSpecs;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipmentHint;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpec;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSubProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Only the nested Builder writes these private fields, and callers get read-only access through
 * the getters below.
 */
public class SpecChooserConfig {
    /**
     * The field below defaults to SIMPLE_CONFIRM, and only Builder.setActionButtonMode changes it.
     */
    public enum ActionButtonMode {
        NONE_BUTTON,
        SIMPLE_CONFIRM,
        PURCHASE_MODE
    }

    /**
     * Stays null unless a constructor finds included gifts. The combo-pack paths always set an
     * empty list first, so callers must handle both null and empty. In combo mode every gift is
     * merged into the first group, so this list holds at most one group there.
     */
    private List<SpecGroupUiModel> giftSpecGroups;
    /**
     * Holds one multiple-choice group per product, or one per sub product in combo mode, for each
     * product that has gift choices. It is null when none are found outside combo mode, and may be
     * empty in combo mode.
     */
    private List<MultipleChoiceSpecGroupUiModel> optionalGiftSpecGroups;
    /**
     * Holds one cluster for a plain product, or one per included product in combo mode. It is null
     * when the product has no specs and is not a combo pack.
     */
    private List<SpecClusterUiModel> productSpecClusters;
    /**
     * The shipping group uses dimension 2. It is filled only by the ECProduct, ItemPageProduct and
     * Product constructors when they have shipments or delivery types.
     */
    private SpecGroupUiModel shippingSpecGroup;
    /**
     * Checkout and shipping start enabled. Replenish notify, both gift kinds and combo pack start
     * disabled until a setter or a combo-pack constructor path changes them.
     */
    private boolean isCheckout = true;
    private boolean isShippingEnabled = true;
    private boolean isReplenishNotifyEnabled = false;
    private boolean isOptionalGiftEnabled = false;
    private boolean isGiftEnabled = false;
    private boolean isComboPack = false;
    /**
     * These flags are only ever raised, never cleared. Any unavailable item at root or sub level
     * raises hasUnavailable. Only root items, or store spec rows with stock, raise hasAvailable.
     * Example: root A is available with sub items X (available) and Y (unavailable); A raises
     * hasAvailable and Y raises hasUnavailable, so both are true.
     */
    private boolean hasUnavailableProductSpecItem = false;
    private boolean hasAvailableProductSpecItem = false;
    private String productDefaultImage;
    /**
     * This is a formatted price string. It is "" when an ECProduct price is not above zero, or
     * when an ItemPageProduct or PromotionProduct price is null.
     */
    private String productPrice;
    private String productShippingHint;
    private String productTitle;
    /**
     * Filled from ECProduct when it reports a preselected id, and overwritten by
     * setPreselectedProductSpecId whenever that setter is called.
     */
    private String preselectedProductSpecId;
    /**
     * Stays null unless an ECProduct carries extra.spec_id.
     */
    private Integer mipSpecId;
    private ActionButtonMode actionButtonMode = ActionButtonMode.SIMPLE_CONFIRM;
    /**
     * Set only for combo packs, as a section titled with the combo-product string resource.
     */
    private SpecSectionUiModel productSpecSection;

    public ActionButtonMode getActionButtonMode() {
        return actionButtonMode;
    }

    @Nullable
    public List<SpecGroupUiModel> getGiftSpecGroups() {
        return giftSpecGroups;
    }

    public Integer getMipSpecId() {
        return mipSpecId;
    }

    @Nullable
    public List<MultipleChoiceSpecGroupUiModel> getOptionalGiftSpecGroups() {
        return optionalGiftSpecGroups;
    }

    @Nullable
    public String getPreselectedProductSpecId() {
        return preselectedProductSpecId;
    }

    public String getProductDefaultImage() {
        return productDefaultImage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    @Nullable
    public String getProductShippingHint() {
        return productShippingHint;
    }

    @Nullable
    public List<SpecClusterUiModel> getProductSpecClusters() {
        return productSpecClusters;
    }

    @Nullable
    public SpecSectionUiModel getProductSpecSection() {
        return productSpecSection;
    }

    public String getProductTitle() {
        return productTitle;
    }

    @Nullable
    public SpecGroupUiModel getShippingSpecGroup() {
        return shippingSpecGroup;
    }

    public boolean hasAvailableProductSpecItem() {
        return hasAvailableProductSpecItem;
    }

    public boolean hasUnavailableProductSpecItem() {
        return hasUnavailableProductSpecItem;
    }

    public boolean isCheckout() {
        return isCheckout;
    }

    public boolean isComboPack() {
        return isComboPack;
    }

    public boolean isGiftEnabled() {
        return isGiftEnabled;
    }

    public boolean isOptionalGiftEnabled() {
        return isOptionalGiftEnabled;
    }

    public boolean isReplenishNotifyEnabled() {
        return isReplenishNotifyEnabled;
    }

    public boolean isShippingEnabled() {
        return isShippingEnabled;
    }

    /**
     * Each constructor creates and fills its own config. The setters change that same object, and
     * build() returns it without copying. Calling a setter after build() therefore also changes
     * the config already returned.
     */
    public static class Builder {
        /**
         * Stays null when the ESProductItem constructor finds no product.
         */
        private SpecChooserConfig config;

        /**
         * Builds from an ECProduct. The spec, shipping, optional-gift and gift sections are each
         * created only when the product reports data for them, and each is left null otherwise.
         */
        public Builder(@NonNull ECProduct product) {
            config = new SpecChooserConfig();
            config.productTitle = product.getName();
            // A price of zero or below yields "" instead of a formatted price. For example, a
            // currentPrice of 0 shows no price.
            config.productPrice =
                product.currentPrice > 0 ? StringUtils.getPrice(product.currentPrice) : "";
            config.productDefaultImage = product.getDefaultImageUrl();

            // Builds a single cluster with one root group. Each root item can carry its own sub
            // group, so the tree is two levels deep at most.
            if (product.hasSpec()) {
                config.productSpecClusters = new ArrayList<>();
                SpecClusterUiModel clusterUiModel = new SpecClusterUiModel();
                SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
                specGroupUiModel.dimension = 0;
                specGroupUiModel.groupTitle = product.extra.spec.title;
                for (ECSubProductDetails subProductDetails : product.extra.spec.subProduct) {
                    SpecItemUiModel specItemUiModel = new SpecItemUiModel(
                        product.id, specGroupUiModel.dimension, subProductDetails);
                    // The root item's own availability picks which flag to raise, so one available
                    // and one unavailable root item set both flags.
                    if (specItemUiModel.isAvailable) {
                        config.hasAvailableProductSpecItem = true;
                    } else {
                        config.hasUnavailableProductSpecItem = true;
                    }
                    // The sub group belongs only to this root item. Sibling root items each get
                    // their own sub group, even when the option names are the same.
                    if (subProductDetails.hasSpec()) {
                        specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                        specItemUiModel.subSpecGroup.dimension = 1;
                        specItemUiModel.subSpecGroup.groupTitle = subProductDetails.spec.title;
                        for (ECSubProductDetails supSubProductDetails :
                            subProductDetails.spec.subProduct) {
                            SpecItemUiModel supSpecItem = new SpecItemUiModel(
                                product.id, specItemUiModel.subSpecGroup.dimension,
                                supSubProductDetails);
                            // Links the sub item to its root item's id, so a sub selection can be
                            // traced to the root item that owns it.
                            supSpecItem.parentSpecId = subProductDetails.id;
                            specItemUiModel.subSpecGroup.specItems.add(supSpecItem);
                            // An unavailable sub item raises only the unavailable flag. An
                            // available sub item leaves hasAvailableProductSpecItem unchanged.
                            if (!supSpecItem.isAvailable) {
                                config.hasUnavailableProductSpecItem = true;
                            }
                        }
                    }
                    specGroupUiModel.specItems.add(specItemUiModel);
                }
                clusterUiModel.specGroups.add(specGroupUiModel);
                config.productSpecClusters.add(clusterUiModel);
            }

            // Shipping items are built straight from each shipping entry. They get no dimension
            // argument, unlike spec items.
            if (product.hasShipment()) {
                config.shippingSpecGroup = new SpecGroupUiModel();
                config.shippingSpecGroup.dimension = 2;
                config.shippingSpecGroup.groupTitle =
                    getString(R.string.shp_spec_chooser_shipping_title);
                // Walks the list backwards, so items appear in reverse order. For example,
                // shippings [A, B, C] become items C, B, A.
                for (int i = product.shippings.size() - 1; i >= 0; i--) {
                    config.shippingSpecGroup.specItems
                        .add(new SpecItemUiModel(product.id, product.shippings.get(i)));
                }
            }

            // The same max value fills the group title's format argument and maxCheckedItem, so
            // the title and the check limit always agree.
            if (product.hasAvailableSelectedGift()) {
                config.optionalGiftSpecGroups = new ArrayList<>();
                MultipleChoiceSpecGroupUiModel groupUiModel =
                    new MultipleChoiceSpecGroupUiModel();
                groupUiModel.dimension = 3;
                groupUiModel.groupTitle = getString(R.string.shp_spec_chooser_selected_gift_title,
                    product.extra.selectedGiftList.max);
                groupUiModel.maxCheckedItem = product.extra.selectedGiftList.max;
                for (ECSubProductDetails subProductDetails :
                    product.extra.selectedGiftList.subProduct) {
                    // A gift needs to be available and have a purchase limit above zero. A gift
                    // with limit 0 is left out even if it is marked available.
                    if (subProductDetails.isAvailable && subProductDetails.purchaseLimit > 0) {
                        groupUiModel.specItems
                            .add(generateGiftSpecItem(product.id, groupUiModel.dimension,
                                subProductDetails));
                    }
                }
                config.optionalGiftSpecGroups.add(groupUiModel);
            }
            // Included gifts go in a single dimension-4 group, filtered the same way as the
            // optional gifts above.
            if (product.hasAvailableGift()) {
                config.giftSpecGroups = new ArrayList<>();
                SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
                specGroupUiModel.dimension = 4;
                specGroupUiModel.groupTitle = getString(R.string.shp_spec_chooser_gift_title);
                for (ECSubProductDetails subProductDetails : product.extra.giftList.subProduct) {
                    if (subProductDetails.isAvailable && subProductDetails.purchaseLimit > 0) {
                        specGroupUiModel.specItems.add(
                            generateGiftSpecItem(product.id, specGroupUiModel.dimension,
                                subProductDetails));
                    }
                }
                config.giftSpecGroups.add(specGroupUiModel);
            }

            if (product.hasPreselectedSpecId()) {
                config.preselectedProductSpecId = product.getPreselectedSpecId();
            }

            // Both the extra object and spec_id are checked before use, because either may be
            // missing on a product.
            if (product.extra != null && product.extra.spec_id != null) {
                config.mipSpecId = product.extra.spec_id;
            }
        }

        /**
         * Builds from a store product item, filling only title, price, image, specs and shipping
         * hint. Shipping items and gift groups are never built here.
         */
        public Builder(@NonNull ESProductItem productItem) {
            // Without a product no config is created, so build() returns null for this builder.
            if (productItem.product == null) {
                return;
            }

            config = new SpecChooserConfig();
            config.productTitle = productItem.product.productName;
            // The promotion price replaces the regular price whenever the item reports one.
            if (productItem.hadPromotionPrice()) {
                config.productPrice =
                    StringUtils.getPrice(productItem.product.getAbsolutePromotionPrice());
            } else {
                config.productPrice = StringUtils.getPrice(productItem.product.price);
            }
            config.productDefaultImage = productItem.product.getLargeMainImage();

            // Both checks are needed because generateProductSpecGroup reads specDimensions.get(0)
            // and each spec's dimension list.
            if (productItem.product.hasSpec() &&
                productItem.product.hasSpecDimensions()) {
                config.productSpecClusters = new ArrayList<>();
                SpecClusterUiModel specClusterUiModel = generateProductSpecCluster(productItem.product);
                config.productSpecClusters.add(specClusterUiModel);
            }

            // The hint is built from the sale type and its info. When that yields null,
            // productShippingHint stays null.
            ItemPageShipmentHint shipmentHint =
                ItemPageShipmentHint.fromStore(productItem.product.saleType, productItem.product.saleTypeInfo);
            if (shipmentHint != null) {
                config.productShippingHint =
                    shipmentHint.getDeliveryHintString(ECShoppingApplication.getContext());
            }
        }

        /**
         * Builds from an item-page product. When the product is a combo pack, the spec and gift
         * lists built first are replaced by per-sub-product lists.
         */
        public Builder(@NonNull ItemPageProduct product) {
            config = new SpecChooserConfig();

            config.productTitle = product.title;
            // A non-null flash-sale price wins, then currentPrice, then "". For example, flash
            // sale "99" with current "120" shows "99", and no flash sale with a null current price
            // shows "".
            config.productPrice = product.flashSaleProduct != null && product.flashSaleProduct.currentPrice != null
                    ? product.flashSaleProduct.currentPrice : product.currentPrice == null
                        ? "" : product.currentPrice;
            config.productDefaultImage = product.getDefaultImageUrl();

            if (product.hasSpec()) {
                config.productSpecClusters = new ArrayList<>();
                // The root group uses the default title style, unlike combo sub products, which
                // use the hint-title style.
                config.productSpecClusters.add(generateProductSpecCluster(product.id, product.spec));
            }

            if (product.hasShipment()) {
                config.shippingSpecGroup = new SpecGroupUiModel();
                config.shippingSpecGroup.dimension = 2;
                config.shippingSpecGroup.groupTitle =
                    getString(R.string.shp_spec_chooser_shipping_title);
                // Shipments are added in reverse, matching the ECProduct and Product constructors.
                for (int i = product.shipment.shipments.size() - 1; i >= 0; i--) {
                    config.shippingSpecGroup.specItems.add(
                        new SpecItemUiModel(product.id, product.shipment.shipments.get(i)));
                }
            }

            if (product.hasAvailableOptionalGift()) {
                config.optionalGiftSpecGroups = new ArrayList<>();
                config.optionalGiftSpecGroups.add(
                    generateOptionalGiftSpecGroup(product.id, product.optionalGift));
            }
            if (product.hasAvailableGift()) {
                config.giftSpecGroups = new ArrayList<>();
                config.giftSpecGroups.add(generateGiftSpecGroup(product.id, product.gift));
            }
            // Runs after the single-product sections, so its new lists replace whatever was built
            // above from the product's own spec and gifts. The shipping group and the hint below
            // are kept.
            if (product.isComboPack()) {
                config.isComboPack = true;
                config.productSpecSection = new SpecSectionUiModel(
                        ECShoppingApplication
                                .getContext()
                                .getString(
                                        R.string.shp_spec_chooser_combo_product));
                config.productSpecClusters = new ArrayList<>();
                config.optionalGiftSpecGroups = new ArrayList<>();
                config.giftSpecGroups = new ArrayList<>();
                // Each sub product adds one preview cluster, and one optional-gift group when it
                // has choices. Gifts go in a single shared group.
                for (ItemPageSubProduct subProduct : product.subProducts) {
                    config.productSpecClusters.add(generateProductSpecCluster(subProduct));
                    if (subProduct.hasAvailableOptionalGift()) {
                        config.optionalGiftSpecGroups.add(
                                generateOptionalGiftSpecGroup(subProduct.id, subProduct.optionalGift));
                    }
                    if (subProduct.hasAvailableGift()) {
                        // The first sub product with gifts creates the group, and its id becomes
                        // the productId of that group's items.
                        if (config.giftSpecGroups.isEmpty()) {
                            config.giftSpecGroups.add(
                                    generateGiftSpecGroup(subProduct.id, subProduct.gift));
                        } else {
                            // Gifts of further sub products are merged into the first gift group
                            for (ItemPageVariant variant : subProduct.gift.gifts) {
                                // Applies the same availability and purchase-limit filter that
                                // generateGiftSpecGroup uses for the first group.
                                if (!variant.isAvailable || variant.purchaseLimit <= 0) {
                                    continue;
                                }
                                // The literal 4 matches the dimension that generateGiftSpecGroup
                                // gives the group, and each merged item keeps its own sub
                                // product's id.
                                config.giftSpecGroups.get(0).specItems.add(
                                        generateGiftSpecItem(subProduct.id,
                                                4, variant));
                            }
                        }
                    }
                }
            }

            // The hint needs both a shipment and a hint object. When either is missing,
            // productShippingHint stays null.
            if (product.shipment != null && product.shipment.hint != null) {
                config.productShippingHint =
                    product.shipment.hint.getDeliveryHintString(ECShoppingApplication.getContext());
            }
        }

        /**
         * Builds from a promotion product. Purchase limits and gift eligibility are judged against
         * the given deliveryType, and includedProducts matters only for combo packs.
         */
        public Builder(@NonNull PromotionProduct product,
                       @Nullable List<PromotionProduct> includedProducts,
                       @NonNull DeliveryType deliveryType) {
            config = new SpecChooserConfig();

            config.productTitle = product.title;
            config.productPrice = product.currentPrice == null ? "" : product.currentPrice;
            config.productDefaultImage = product.getDefaultImageUrl();

            // A combo-pack type with a null or empty includedProducts list falls through to the
            // single-product path below.
            if (product.type == ProductType.COMBO_PACK
                    && includedProducts != null
                    && !includedProducts.isEmpty()) {
                config.isComboPack = true;
                config.productSpecSection = new SpecSectionUiModel(
                        ECShoppingApplication
                                .getContext()
                                .getString(
                                        R.string.shp_spec_chooser_combo_product));
                config.productSpecClusters = new ArrayList<>();
                config.optionalGiftSpecGroups = new ArrayList<>();
                config.giftSpecGroups = new ArrayList<>();
                // Each included product becomes a preview cluster titled with its name and
                // quantity.
                for (PromotionProduct promotionProduct : includedProducts) {
                    config.productSpecClusters.add(
                            generateProductSpecCluster(promotionProduct, deliveryType));
                    // Optional gifts are never merged, so every eligible included product adds its
                    // own multiple-choice group with its own check limit.
                    if (promotionProduct.hasAvailableGiftChoices(deliveryType)) {
                        config.optionalGiftSpecGroups.add(
                                generateOptionalGiftSpecGroup(
                                        String.valueOf(promotionProduct.id),
                                        promotionProduct,
                                        deliveryType));
                    }
                    if (promotionProduct.hasAvailableIncludedGifts(deliveryType)) {
                        // The first eligible included product creates the gift group through
                        // generateGiftSpecGroup, which adds every gift without a limit check.
                        if (config.giftSpecGroups.isEmpty()) {
                            config.giftSpecGroups.add(
                                    generateGiftSpecGroup(
                                            String.valueOf(promotionProduct.id),
                                            promotionProduct,
                                            deliveryType));
                        } else {
                            for (PromotionProduct.SubProduct gift : promotionProduct.includedGifts.items) {
                                // Later products' gifts are merged only when their purchase limit
                                // for deliveryType is above zero.
                                if (gift.getPurchaseLimit(deliveryType) > 0) {
                                    config.giftSpecGroups.get(0).specItems.add(
                                            generateGiftSpecItem(
                                                    String.valueOf(promotionProduct.id),
                                                    4,
                                                    gift,
                                                    deliveryType));
                                }
                            }
                        }
                    }
                }
            } else {
                // The variant cluster is built regardless of deliveries, so specs appear even when
                // no delivery has stock.
                if (product.hasVariants()) {
                    config.productSpecClusters = new ArrayList<>();
                    config.productSpecClusters.add(
                            generateProductSpecCluster(
                                    String.valueOf(
                                            product.id),
                                    product.variants,
                                    deliveryType));
                }
                // Gift groups are built only when at least one available delivery has a positive
                // limit. What they contain depends on the deliveryType argument, not on the
                // delivery being looped over, so each qualifying pass rebuilds the same groups.
                if (product.hasAvailableDeliveries()) {
                    for (PurchaseLimit purchaseLimit : product.availableDeliveries) {
                        if (purchaseLimit.limit > 0) {
                            if (product.hasAvailableGiftChoices(deliveryType)) {
                                config.optionalGiftSpecGroups = new ArrayList<>();
                                config.optionalGiftSpecGroups.add(
                                        generateOptionalGiftSpecGroup(
                                                String.valueOf(
                                                        product.id),
                                                product,
                                                deliveryType));
                            }
                            if (product.hasAvailableIncludedGifts(deliveryType)) {
                                config.giftSpecGroups = new ArrayList<>();
                                config.giftSpecGroups.add(
                                        generateGiftSpecGroup(
                                                String.valueOf(
                                                        product.id),
                                                product,
                                                deliveryType));
                            }
                        }
                    }
                }
            }
        }

        /**
         * Builds from a Product, following the same steps as the ECProduct constructor but reading
         * variants, delivery types and gift lists.
         */
        public Builder(@NonNull Product product) {
            config = new SpecChooserConfig();

            config.productTitle = product.title;
            // Unlike the ECProduct constructor, this does not turn a zero price into "". Whatever
            // StringUtils.getPrice returns is shown.
            config.productPrice = StringUtils.getPrice(product.currentPrice);
            config.productDefaultImage = product.getDefaultImageUrl();

            if (product.hasVariants()) {
                config.productSpecClusters = new ArrayList<>();
                SpecClusterUiModel clusterUiModel = new SpecClusterUiModel();
                SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
                specGroupUiModel.dimension = 0;
                // The group title comes from the first variant's option name, so hasVariants must
                // ensure the list is not empty.
                specGroupUiModel.groupTitle = product.variants.get(0).optionName;
                for (Product.Variant variant : product.variants) {
                    SpecItemUiModel specItemUiModel = new SpecItemUiModel(
                            product.id, specGroupUiModel.dimension, variant);
                    if (specItemUiModel.isAvailable) {
                        config.hasAvailableProductSpecItem = true;
                    } else {
                        config.hasUnavailableProductSpecItem = true;
                    }
                    if (variant.hasSubOptions()) {
                        specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                        specItemUiModel.subSpecGroup.dimension = 1;
                        // The sub group title comes from the first sub option, in the same way as
                        // the root title.
                        specItemUiModel.subSpecGroup.groupTitle =
                            variant.subOptions.get(0).optionName;
                        for (Product.Variant supVariant : variant.subOptions) {
                            SpecItemUiModel supSpecItem = new SpecItemUiModel(
                                    product.id, specItemUiModel.subSpecGroup.dimension, supVariant);
                            // optionId is assigned as is here, while the PromotionProduct path
                            // converts it with String.valueOf.
                            supSpecItem.parentSpecId = variant.optionId;
                            specItemUiModel.subSpecGroup.specItems.add(supSpecItem);
                            if (!supSpecItem.isAvailable) {
                                config.hasUnavailableProductSpecItem = true;
                            }
                        }
                    }
                    specGroupUiModel.specItems.add(specItemUiModel);
                }
                clusterUiModel.specGroups.add(specGroupUiModel);
                config.productSpecClusters.add(clusterUiModel);
            }

            if (product.hasDeliveryTypes()) {
                config.shippingSpecGroup = new SpecGroupUiModel();
                config.shippingSpecGroup.dimension = 2;
                config.shippingSpecGroup.groupTitle =
                    getString(R.string.shp_spec_chooser_shipping_title);
                // Delivery types are added in reverse order. For example, [HOME, STORE] becomes
                // items STORE, HOME.
                for (int i = product.availableDeliveryTypes.size() - 1; i >= 0; i--) {
                    config.shippingSpecGroup.specItems.add(new SpecItemUiModel(
                            product.id, product.availableDeliveryTypes.get(i)));
                }
            }

            if (product.hasAvailableGiftChoices()) {
                config.optionalGiftSpecGroups = new ArrayList<>();
                MultipleChoiceSpecGroupUiModel groupUiModel =
                    new MultipleChoiceSpecGroupUiModel();
                groupUiModel.dimension = 3;
                groupUiModel.groupTitle = getString(R.string.shp_spec_chooser_selected_gift_title,
                    product.giftChoices.selectedMax);
                groupUiModel.maxCheckedItem = product.giftChoices.selectedMax;
                for (Product.SubProduct subProduct : product.giftChoices.items) {
                    // Gift choices are filtered only by isAvailable(). There is no purchase-limit
                    // check at this level, although generateGiftSpecItem still drops variants
                    // whose limit is not above zero.
                    if (subProduct.isAvailable()) {
                        groupUiModel.specItems
                            .add(generateGiftSpecItem(product.id, groupUiModel.dimension,
                                subProduct));
                    }
                }
                config.optionalGiftSpecGroups.add(groupUiModel);
            }
            if (product.hasIncludedGifts()) {
                config.giftSpecGroups = new ArrayList<>();
                SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
                specGroupUiModel.dimension = 4;
                specGroupUiModel.groupTitle = getString(R.string.shp_spec_chooser_gift_title);
                for (Product.SubProduct subProduct : product.includedGifts.items) {
                    if (subProduct.isAvailable()) {
                        specGroupUiModel.specItems.add(
                            generateGiftSpecItem(product.id, specGroupUiModel.dimension,
                                subProduct));
                    }
                }
                config.giftSpecGroups.add(specGroupUiModel);
            }

            // The hint is derived from the whole product. A null result leaves productShippingHint
            // null.
            ItemPageShipmentHint shipmentHint = ItemPageShipmentHint.from(product);
            if (shipmentHint != null) {
                config.productShippingHint =
                    shipmentHint.getDeliveryHintString(ECShoppingApplication.getContext());
            }
        }

        /**
         * Wraps one store spec group in a plain cluster, passing the spec rows and dimension
         * definitions from the product details.
         */
        private SpecClusterUiModel generateProductSpecCluster(@NonNull ESProductDetails productDetails) {
            SpecClusterUiModel clusterUiModel = new SpecClusterUiModel();
            clusterUiModel.specGroups.add(generateProductSpecGroup(
                    productDetails.productId,
                    productDetails.specs.spec,
                    productDetails.specDimensions.specDimension));
            return clusterUiModel;
        }

        /**
         * Builds a preview cluster for one combo sub product. It has a title, an image and a
         * subtitle made of the quantity label, a space and the quantity. For example, quantity 2
         * gives the label followed by " 2".
         */
        private SpecClusterUiModel generateProductSpecCluster(
            ItemPageSubProduct product) {
            ProductPreviewSpecClusterUiModel clusterUiModel =
                new ProductPreviewSpecClusterUiModel();
            clusterUiModel.clusterTitle = product.title;
            clusterUiModel.clusterSubTitle =
                    getString(R.string.shp_quantity) + " " + product.quantity;
            clusterUiModel.clusterImageUrl = product.imageUrl;
            // Sub products without specs still get a cluster, just with no groups, so every sub
            // product is listed.
            if (product.hasSpec()) {
                clusterUiModel.specGroups.add(generateProductSpecGroup(
                    product.id, product.spec,
                    R.style.Widget_ECShoppingStyle_Text_BottomSheetHintTitle));
            }
            return clusterUiModel;
        }

        /**
         * Builds the same preview cluster for an included promotion product. The quantity is read
         * from purchaseConstraint, which this method expects to be non-null.
         */
        private SpecClusterUiModel generateProductSpecCluster(PromotionProduct promotionProduct,
                                                              final DeliveryType deliveryType) {
            ProductPreviewSpecClusterUiModel clusterUiModel =
                new ProductPreviewSpecClusterUiModel();
            clusterUiModel.clusterTitle = promotionProduct.title;
            clusterUiModel.clusterSubTitle =
                getString(R.string.shp_quantity) + " " + promotionProduct.purchaseConstraint
                    .quantity;
            clusterUiModel.clusterImageUrl = promotionProduct.getDefaultImageUrl();
            if (promotionProduct.hasVariants()) {
                clusterUiModel.specGroups.add(generateProductSpecGroup(
                    String.valueOf(promotionProduct.id), promotionProduct.variants, deliveryType));
            }
            return clusterUiModel;
        }

        /**
         * Uses the default title style, as the single item-page product path does.
         */
        private SpecClusterUiModel generateProductSpecCluster(
                @NonNull String productId,
                ItemPageSpec spec) {
            SpecClusterUiModel clusterUiModel = new SpecClusterUiModel();
            clusterUiModel.specGroups
                    .add(generateProductSpecGroup(
                            productId,
                            spec,
                            SpecGroup.DEFAULT_TITLE_STYLE_RES));
            return clusterUiModel;
        }

        private SpecClusterUiModel generateProductSpecCluster(
                @NonNull String productId, @NonNull List<Variant> variants,
                final DeliveryType deliveryType) {
            SpecClusterUiModel clusterUiModel = new SpecClusterUiModel();
            // singletonList is immutable, so adding a group to this cluster later would throw
            // UnsupportedOperationException. Iterating over it, as setPreselectedProductSpecItems
            // does, is fine.
            clusterUiModel.specGroups = Collections.singletonList(
                    generateProductSpecGroup(productId, variants, deliveryType));
            return clusterUiModel;
        }

        /**
         * Store specs arrive as flat rows, one per combination, and each row holds a value per
         * dimension. Rows that share a root value are folded into one root item, and each row's
         * second value becomes a sub item under it. Example: rows (red,S), (red,M), (blue,S) give
         * root items red and blue; red gets sub items S and M, and blue gets S.
         */
        private SpecGroupUiModel generateProductSpecGroup(
                @NonNull String productId,
                @NonNull List<com.yahoo.mobile.client.android.ecshopping.models.store.ESProductSpecs.Spec> specs,
                @NonNull List<ESProductDetails.SpecDimension> specDimensions) {
            // The first definition describes the root dimension. Callers guarantee at least one
            // definition through hasSpecDimensions.
            ESProductDetails.SpecDimension rootSpecDimension = specDimensions.get(0);
            SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
            specGroupUiModel.dimension = 0;
            specGroupUiModel.groupTitle = rootSpecDimension.specDimensionName;
            // Items and descriptions already built, keyed by description id
            SparseArray<SpecItemUiModel> specItemUiModels = new SparseArray<>();
            // Caches second-dimension descriptions by id, so each description is looked up only
            // once even when many rows share it.
            SparseArray<ESProductDetails.Description> supSpecDimensionDescriptions =
                    new SparseArray<>();

            for (ESProductSpecs.Spec spec : specs) {
                // The null start matters: when the root description cannot be resolved, the item
                // stays null and the sub-spec step below is skipped for that row.
                SpecItemUiModel specItemUiModel = null;

                // The row's first value is matched against the root dimension by description id.
                ESProductDetails.Dimension rootSpecDimensionValue =
                        spec.dimensions.dimension.get(0);
                specItemUiModel = specItemUiModels.get(
                    rootSpecDimensionValue.description.descriptionId);
                // Only the first row for each root value creates an item. Later rows reuse it from
                // the cache, which keeps root items unique and in first-seen order.
                if (specItemUiModel == null) {
                    ESProductDetails.Description rootSpecDimensionDescription =
                            rootSpecDimension
                                    .getDescription(rootSpecDimensionValue.description.descriptionId);
                    if (rootSpecDimensionDescription != null) {
                        specItemUiModel = new SpecItemUiModel(productId,
                                specGroupUiModel.dimension, spec, rootSpecDimensionDescription);
                        specGroupUiModel.specItems.add(specItemUiModel);
                        specItemUiModels.put(rootSpecDimensionDescription.descriptionId, specItemUiModel);
                    }
                }

                if (spec.hasSupSpecs() && specItemUiModel != null) {
                    // A row with sub specs must also have a second dimension definition and a
                    // second value. Both are read by index 1.
                    ESProductDetails.SpecDimension supSpecsDimension = specDimensions.get(1);

                    ESProductDetails.Dimension supSpecDimensionValue =
                            spec.dimensions.dimension.get(1);
                    // The sub group is created once, for the first row of a root value that has
                    // sub specs, and later rows add to it.
                    if (specItemUiModel.subSpecGroup == null) {
                        specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                        specItemUiModel.subSpecGroup.dimension = 1;
                        specItemUiModel.subSpecGroup.groupTitle = supSpecsDimension.specDimensionName;
                    }

                    ESProductDetails.Description description = supSpecDimensionDescriptions
                            .get(supSpecDimensionValue.description.descriptionId);
                    if (description == null) {
                        description = supSpecsDimension.getDescription(supSpecDimensionValue.description.descriptionId);
                        supSpecDimensionDescriptions.put(description.descriptionId, description);
                    }
                    // Every row gets its own sub item, so two rows with the same second value
                    // under one root value would give two sub items.
                    SpecItemUiModel supSpecItem =
                        new SpecItemUiModel(productId, 1, spec, description);
                    // The sub item takes the id of the root item it hangs under.
                    supSpecItem.parentSpecId = specItemUiModel.specId;
                    specItemUiModel.subSpecGroup.specItems.add(supSpecItem);
                }

                // Availability is judged per row by stock, not per built item. One root value with
                // one stocked row and one empty row sets both flags.
                if (spec.currentStock > 0) {
                    config.hasAvailableProductSpecItem = true;
                } else {
                    config.hasUnavailableProductSpecItem = true;
                }
            }

            return specGroupUiModel;
        }

        /**
         * Builds a two-level group from variants using the given deliveryType. Availability comes
         * from each item's isAvailable, and the group title comes from the first variant.
         */
        private SpecGroupUiModel generateProductSpecGroup(
                @NonNull String productId,
                @NonNull List<Variant> variants,
                final DeliveryType deliveryType) {
            SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
            specGroupUiModel.dimension = 0;
            specGroupUiModel.groupTitle = variants.get(0).optionName;
            for (Variant variant : variants) {
                SpecItemUiModel specItemUiModel = new SpecItemUiModel(productId,
                        specGroupUiModel.dimension, variant, deliveryType);
                specGroupUiModel.specItems.add(specItemUiModel);
                if (specItemUiModel.isAvailable) {
                    config.hasAvailableProductSpecItem = true;
                } else {
                    config.hasUnavailableProductSpecItem = true;
                }

                if (variant.hasSubOptions()) {
                    specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                    specItemUiModel.subSpecGroup.dimension = 1;
                    specItemUiModel.subSpecGroup.groupTitle = variant.subOptions.get(0).optionName;
                    for (Variant subVariant : variant.subOptions) {
                        SpecItemUiModel subSpecItem = new SpecItemUiModel(
                            productId,
                                specItemUiModel.subSpecGroup.dimension,
                            subVariant,
                                deliveryType);
                        // optionId is turned into a String here so it matches the String
                        // parentSpecId.
                        subSpecItem.parentSpecId = String.valueOf(variant.optionId);
                        specItemUiModel.subSpecGroup.specItems.add(subSpecItem);
                        if (!subSpecItem.isAvailable) {
                            config.hasUnavailableProductSpecItem = true;
                        }
                    }
                }
            }
            return specGroupUiModel;
        }

        /**
         * Builds a two-level group from an item-page spec. The given text appearance is applied to
         * the root group and to each sub group.
         */
        private SpecGroupUiModel generateProductSpecGroup(
                @NonNull String productId,
                @NonNull ItemPageSpec spec,
                @StyleRes int groupTitleTextAppearance) {
            SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
            specGroupUiModel.dimension = 0;
            specGroupUiModel.groupTitle = spec.title;
            specGroupUiModel.groupTitleStyleRes = groupTitleTextAppearance;

            for (ItemPageVariant variant : spec.specs) {
                SpecItemUiModel specItemUiModel = new SpecItemUiModel(productId,
                        specGroupUiModel.dimension, variant);
                // Only the root item's availability decides which flag is raised. Sub items can
                // only raise the unavailable flag.
                if (specItemUiModel.isAvailable) {
                    config.hasAvailableProductSpecItem = true;
                } else {
                    config.hasUnavailableProductSpecItem = true;
                }

                if (variant.hasSpec()) {
                    specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                    specItemUiModel.subSpecGroup.dimension = 1;
                    specItemUiModel.subSpecGroup.groupTitle = variant.spec.title;
                    specItemUiModel.subSpecGroup.groupTitleStyleRes = groupTitleTextAppearance;
                    for (ItemPageVariant subVariant : variant.spec.specs) {
                        SpecItemUiModel subSpecItem = new SpecItemUiModel(
                            productId,
                                specItemUiModel.subSpecGroup.dimension,
                            subVariant);
                        // Links each sub item to its root variant's id.
                        subSpecItem.parentSpecId = variant.id;
                        specItemUiModel.subSpecGroup.specItems.add(subSpecItem);
                        if (!subSpecItem.isAvailable) {
                            config.hasUnavailableProductSpecItem = true;
                        }
                    }
                }

                specGroupUiModel.specItems.add(specItemUiModel);
            }

            return specGroupUiModel;
        }

        /**
         * Builds the dimension-4 gift group and keeps only gifts that are available and have a
         * purchase limit above zero.
         */
        private SpecGroupUiModel generateGiftSpecGroup(
                @NonNull String productId,
                ItemPageGift gift) {
            SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
            specGroupUiModel.dimension = 4;
            specGroupUiModel.groupTitle = getString(R.string.shp_spec_chooser_gift_title);
            for (ItemPageVariant gift_ : gift.gifts) {
                if (gift_.isAvailable && gift_.purchaseLimit > 0) {
                    specGroupUiModel.specItems.add(
                        generateGiftSpecItem(
                                productId, specGroupUiModel.dimension, gift_));
                }
            }
            return specGroupUiModel;
        }

        /**
         * Builds the dimension-3 multiple-choice group. optionalGift.max fills both the title
         * argument and the check limit.
         */
        private MultipleChoiceSpecGroupUiModel generateOptionalGiftSpecGroup(
                @NonNull String productId,
                ItemPageGift optionalGift) {
            MultipleChoiceSpecGroupUiModel specGroupUiModel =
                new MultipleChoiceSpecGroupUiModel();
            specGroupUiModel.dimension = 3;
            specGroupUiModel.groupTitle = getString(
                    R.string.shp_spec_chooser_selected_gift_title, optionalGift.max);
            specGroupUiModel.maxCheckedItem = optionalGift.max;
            for (ItemPageVariant gift_ : optionalGift.gifts) {
                if (gift_.isAvailable && gift_.purchaseLimit > 0) {
                    specGroupUiModel.specItems.add(
                            generateGiftSpecItem(
                                    productId, specGroupUiModel.dimension, gift_));
                }
            }
            return specGroupUiModel;
        }

        /**
         * Adds every included gift without a limit check. Filtering happens only for a gift's
         * variants, inside generateGiftSpecItem.
         */
        private SpecGroupUiModel generateGiftSpecGroup(
                @NonNull String productId,
                @NonNull PromotionProduct promotionProduct,
                @NonNull final DeliveryType deliveryType) {
            SpecGroupUiModel specGroupUiModel = new SpecGroupUiModel();
            specGroupUiModel.dimension = 4;
            specGroupUiModel.groupTitle = getString(R.string.shp_spec_chooser_gift_title);
            for (PromotionProduct.SubProduct gift : promotionProduct.includedGifts.items) {
                specGroupUiModel.specItems.add(
                        generateGiftSpecItem(
                                productId,
                                specGroupUiModel.dimension,
                                gift,
                                deliveryType));
            }
            return specGroupUiModel;
        }

        /**
         * Works like the method above for gift choices. selectedMax fills both the title and the
         * check limit, and every choice is added.
         */
        private MultipleChoiceSpecGroupUiModel generateOptionalGiftSpecGroup(
                @NonNull String productId,
                @NonNull PromotionProduct promotionProduct,
                @NonNull final DeliveryType deliveryType) {
            MultipleChoiceSpecGroupUiModel specGroupUiModel =
                new MultipleChoiceSpecGroupUiModel();
            specGroupUiModel.dimension = 3;
            specGroupUiModel.groupTitle = getString(
                    R.string.shp_spec_chooser_selected_gift_title,
                    promotionProduct.giftChoices.selectedMax);
            specGroupUiModel.maxCheckedItem = promotionProduct.giftChoices.selectedMax;
            for (PromotionProduct.SubProduct gift : promotionProduct.giftChoices.items) {
                specGroupUiModel.specItems.add(
                        generateGiftSpecItem(
                                productId,
                                specGroupUiModel.dimension,
                                gift,
                                deliveryType));
            }
            return specGroupUiModel;
        }

        /**
         * Builds a gift item, then a sub group of its variants when it has any. Only variants with
         * a purchase limit above zero are added, so a gift whose variants are all at zero keeps an
         * empty sub group.
         */
        private SpecItemUiModel generateGiftSpecItem(@NonNull String productId,
                                                     int dimension,
                                                     @NonNull Product.SubProduct subProduct) {
            SpecItemUiModel specItemUiModel = new SpecItemUiModel(productId, dimension, subProduct);
            if (subProduct.hasVariants()) {
                specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                // Gift sub groups reuse the parent group's dimension (3 or 4) instead of 1, and
                // this variant sets no group title.
                specItemUiModel.subSpecGroup.dimension = dimension;
                for (Product.Variant variant : subProduct.variants) {
                    if (variant.purchaseLimit > 0) {
                        specItemUiModel.subSpecGroup.specItems.add(
                            new SpecItemUiModel(productId, dimension, variant));
                    }
                }
            }
            return specItemUiModel;
        }

        /**
         * Builds an ECProduct gift item and its spec sub group. It keeps only available sub
         * entries with a limit above zero, and titles the sub group from the gift's spec.
         */
        private SpecItemUiModel generateGiftSpecItem(@NonNull String productId,
                                                     int dimension,
                                                     @NonNull ECSubProductDetails gift) {
            SpecItemUiModel specItemUiModel = new SpecItemUiModel(productId, dimension, gift);
            if (gift.hasSpec()) {
                specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                specItemUiModel.subSpecGroup.dimension = dimension;
                specItemUiModel.subSpecGroup.groupTitle = gift.spec.title;
                for (ECSubProductDetails variant : gift.spec.subProduct) {
                    if (variant.isAvailable && variant.purchaseLimit > 0) {
                        specItemUiModel.subSpecGroup.specItems.add(
                            new SpecItemUiModel(productId, dimension, variant));
                    }
                }
            }
            return specItemUiModel;
        }

        /**
         * Works like the ECProduct version, for item-page variants. The sub group gets the spec
         * title and the parent group's dimension.
         */
        private SpecItemUiModel generateGiftSpecItem(@NonNull String productId,
                                                     int dimension,
                                                     @NonNull ItemPageVariant gift) {
            SpecItemUiModel specItemUiModel = new SpecItemUiModel(productId, dimension, gift);
            if (gift.hasSpec()) {
                specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                specItemUiModel.subSpecGroup.dimension = dimension;
                specItemUiModel.subSpecGroup.groupTitle = gift.spec.title;
                for (ItemPageVariant variant : gift.spec.specs) {
                    if (variant.isAvailable && variant.purchaseLimit > 0) {
                        specItemUiModel.subSpecGroup.specItems.add(
                            new SpecItemUiModel(productId, dimension, variant));
                    }
                }
            }
            return specItemUiModel;
        }

        /**
         * Works like the Product.SubProduct version, but judges each variant's limit against
         * deliveryType. It leaves the sub group untitled.
         */
        private SpecItemUiModel generateGiftSpecItem(@NonNull String productId,
                                                     int dimension,
                                                     @NonNull PromotionProduct.SubProduct subProduct,
                                                     @NonNull final DeliveryType deliveryType) {
            SpecItemUiModel specItemUiModel = new SpecItemUiModel(productId, dimension, subProduct);
            if (subProduct.hasVariants()) {
                specItemUiModel.subSpecGroup = new SpecGroupUiModel();
                specItemUiModel.subSpecGroup.dimension = dimension;
                for (Variant variant : subProduct.variants) {
                    if (variant.getPurchaseLimit(deliveryType) > 0) {
                        specItemUiModel.subSpecGroup.specItems.add(
                                new SpecItemUiModel(productId, dimension, variant, deliveryType));
                    }
                }
            }
            return specItemUiModel;
        }

        /**
         * Returns the builder's own config object, which is null for an ESProductItem without a
         * product.
         */
        public SpecChooserConfig build() {
            return config;
        }

        public Builder setActionButtonMode(ActionButtonMode actionButtonMode) {
            config.actionButtonMode = actionButtonMode;
            return this;
        }

        public Builder setCheckout(boolean checkout) {
            config.isCheckout = checkout;
            return this;
        }

        public Builder setGiftEnabled(boolean giftEnabled) {
            config.isGiftEnabled = giftEnabled;
            return this;
        }

        public Builder setOptionalGiftEnabled(boolean optionalGiftEnabled) {
            config.isOptionalGiftEnabled = optionalGiftEnabled;
            return this;
        }

        /**
         * Overwrites any id that the ECProduct constructor took from the product.
         */
        public Builder setPreselectedProductSpecId(String productSpecId) {
            config.preselectedProductSpecId = productSpecId;
            return this;
        }

        /**
         * Lowers purchaseLimit by one for each built item that matches an entry in
         * spec.subProduct. Call it after the constructor has built the clusters, and at most once,
         * since a second call lowers the limits again. Example: an item with limit 3 listed twice
         * in spec ends at 1.
         */
        public Builder setPreselectedProductSpecItems(
            @Nullable ECProductExtra.Spec spec) {
            // With no entries or no clusters there is nothing to match, so the builder is returned
            // unchanged.
            if (spec == null || spec.subProduct == null || spec.subProduct.isEmpty()
                || config.productSpecClusters == null
                || config.productSpecClusters.isEmpty()) {
                return this;
            }
            for (SpecClusterUiModel clusterUiModel : config.productSpecClusters) {
                if (clusterUiModel.specGroups.isEmpty()) {
                    continue;
                }
                for (SpecGroupUiModel specGroupUiModel : clusterUiModel.specGroups) {
                    if (specGroupUiModel.specItems.isEmpty()) {
                        continue;
                    }
                    for (SpecItemUiModel specItemUiModel : specGroupUiModel.specItems) {
                        for (ECSubProductDetails subProductDetails : spec.subProduct) {
                            // Items match on id equality. Objects.equals also treats two null ids
                            // as a match.
                            if (!Objects.equals(specItemUiModel.specId, subProductDetails.id)) {
                                continue;
                            }
                            // When both sides have sub specs, only the first nested entry is
                            // matched, and only the matching sub item loses one. The root item
                            // itself is left unchanged.
                            if (subProductDetails.hasSpec() && specItemUiModel.hasSubSpec()) {
                                ECSubProductDetails supSubProductDetails =
                                    subProductDetails.spec.subProduct.get(0);
                                for (SpecItemUiModel supSpecItem :
                                    specItemUiModel.subSpecGroup.specItems) {
                                    if (Objects.equals(supSpecItem.specId, supSubProductDetails.id)) {
                                        supSpecItem.purchaseLimit--;
                                    }
                                }
                            } else {
                                // When either side has no sub spec, the root item loses one from
                                // its limit. This can push the limit below zero, since it is not
                                // bounded.
                                specItemUiModel.purchaseLimit--;
                            }
                        }
                    }
                }
            }
            return this;
        }

        public Builder setReplenishNotifyEnabled(boolean replenishNotifyEnabled) {
            config.isReplenishNotifyEnabled = replenishNotifyEnabled;
            return this;
        }

        public Builder setShippingEnabled(boolean shippingEnabled) {
            config.isShippingEnabled = shippingEnabled;
            return this;
        }

        /**
         * Reads string resources through the application context, so the builder needs no context
         * of its own.
         */
        private String getString(@StringRes int resId) {
            return ECShoppingApplication.getContext().getResources().getString(resId);
        }

        /**
         * Formats the resource with the given arguments. Gift group titles use it to insert the
         * maximum number of items that can be checked.
         */
        private String getString(@StringRes int resId, Object ... formatArgs) {
            return ECShoppingApplication.getContext().getResources().getString(resId, formatArgs);
        }
    }
}
