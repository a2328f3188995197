/*
 * Turns the payment types reported by two different backends into display entries for the item
 * page, each with a title and an ordered set of icon resources. The listOf overloads walk a source
 * list and call the matching valueOf to map each entry to a Type. The ESProductDetails path also
 * merges entries through addOrUpdate, so several source ids that map to the same Type collapse
 * into one entry whose icons accumulate. Equality and hashing use only the Type, and compareTo
 * sorts by the Type's declaration order, so reordering the enum changes display order.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PaymentType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ItemPagePaymentMethod implements Comparable<ItemPagePaymentMethod> {

    /**
     * Payment categories shown on the item page; declaration order is the sort order used by
     * compareTo, so UNDEFINED, declared last, sorts after all the others.
     */
    public enum Type {
        LINE_PAY("LINE Pay"),
        ATM("ATM"),
        CVS_PAY_ONLY("超商付款不取貨"),
        CVS_PAY_AND_PICK("超商付款取貨"),
        WELFARE_FUND("福利金"),
        CASH_ON_DELIVERY("貨到付款"),
        EASY_PAY("輕鬆付"),
        FULL_PAY("全額折抵"),

        CREDIT_CARD("信用卡"),
        CREDIT_CARD_REWARD("信用卡紅利"),
        CREDIT_CARD_INSTALMENT("信用卡分期"),

        NON_CREDIT_CARD_INSTALLMENT("無卡分期"),

        UNDEFINED("");

        /**
         * Display text that getTitle on the outer class passes straight through.
         */
        private String title;

        Type(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Drawable resource ids; the LinkedHashSet drops a repeated id and keeps first-insertion
     * order, so merged icons appear in the order their source entries were seen.
     */
    private Set<Integer> icons = new LinkedHashSet<>();
    private Type type;

    private ItemPagePaymentMethod(Type type) {
        this.type = type;
    }

    private ItemPagePaymentMethod(Type type, @DrawableRes int iconRes) {
        this.type = type;
        this.icons.add(iconRes);
    }

    /**
     * Varargs form for a source type that needs more than one icon; icons are added in argument
     * order.
     */
    private ItemPagePaymentMethod(Type type, @DrawableRes Integer... iconRes) {
        this.type = type;
        this.icons.addAll(Arrays.asList(iconRes));
    }

    /**
     * Looks up target with equals, which compares only Type, so an entry with the same Type but
     * different icons is found. Its icons are merged into the existing entry and target itself is
     * dropped; otherwise target is appended, so each Type keeps the list position of its first
     * occurrence.
     */
    private static void addOrUpdate(List<ItemPagePaymentMethod> source, ItemPagePaymentMethod target) {
        int index = source.indexOf(target);
        if (index >= 0) {
            source.get(index).icons.addAll(target.icons);
        } else {
            source.add(target);
        }
    }

    /**
     * Maps each available payment type one to one without merging, so repeated types give repeated
     * entries; a list that ArrayUtils.isEmpty rejects gives an immutable empty list.
     */
    @NonNull
    public static List<ItemPagePaymentMethod> listOf(@NonNull PromotionDetail promotionDetail) {
        if (ArrayUtils.isEmpty(promotionDetail.availablePaymentTypes)) {
            return Collections.emptyList();
        } else {
            List<ItemPagePaymentMethod> paymentMethods = new ArrayList<>();
            for (PaymentType paymentType : promotionDetail.availablePaymentTypes) {
                paymentMethods.add(ItemPagePaymentMethod.valueOf(paymentType));
            }
            return paymentMethods;
        }
    }

    /**
     * Same one-to-one mapping with no empty check, so paymentTypes must not be null; a null
     * element becomes an UNDEFINED entry through valueOf.
     */
    @NonNull
    public static List<ItemPagePaymentMethod> listOf(@NonNull List<PaymentType> paymentTypes) {
        List<ItemPagePaymentMethod> paymentMethods = new ArrayList<>(paymentTypes.size());
        for (PaymentType paymentType : paymentTypes) {
            paymentMethods.add(ItemPagePaymentMethod.valueOf(paymentType));
        }
        return paymentMethods;
    }

    /**
     * Null details, or details without pay types, give an immutable empty list.
     */
    @NonNull
    public static List<ItemPagePaymentMethod> listOf(@Nullable ESProductDetails productDetails) {
        if ((productDetails == null) || !productDetails.hasPayType()) {
            return Collections.emptyList();
        } else {
            List<ItemPagePaymentMethod> payments = new ArrayList<>();
            // Example: ids 11 and 13 both map to CVS_PAY_AND_PICK, so addOrUpdate keeps one entry
            // holding the icon from 11 and then the icon from 13. A pay type flagged by
            // isCreditCartReward also adds a CREDIT_CARD_REWARD entry, merged like any other, so
            // it appears once however many pay types carry the flag.
            for (ESProductDetails.PayType payType : productDetails.payTypes.payType) {
                ItemPagePaymentMethod.addOrUpdate(payments, ItemPagePaymentMethod.valueOf(payType));
                if (payType.isCreditCartReward()) {
                    ItemPagePaymentMethod.addOrUpdate(payments, new ItemPagePaymentMethod(Type.CREDIT_CARD_REWARD));
                }
            }
            return payments;
        }
    }

    /**
     * A null type, and any constant not listed below, falls back to UNDEFINED instead of throwing.
     */
    @NonNull
    public static ItemPagePaymentMethod valueOf(@Nullable PaymentType type) {
        if (type == null) {
            return new ItemPagePaymentMethod(Type.UNDEFINED);
        }
        switch (type) {
            case PAY_ON_DELIVERY:
                return new ItemPagePaymentMethod(Type.CASH_ON_DELIVERY);
            case WELFARE_FUND:
                return new ItemPagePaymentMethod(Type.WELFARE_FUND);
            case CREDIT_CARD:
                return new ItemPagePaymentMethod(Type.CREDIT_CARD, R.drawable.shp_ic_creditcard);
            case CREDIT_REWARD:
                return new ItemPagePaymentMethod(Type.CREDIT_CARD_REWARD);
            case CV_PAY_PICK:
                // The only mapping here built with two icons, through the varargs constructor.
                return new ItemPagePaymentMethod(Type.CVS_PAY_AND_PICK, R.drawable.shp_ic_seven_eleven, R.drawable.shp_ic_familymart);
            case CV_PAY_ONLY:
                return new ItemPagePaymentMethod(Type.CVS_PAY_ONLY, R.drawable.shp_ic_familymart);
            case ATM:
                return new ItemPagePaymentMethod(Type.ATM, R.drawable.shp_ic_atm);
            case LINE_PAY:
                return new ItemPagePaymentMethod(Type.LINE_PAY, R.drawable.shp_ic_linepay);
            case CREDIT_INSTALMENT:
                return new ItemPagePaymentMethod(Type.CREDIT_CARD_INSTALMENT);
            case EASY_PAY:
                return new ItemPagePaymentMethod(Type.EASY_PAY);
            case FULL_PAY:
                return new ItemPagePaymentMethod(Type.FULL_PAY);
            case NON_CREDIT_CARD_BASED_INSTALLMENT_PAY:
                return new ItemPagePaymentMethod(Type.NON_CREDIT_CARD_INSTALLMENT);
            default:
                return new ItemPagePaymentMethod(Type.UNDEFINED);
        }
    }

    /**
     * Maps numeric payTypeId values. Several ids share a Type and differ only in icon, which is
     * why listOf(ESProductDetails) merges through addOrUpdate. Unlisted ids and a null payType
     * give UNDEFINED.
     */
    @NonNull
    public static ItemPagePaymentMethod valueOf(@Nullable ESProductDetails.PayType payType) {
        if (payType == null) {
            return new ItemPagePaymentMethod(Type.UNDEFINED);
        }
        switch (payType.payTypeId) {
            case 2:
            case 15:
                return new ItemPagePaymentMethod(Type.CREDIT_CARD, R.drawable.shp_ic_creditcard);
            case 11:
                return new ItemPagePaymentMethod(Type.CVS_PAY_AND_PICK, R.drawable.shp_ic_seven_eleven);
            case 13:
            case 14:
                return new ItemPagePaymentMethod(Type.CVS_PAY_AND_PICK, R.drawable.shp_ic_familymart);
            case 16:
                return new ItemPagePaymentMethod(Type.CVS_PAY_AND_PICK, R.drawable.shp_ic_hi_life);
            case 12:
                return new ItemPagePaymentMethod(Type.CVS_PAY_ONLY, R.drawable.shp_ic_familymart);
            case 1:
                return new ItemPagePaymentMethod(Type.ATM, R.drawable.shp_ic_atm);
            case 17:
                return new ItemPagePaymentMethod(Type.LINE_PAY, R.drawable.shp_ic_linepay);
            // Ids 3 through 10 all map to instalment, with no icon.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return new ItemPagePaymentMethod(Type.CREDIT_CARD_INSTALMENT);
            default:
                return new ItemPagePaymentMethod(Type.UNDEFINED);
        }
    }

    /**
     * Icons are ignored, so two entries with the same Type but different icon sets are equal;
     * addOrUpdate depends on this to find the entry to merge into.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemPagePaymentMethod that = (ItemPagePaymentMethod) o;
        return type == that.type;
    }

    /**
     * Returns the internal set itself, so changes a caller makes show up in this entry.
     */
    public Set<Integer> getIcons() {
        return icons;
    }

    public String getTitle() {
        return type.getTitle();
    }

    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }

    /**
     * Subtracts ordinals, which are small non-negative enum indexes, so the result cannot
     * overflow. Example: ATM (1) against CVS_PAY_ONLY (2) gives -1, so ATM sorts first.
     */
    @Override
    public int compareTo(@NonNull ItemPagePaymentMethod o) {
        return getType().ordinal() - o.getType().ordinal();
    }
}
