/*
 * Gathers the shipment section of an item page: a sorted list of ItemPageShipment, an optional
 * delivery hint, and optional purchase and trading terms as Spanned text. Three factories handle a
 * product, a promotion detail and store product details; each builds shipments through the
 * matching ItemPageShipment.from overload and sorts them with ItemPageShipment.compareTo. Only the
 * product factory fills tradingTerm, and the promotion factory leaves the hint and both terms
 * null.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PurchaseTerm;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemPageShipments {
    /**
     * Starts empty and is never replaced, so callers can iterate without a null check.
     */
    @NonNull
    public List<ItemPageShipment> shipments = new ArrayList<>();
    @Nullable
    public ItemPageShipmentHint hint;
    @Nullable
    public Spanned purchaseTerm;
    @Nullable
    public Spanned tradingTerm;

    @NonNull
    public static ItemPageShipments from(@NonNull Product product) {
        ItemPageShipments shipmentsItem = new ItemPageShipments();

        // Each available delivery type gives one shipment with the same rule and ESD flag; a
        // repeated delivery type gives a repeated shipment.
        for (Shipping shipping : product.availableDeliveryTypes) {
            shipmentsItem.shipments.add(ItemPageShipment.from(shipping, product.shippingTimeRule, product.isESD()));
        }
        // Sorted after all shipments are added, so the order follows Type and then Fee.
        Collections.sort(shipmentsItem.shipments);

        shipmentsItem.hint = ItemPageShipmentHint.from(product);

        // Ex: 標題<br />• item1<br />• item2<br /><br /><br />
        if (ArrayUtils.isNotEmpty(product.purchaseTerms)) {
            // Each term adds its title line, one bullet line per item and a blank line, and one
            // more break closes the block before StringUtils.fromHtml turns the HTML into Spanned
            // text.
            final StringBuilder text = new StringBuilder();

            for (PurchaseTerm term : product.purchaseTerms) {
                text.append(term.title).append("<br />");
                for (String item : term.term) {
                    text.append("• ").append(item).append("<br />");
                }
                text.append("<br />");
            }
            text.append("<br />");
            shipmentsItem.purchaseTerm = StringUtils.fromHtml(text.toString());
        }

        // Ex: 到貨10日內未提取將退貨處理 <br /> 超商提取商品需支付手續費50元 <br /> <br />
        if (ArrayUtils.isNotEmpty(product.tradingTerms)) {
            final StringBuilder text = new StringBuilder();

            // Each trading term becomes its own line, with one extra break at the end.
            for (String term : product.tradingTerms) {
                text.append(term).append("<br />");
            }
            text.append("<br />");
            shipmentsItem.tradingTerm = StringUtils.fromHtml(text.toString());
        }

        return shipmentsItem;
    }

    @NonNull
    public static ItemPageShipments from(@NonNull PromotionDetail promotionDetail) {
        ItemPageShipments shipmentsItem = new ItemPageShipments();

        // Each delivery type goes through the Shipping lookup by id, so fee kinds follow the
        // Shipping mapping with no product extra.
        for (DeliveryType deliveryType : promotionDetail.deliveryTypes) {
            shipmentsItem.shipments.add(ItemPageShipment.from(deliveryType));
        }

        Collections.sort(shipmentsItem.shipments);

        return shipmentsItem;
    }

    @NonNull
    public static ItemPageShipments from(@NonNull ESProductDetails esProductDetail) {
        ItemPageShipments shipmentsItem = new ItemPageShipments();

        for (ESProductDetails.Shipping shipping : esProductDetail.shippings.shipping) {
            shipmentsItem.shipments.add(ItemPageShipment.from(shipping));
        }
        Collections.sort(shipmentsItem.shipments);

        // Null unless the sale type is one of the two pre-sale names
        // ItemPageShipmentHint.fromStore recognises.
        shipmentsItem.hint = ItemPageShipmentHint.fromStore(esProductDetail.saleType, esProductDetail.saleTypeInfo);

        // Taken from the store details as it is; tradingTerm stays null for store products.
        shipmentsItem.purchaseTerm = esProductDetail.getPurchaseTerm();

        return shipmentsItem;
    }

    /**
     * True once a factory has added at least one shipment.
     */
    public boolean hasShipments() {
        return ArrayUtils.isNotEmpty(shipments);
    }

    /**
     * True when at least one shipment, not necessarily all, has a FREE fee; an empty list gives
     * false, and a list with a PRICE_LINE FAST shipment and a FREE HOME shipment gives true.
     */
    public boolean isFreeShipment() {
        for (ItemPageShipment shipping : shipments) {
            if (shipping.fee.type == ItemPageShipment.Fee.Type.FREE) {
                return true;
            }
        }
        return false;
    }

}
