/*
 * Builds the body of an add-to-cart call from an item-page selection. Each factory starts an
 * ItemLineRequest.Builder per product. When a matching SpecChooserResult.Item exists, it copies
 * that item's variants, selected gifts and included gifts onto the builder. The built lines are
 * collected in itemLines. Only fromComboPack fills appliedPromotions, linking every line it
 * creates to a single promotion by line id.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.deputy.ItemLineRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddToCartRequest {
    @NonNull
    public List<ItemLineRequest> itemLines;
    @Nullable
    public List<AppliedPromotionRequest> appliedPromotions;

    /**
     * The product always gets quantity 1. With a null specChooserResult, or no entry for
     * productId, the line carries only the id and the quantity.
     */
    public static AddToCartRequest fromProduct(@NonNull String productId, @Nullable SpecChooserResult specChooserResult) {
        AddToCartRequest addToCartProducts = new AddToCartRequest();
        addToCartProducts.itemLines = new ArrayList<>();
        ItemLineRequest.Builder builder = new ItemLineRequest.Builder(productId, 1);
        if (specChooserResult != null) {
            SpecChooserResult.Item specChooserResultItem = specChooserResult.getItem(productId);
            if (specChooserResultItem != null) {
                // Only the presence of spec level one decides whether variants are set. Level two
                // is passed along together with it.
                if (specChooserResultItem.hasSpecLevelOne()) {
                    builder.variants(specChooserResultItem.getSpecLevelOne(), specChooserResultItem.getSpecLevelTwo());
                }
                if (specChooserResultItem.hasSelectedGifts()) {
                    builder.giftChoices(specChooserResultItem.getSelectedGifts());
                }
                if (specChooserResultItem.hasGifts()) {
                    builder.includedGifts(specChooserResultItem.getGifts());
                }
            }
        }
        addToCartProducts.itemLines.add(builder.build());
        return addToCartProducts;
    }

    public static AddToCartRequest fromComboPack(
            @NonNull ItemPageAddToCartRequest itemPageAddToCartRequest) {
        // comboPackProducts must be non-null. Its size presizes itemLines and is also passed to
        // the promotion request.
        int productCount = itemPageAddToCartRequest.comboPackProducts.size();
        AddToCartRequest addToCartProducts = new AddToCartRequest();
        addToCartProducts.itemLines = new ArrayList<>(productCount);
        // Creates one promotion of type "PP", keyed by the item page id, with productCount as the
        // third argument. The loop below appends each line id to its itemLineIds.
        addToCartProducts.appliedPromotions = Collections.singletonList(
                new AppliedPromotionRequest("PP",
                        itemPageAddToCartRequest.id,
                        productCount));
        // Line ids are 1-based strings. A three-product pack gets lines "1", "2" and "3", and the
        // promotion lists all three ids.
        int index = 1;
        for (Pair<String, Integer> product :
                itemPageAddToCartRequest.comboPackProducts) {
            String productId = product.first;
            // Unboxes the Integer from the pair, so a null quantity would throw
            // NullPointerException here.
            int comboPackQuantiy = product.second;
            ItemLineRequest.Builder builder = new ItemLineRequest
                    .Builder(productId, comboPackQuantiy).itemLineId(String.valueOf(index));
            if (itemPageAddToCartRequest.specChooserResult != null) {
                SpecChooserResult.Item specChooserResultItem = itemPageAddToCartRequest
                        .specChooserResult
                        .getItem(productId);
                if (specChooserResultItem != null) {
                    if (specChooserResultItem.hasSpecLevelOne()) {
                        builder.variants(specChooserResultItem.getSpecLevelOne(), specChooserResultItem.getSpecLevelTwo());
                    }
                    if (specChooserResultItem.hasSelectedGifts()) {
                        builder.giftChoices(specChooserResultItem.getSelectedGifts());
                    }
                    if (specChooserResultItem.hasGifts()) {
                        builder.includedGifts(specChooserResultItem.getGifts());
                    }
                }
            }
            addToCartProducts.itemLines.add(builder.build());
            addToCartProducts.appliedPromotions.get(0).itemLineIds.add(String.valueOf(index));

            index++;
        }
        return addToCartProducts;
    }

    /**
     * The main product goes first, with quantity 1 and any add-ons attached to its line. Each
     * bundle add-on then becomes its own line of quantity 1 with no spec data. For example, one
     * product with two bundle add-ons produces three item lines.
     */
    public static AddToCartRequest fromNormalItem(
            @NonNull ItemPageAddToCartRequest itemPageAddToCartRequest) {
        AddToCartRequest addToCartProducts = new AddToCartRequest();
        addToCartProducts.itemLines = new ArrayList<>();
        ItemLineRequest.Builder builder =
                new ItemLineRequest.Builder(itemPageAddToCartRequest.id, 1);
        if (itemPageAddToCartRequest.specChooserResult != null) {
            SpecChooserResult.Item specChooserResultItem =
                    itemPageAddToCartRequest.specChooserResult
                            .getItem(itemPageAddToCartRequest.id);
            if (specChooserResultItem != null) {
                if (specChooserResultItem.hasSpecLevelOne()) {
                    builder.variants(specChooserResultItem.getSpecLevelOne(),
                            specChooserResultItem.getSpecLevelTwo());
                }
                if (specChooserResultItem.hasSelectedGifts()) {
                    builder.giftChoices(specChooserResultItem.getSelectedGifts());
                }
                if (specChooserResultItem.hasGifts()) {
                    builder.includedGifts(specChooserResultItem.getGifts());
                }
            }
        }
        // Add-ons are attached to the main line only when ArrayUtils reports addonList as
        // non-empty.
        if (ArrayUtils.isNotEmpty(itemPageAddToCartRequest.addonList)) {
            builder.addOns(itemPageAddToCartRequest.addonList);
        }
        addToCartProducts.itemLines.add(builder.build());
        // Bundle add-on lines are added after the main line, so the main product always sits at
        // index 0.
        if (ArrayUtils.isNotEmpty(itemPageAddToCartRequest.bundleAddonList)) {
            for (String bundleAddon : itemPageAddToCartRequest.bundleAddonList) {
                ItemLineRequest.Builder builder1 = new ItemLineRequest.Builder(bundleAddon, 1);
                addToCartProducts.itemLines.add(builder1.build());
            }
        }
        return addToCartProducts;
    }

    /**
     * Builds a single line for the title product with quantity 1, carrying the chosen promotion
     * products. appliedPromotions stays null.
     */
    public static AddToCartRequest fromNsm(@NonNull String titleProductId,
                                           @NonNull List<ECSelectedPromotionProduct> promotionProducts) {
        AddToCartRequest addToCartProducts = new AddToCartRequest();
        ItemLineRequest.Builder builder = new ItemLineRequest.Builder(titleProductId, 1)
                .products(promotionProducts);
        // Here itemLines is an immutable singleton list, unlike the other factories, so callers
        // cannot append further lines to it.
        addToCartProducts.itemLines = Collections.singletonList(builder.build());
        return addToCartProducts;
    }
}
