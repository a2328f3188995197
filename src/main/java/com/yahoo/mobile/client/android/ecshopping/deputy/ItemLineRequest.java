/*
 * Assembles the request body for one cart item line: a product bundle id and quantity, plus
 * optional nested lists of variants, gift choices, add-ons, included gifts and promotion products.
 * The Builder wraps a single ItemLineRequest, and each setter replaces one list on it. Setters
 * turn UI models or id strings into ItemLineSubProductRequestEntity and
 * ItemLineVariantRequestEntity objects. Variants nest as a tree, with a spec entity holding its
 * sub-spec in its own variants list. Ids that arrive as strings are parsed with Integer.parseInt,
 * so a non-numeric id throws NumberFormatException.
 */
package com.yahoo.mobile.client.android.ecshopping.deputy;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECSelectedPromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemLineRequest {

    public int productBundleId;
    public int quantity;

    @Nullable
    public List<ItemLineVariantRequestEntity> variants;
    @Nullable
    public List<ItemLineSubProductRequestEntity> giftChoices;
    @Nullable
    public List<ItemLineSubProductRequestEntity> addOns;
    @Nullable
    public List<ItemLineSubProductRequestEntity> includedGifts;
    @Nullable
    public String itemLineId;
    @Nullable
    public String selectedCouponCampaignId;
    @Nullable
    public List<ItemLineSubProductRequestEntity> products;

    /**
     * Constructor for ItemLineRequest
     *
     * @param productBundleId Product bundle ID
     * @param quantity        Quantity
     */
    public ItemLineRequest(int productBundleId, @IntRange(from = 0) int quantity) {
        this.productBundleId = productBundleId;
        this.quantity = quantity;
    }

    public static class Builder {

        /**
         * build() hands back this same instance, so builder calls made after build() still change
         * the returned request.
         */
        private ItemLineRequest itemLineRequest;

        /**
         * Constructor for Builder
         *
         * @param productBundleId Product bundle ID
         * @param quantity        Quantity
         */
        public Builder(@NonNull String productBundleId, @IntRange(from = 1) int quantity) {
            // The bundle id is parsed here, so a non-numeric id fails when the Builder is
            // constructed rather than at build().
            this.itemLineRequest = new ItemLineRequest(Integer.parseInt(productBundleId), quantity);
        }

        /**
         * Produces a one-level tree with spec at the top and subSpec, if any, as its only child.
         * Collections.singletonList makes both lists immutable, so later code adding to them would
         * throw UnsupportedOperationException. Calling this again replaces the previous variants.
         */
        public Builder variants(@NonNull SpecItemUiModel spec, @Nullable SpecItemUiModel subSpec) {
            ItemLineVariantRequestEntity variantRequestEntity = new ItemLineVariantRequestEntity(spec.specId);
            if (subSpec != null) {
                variantRequestEntity.variants = Collections.singletonList(new ItemLineVariantRequestEntity(subSpec.specId));
            }
            itemLineRequest.variants = Collections.singletonList(variantRequestEntity);
            return this;
        }

        public Builder giftChoices(@NonNull List<SpecItemUiModel> giftChoicesModels) {
            // The list is presized to the input because fillGifts adds exactly one entry per UI
            // model.
            this.itemLineRequest.giftChoices = new ArrayList<>(giftChoicesModels.size());
            fillGifts(this.itemLineRequest.giftChoices, giftChoicesModels);
            return this;
        }

        /**
         * Each call discards earlier add-ons, and every id string is parsed to an int.
         */
        public Builder addOns(@NonNull List<String> addOnIds) {
            this.itemLineRequest.addOns = new ArrayList<>(addOnIds.size());
            for (String addOnId : addOnIds) {
                this.itemLineRequest.addOns.add(new ItemLineSubProductRequestEntity(addOnId));
            }
            return this;
        }

        public Builder includedGifts(@NonNull List<SpecItemUiModel> includedGiftsModels) {
            this.itemLineRequest.includedGifts = new ArrayList<>(includedGiftsModels.size());
            fillGifts(this.itemLineRequest.includedGifts, includedGiftsModels);
            return this;
        }

        public Builder itemLineId(@NonNull String itemLineId) {
            this.itemLineRequest.itemLineId = itemLineId;
            return this;
        }

        public Builder products(@NonNull List<ECSelectedPromotionProduct> selectedProducts) {
            this.itemLineRequest.products = new ArrayList<>(selectedProducts.size());
            for (ECSelectedPromotionProduct selectedProduct : selectedProducts) {
                final String productId = selectedProduct.getProduct().getId();
                // Up to two spec indexes are read from the selected spec list. A position that
                // isIndexSafe rejects becomes -1, so the checks below treat it as absent.
                int firstSpecIndex = ArrayUtils.isIndexSafe(selectedProduct.getSelectedSpecList(), 0) ? selectedProduct.getSelectedSpecList().get(0) : -1;
                int secondSpecIndex = ArrayUtils.isIndexSafe(selectedProduct.getSelectedSpecList(), 1) ? selectedProduct.getSelectedSpecList().get(1) : -1;

                ItemLineSubProductRequestEntity productRequestEntity = new ItemLineSubProductRequestEntity(productId);
                if (firstSpecIndex != -1) {
                    productRequestEntity.variants = new ArrayList<>();
                    ItemLineVariantRequestEntity firstSpec = new ItemLineVariantRequestEntity(firstSpecIndex);
                    productRequestEntity.variants.add(firstSpec);

                    // The second spec nests under the first. Indexes [2, 5] become product ->
                    // variant 2 -> variant 5, while [2] gives only variant 2.
                    if (secondSpecIndex != -1) {
                        firstSpec.variants = new ArrayList<>();
                        ItemLineVariantRequestEntity secondSpec = new ItemLineVariantRequestEntity(secondSpecIndex);
                        firstSpec.variants.add(secondSpec);
                    }
                }

                this.itemLineRequest.products.add(productRequestEntity);
            }

            return this;
        }

        public ItemLineRequest build() {
            return this.itemLineRequest;
        }

        /**
         * Shared by giftChoices and includedGifts. Each spec becomes a sub-product whose id is the
         * spec id. Its checked sub-spec, when present, becomes a single immutable variant.
         */
        private void fillGifts(@NonNull List<ItemLineSubProductRequestEntity> entityProducts, @NonNull List<SpecItemUiModel> spec) {
            for (SpecItemUiModel specItemUiModel : spec) {
                ItemLineSubProductRequestEntity productRequestEntity = new ItemLineSubProductRequestEntity(specItemUiModel.specId);
                SpecItemUiModel subSpecItemUiModel = specItemUiModel.subSpecCheckedItem;
                if (subSpecItemUiModel != null) {
                    productRequestEntity.variants = Collections.singletonList(new ItemLineVariantRequestEntity(subSpecItemUiModel.specId));
                }

                entityProducts.add(productRequestEntity);
            }
        }
    }

    public static class ItemLineSubProductRequestEntity {

        @NonNull
        public int id;
        @Nullable
        public Integer quantity;
        @Nullable
        public List<ItemLineVariantRequestEntity> variants;

        public ItemLineSubProductRequestEntity(int id) {
            this.id = id;
        }

        /**
         * Integer.parseInt throws NumberFormatException for a null or non-numeric id.
         */
        public ItemLineSubProductRequestEntity(String id) {
            this.id = Integer.parseInt(id);
        }
    }

    public static class ItemLineVariantRequestEntity {

        public int id;
        /**
         * Holds the child variants of this one and stays null when there is no deeper level.
         */
        public List<ItemLineVariantRequestEntity> variants;

        public ItemLineVariantRequestEntity(int id) {
            this.id = id;
        }

        public ItemLineVariantRequestEntity(String id) {
            this.id = Integer.parseInt(id);
        }
    }
}
