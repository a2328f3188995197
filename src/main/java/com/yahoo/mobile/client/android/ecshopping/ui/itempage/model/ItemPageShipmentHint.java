/*
 * Chooses an optional delivery hint for the item page, either from a product's shipping-time rule
 * or from a store sale type and its info string. A hint holds a string resource, an optional
 * format argument and an optional disclaimer, and getDeliveryHintString later resolves the
 * resource with a Context, passing the argument when present. Each factory returns null when no
 * hint applies, so callers must handle a null hint.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.Date;

public class ItemPageShipmentHint {

    @StringRes
    private int deliveryHintResId;
    /**
     * When null, the resource is read without format arguments.
     */
    @Nullable
    private String deliveryHintArg;

    /**
     * Filled only by from(Product), from the configured disclaimer for the rule type; store hints
     * leave it null.
     */
    @Nullable
    public String disclaimer;

    private ItemPageShipmentHint(int stringRes, @Nullable String arg, @Nullable String disclaimer) {
        this.deliveryHintResId = stringRes;
        this.deliveryHintArg = arg;
        this.disclaimer = disclaimer;
    }

    @Nullable
    public static ItemPageShipmentHint from(@Nullable Product product) {
        Product.ShippingTimeRule shippingTimeRule;

        // The rule is assigned inside the condition, so the switch below can rely on a non-null
        // rule and rule type.
        if (product == null ||
                (shippingTimeRule = product.shippingTimeRule) == null ||
                shippingTimeRule.type == null) {
            return null;
        }

        // Fetched before the switch so every hint this method returns carries the same disclaimer.
        String disclaimer = ShpConfigManager.getShippingDisclaimer(shippingTimeRule.type);

        switch (product.shippingTimeRule.type) {
            case NORMAL:
                // A NORMAL rule gives a hint only when FAST is among the product's delivery types;
                // availableDeliveryTypes is dereferenced without a null check.
                if (product.availableDeliveryTypes.contains(Shipping.FAST)) {
                    return new ItemPageShipmentHint(R.string.shp_product_item_delivery_large_merchandise, null, disclaimer);
                }

                return null;
            case PRE_ORDER:
                Date estimatedDelivery = product.shippingTimeRule.estimatedDeliveryTs;

                if (estimatedDelivery == null) {
                    return null;
                }

                // The estimated delivery date is formatted with the pattern yyyy/MM/dd and used as
                // the resource's argument.
                return new ItemPageShipmentHint(R.string.shp_product_item_delivery_date, StringUtils.getTimeString(estimatedDelivery, "yyyy/MM/dd"), disclaimer);
            case CUSTOM_ORDER:
                // Passed to the resource unchanged as a string.
                String daysBeforeDelivery = product.shippingTimeRule.daysBeforeDelivery;

                if (daysBeforeDelivery == null) {
                    return null;
                }

                return new ItemPageShipmentHint(R.string.shp_product_item_delivery_after, daysBeforeDelivery, disclaimer);
            case CONTACT_USER:
                return new ItemPageShipmentHint(R.string.shp_product_item_delivery_book, null, disclaimer);
            default:
                return null;
        }
    }

    @Nullable
    public static ItemPageShipmentHint fromStore(@Nullable String saleType, @Nullable String saleTypeInfo) {
        // Needs a non-empty sale type and non-null info; any sale type other than the two names
        // below returns null.
        if (saleType != null && !saleType.isEmpty() && saleTypeInfo != null) {
            if (saleType.equals("PreSaleByShipDate")) {
                // The info string is reformatted by StringUtils to yyyy/MM/dd before it becomes
                // the argument.
                return new ItemPageShipmentHint(R.string.shp_product_item_delivery_date, StringUtils.getTimeString(saleTypeInfo, "yyyy/MM/dd"), null);
            } else if (saleType.equals("PreSaleByShipdays")) {
                return new ItemPageShipmentHint(R.string.shp_product_item_delivery_after, String.valueOf(saleTypeInfo), null);
            }
        }

        return null;
    }

    @Nullable
    public String getDeliveryHintString(@Nullable Context context) {
        // A null context gives null instead of a string.
        if (context == null) {
            return null;
        }

        if (deliveryHintArg == null) {
            return context.getString(deliveryHintResId);
        }

        return context.getString(deliveryHintResId, deliveryHintArg);
    }
}
