/*
 * Builds item-page shipment options from a shopping Shipping value (paired with either a
 * shipping-time rule and ESD flag or a product extra), from a delivery type, or from a store
 * shipping record, and orders them for display. Each factory fills the same fields: id, title,
 * display Type, description string resource, and a Fee with a fee kind, a fee amount and a
 * free-shipping threshold. Sorting uses compareTo, which puts null types first, then follows the
 * declaration order of Type, and breaks ties with Fee.compareTo. Both enums compare by declaration
 * order, so reordering their constants changes the display order.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryDateType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductExtra;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;

public class ItemPageShipment implements Comparable<ItemPageShipment> {
    /**
     * Set from Shipping.getId(), or from the store shipping id written as a decimal string.
     */
    public String id;
    /**
     * Every factory here assigns it in each branch, but compareTo still accepts null because the
     * field is public.
     */
    public Type type;
    public String title;
    /**
     * Created with the object so factories can write fee.type and the amounts without a null
     * check; the amounts stay 0 unless a branch sets them.
     */
    public Fee fee = new Fee();
    /**
     * Stays 0 when no branch sets it, as for SPECIAL in every factory and for HOME, CVS and
     * LOW_TEMPERATURE built from a store record.
     */
    @StringRes
    public int shippingDescriptionStringRes;


    /**
     * The constructor argument becomes the title; in this file getTitle is read only to replace
     * the title of a shipment that becomes ESD.
     */
    public enum Type {
        //declaration order is used by compareTo
        FAST_HOME("\u5feb\u901f\u5230\u8ca8\u5b85\u914d"),
        HOME("\u5b85\u914d"),
        CVS("\u8d85\u5546\u53d6\u8ca8"),
        LOW_TEMPERATURE("\u4f4e\u6eab\u914d\u9001"),
        ESD("\u96fb\u5b50\u4e0b\u8f09"),
        SPECIAL("\u7279\u6b8a\u7269\u6d41");

        private String title;
        Type(String type) {
            this.title = type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Orders fees by kind first, then by threshold or flat fee within the same kind.
     */
    public static class Fee implements Comparable<Fee>{

        /**
         * Compared by declaration order, so FREE sorts before PRICE_LINE, then FIXED,
         * PRODUCT_DETAIL_BASED and UNDEFINED.
         */
        public enum Type {
            //make value in order for compare to
            FREE,
            PRICE_LINE,
            FIXED,
            PRODUCT_DETAIL_BASED,
            UNDEFINED;
            /**
             * Checks price-line first, so a record that reports several fee kinds resolves to
             * PRICE_LINE, then FREE, then FIXED; this mapping never yields PRODUCT_DETAIL_BASED.
             */
            public static ItemPageShipment.Fee.Type getTypeFromStoreShipping(@NonNull ESProductDetails.Shipping storeShipping){
                if (storeShipping.isPriceLineFeeType()){
                    return PRICE_LINE;
                } else if (storeShipping.isFreeFeeType()){
                    return FREE;
                } else if (storeShipping.isFixedFeeType()){
                    return FIXED;
                } else{
                    return UNDEFINED;
                }

            }
        }

        public Type type;

        /**
         * Used for ordering only when both fees are FIXED.
         */
        public int shippingFee;

        /**
         * Used for ordering only when both fees are PRICE_LINE.
         */
        public int freeShippingThreshold;

        @Override
        public int compareTo(@NonNull Fee fee) {
            // Same instance is equal without looking at fields.
            if (this == fee) {
                return 0;
            }

            // now shipping type can be null, put them to the front of the list
            if (type == null) {
                // A null fee type sorts ahead of any non-null type, and two null types compare
                // equal.
                return fee.type == null ? 0 : -1;
            } else {
                if (fee.type == null) {
                    return 1;
                }
            }

            int typeCompare = type.compareTo(fee.type);

            // PRODUCT_DETAIL_BASED and UNDEFINED match no case and fall through to return
            // typeCompare, which is 0 here, so two such fees compare equal.
            if (typeCompare == 0) {
                switch (type) {
                    case FREE:
                        return 0;
                    case PRICE_LINE:
                        // Ascending by threshold: thresholds 390 and 480 give 390 - 480 = -90, so
                        // the 390 fee comes first.
                        return freeShippingThreshold - fee.freeShippingThreshold;
                    case FIXED:
                        // Ascending by flat fee, the same way thresholds are ordered for
                        // PRICE_LINE.
                        return shippingFee - fee.shippingFee;
                }
            }
            return typeCompare;
        }
    }

    /**
     * The title comes from the Shipping value unless HOME becomes ESD; FAST, STORE and all other
     * constants ignore both the rule and the ESD flag.
     */
    @NonNull
    public static ItemPageShipment from(@NonNull Shipping shippingType, @Nullable Product.ShippingTimeRule shippingTimeRule, boolean isEsd){
        ItemPageShipment shipment = new ItemPageShipment();

        shipment.id = shippingType.getId();
        shipment.title = shippingType.getTitle();
        switch (shippingType) {
            case HOME:
                if (isEsd) {
                    shipment.type = Type.ESD;
                    shipment.title = shipment.type.getTitle();
                    shipment.shippingDescriptionStringRes = R.string.shp_ship_esd_description;
                } else {
                    shipment.type = Type.HOME;
                    shipment.shippingDescriptionStringRes = R.string.shp_ship_home_description;
                }

                // Only a CONTACT_USER rule makes the home fee depend on product details; a null
                // rule or any other rule type gives FREE.
                if (shippingTimeRule != null && Product.ShippingTimeRule.Type.CONTACT_USER.equals(shippingTimeRule.type)) {
                    shipment.fee.type = Fee.Type.PRODUCT_DETAIL_BASED;
                } else {
                    shipment.fee.type = Fee.Type.FREE;
                }

                break;
            // FAST gets a price-line fee of 80 that is waived from a threshold of 480, while STORE
            // below uses the same 80 fee with a threshold of 390.
            case FAST:
                shipment.type = Type.FAST_HOME;

                shipment.fee.type = Fee.Type.PRICE_LINE;
                shipment.fee.shippingFee = 80;
                shipment.fee.freeShippingThreshold = 480;

                shipment.shippingDescriptionStringRes = R.string.shp_ship_home_twenty_four_hour_description;
                break;
            case STORE:
                shipment.type = Type.CVS;

                shipment.fee.type = Fee.Type.PRICE_LINE;
                shipment.fee.shippingFee = 80;
                shipment.fee.freeShippingThreshold = 390;

                shipment.shippingDescriptionStringRes = R.string.shp_ship_store_description;
                break;
            // Any other Shipping constant becomes SPECIAL with an UNDEFINED fee, zero amounts and
            // no description resource.
            default:
                shipment.type = Type.SPECIAL;

                shipment.fee.type = Fee.Type.UNDEFINED;
                break;
        }
        return shipment;
    }

    /**
     * Same mapping as the overload above, but the ESD choice and fee kind come from the product
     * extra; a null extra gives HOME with a FREE fee.
     */
    @NonNull
    public static ItemPageShipment from(@NonNull Shipping shippingType, @Nullable ECProductExtra productExtra){
        ItemPageShipment shipment = new ItemPageShipment();

        shipment.id = shippingType.getId();
        shipment.title = shippingType.getTitle();
        switch (shippingType) {
            case HOME:
                if (productExtra != null && productExtra.isESD()) {
                    shipment.type = Type.ESD;
                    shipment.title = shipment.type.getTitle();
                    shipment.shippingDescriptionStringRes = R.string.shp_ship_esd_description;
                } else {
                    shipment.type = Type.HOME;
                    shipment.shippingDescriptionStringRes = R.string.shp_ship_home_description;
                }

                // A SELFBOOK delivery date type plays the part that a CONTACT_USER rule plays in
                // the other overload.
                if (productExtra != null && DeliveryDateType.getDeliveryDateType(productExtra.delivery_type) == DeliveryDateType.SELFBOOK) {
                    shipment.fee.type = Fee.Type.PRODUCT_DETAIL_BASED;
                } else {
                    shipment.fee.type = Fee.Type.FREE;
                }

                break;
            case FAST:
                shipment.type = Type.FAST_HOME;

                shipment.fee.type = Fee.Type.PRICE_LINE;
                shipment.fee.shippingFee = 80;
                shipment.fee.freeShippingThreshold = 480;

                shipment.shippingDescriptionStringRes = R.string.shp_ship_home_twenty_four_hour_description;
                break;
            case STORE:
                shipment.type = Type.CVS;

                shipment.fee.type = Fee.Type.PRICE_LINE;
                shipment.fee.shippingFee = 80;
                shipment.fee.freeShippingThreshold = 390;

                shipment.shippingDescriptionStringRes = R.string.shp_ship_store_description;
                break;
            default:
                shipment.type = Type.SPECIAL;

                shipment.fee.type = Fee.Type.UNDEFINED;
                break;
        }
        return shipment;
    }

    /**
     * Looks up the Shipping by id and passes a null extra, so a home id always becomes HOME with a
     * FREE fee.
     */
    @NonNull
    public static ItemPageShipment from(@NonNull DeliveryType type) {
        return from(Shipping.getById(type.getId()), null);
    }

    /**
     * The type comes from the numeric shipping id, while the fee kind and amounts come from the
     * record's own flags and fee object.
     */
    @NonNull
    public static ItemPageShipment from(@NonNull ESProductDetails.Shipping storeShipping) {
        ItemPageShipment shipping = new ItemPageShipment();

        shipping.id = String.valueOf(storeShipping.shippingId);
        shipping.title = storeShipping.name;
        // Any id not listed falls to SPECIAL.
        switch (storeShipping.shippingId) {
            //konbini
            case 80:
            case 82:
            case 83:
            case 87:
                shipping.type = Type.CVS;
                break;
            // Grouped as CVS like the ids above, but its title is replaced with a fixed literal
            // instead of the record name.
            case 86:
                shipping.type = Type.CVS;
                shipping.title = "萊爾富純取貨";
                break;
            // The only store id that gets a description resource.
            case 81:
                shipping.type = Type.ESD;
                shipping.shippingDescriptionStringRes = R.string.shp_ship_esd_description;
                break;
            //home
            case 1:
            case 2:
                shipping.type = Type.HOME;
                break;
            case 3:
                shipping.type = Type.LOW_TEMPERATURE;
                break;
            default:
                shipping.type = Type.SPECIAL;
                break;
        }
        // The fee kind is set from the record's flags whatever type the id switch chose.
        shipping.fee.type = ItemPageShipment.Fee.Type.getTypeFromStoreShipping(storeShipping);
        // Without a fee object the amount and threshold stay 0.
        if (storeShipping.fee != null) {
            shipping.fee.shippingFee = storeShipping.fee.amount;
            shipping.fee.freeShippingThreshold = storeShipping.fee.condition;
        }

        return shipping;
    }

    /**
     * A FAST_HOME shipment sorts before a CVS one by Type order; two CVS shipments with PRICE_LINE
     * thresholds 390 and 480 fall to Fee.compareTo and the 390 one comes first.
     */
    @Override
    public int compareTo(@NonNull ItemPageShipment item) {
        if (this == item) {
            return 0;
        }

        // now shipping type can be null, put them to the front of the list
        if (type == null) {
            return item.type == null ? 0 : -1;
        } else {
            if (item.type == null) {
                return 1;
            }
        }

        int typeCompare = type.compareTo(item.type);
        // The fee is consulted only when the display types tie.
        if (typeCompare == 0) {
            typeCompare = fee.compareTo(item.fee);
        }
        return typeCompare;
    }
}
