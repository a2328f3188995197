/*
 * Normalizes installment offers from InstallmentItem and ESProductDetails.PayType into one shape:
 * a reward flag, an interest flag, a period count, a price per period, a lead bank and bank names.
 * The listOf overloads convert a plain list, a PromotionDetail's available installments, or an
 * ESProductDetails' pay types. Pay types are kept only when they are credit card installment or
 * reward types. An empty or missing source yields an immutable empty list.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.InstallmentItem;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemPageInstallment {
    public boolean isReward;
    public boolean hasInterest;
    public int installment;
    public int pricePerPeriod;
    public String leadBank;
    public List<String> banks;

    /**
     * Requires no interest and more than one period: 1 period without interest gives false, while
     * 6 periods without interest give true.
     */
    public boolean isZeroInterestInstallment() {
        return !hasInterest && installment > 1;
    }

    @NonNull
    public static ItemPageInstallment from(@NonNull InstallmentItem source) {

        ItemPageInstallment destination = new ItemPageInstallment();
        destination.isReward = source.isReward();
        destination.hasInterest = source.hasInterest();
        destination.installment = source.period;

        try {
            // The price arrives as a string. A non-numeric or null value makes Integer.valueOf
            // throw NumberFormatException, and the price then becomes 0.
            destination.pricePerPeriod = Integer.valueOf(source.price);
        } catch (NumberFormatException e) {
            destination.pricePerPeriod = 0;
            e.printStackTrace();
        }

        destination.leadBank = source.highlightBank;
        // A null bank list becomes a new empty list; otherwise the source list object itself is
        // shared, not copied.
        destination.banks = source.banks == null ? new ArrayList<>() : source.banks;

        return destination;
    }

    @NonNull
    public static List<ItemPageInstallment> listOf(@NonNull List<InstallmentItem> source) {
        List<ItemPageInstallment> destination = new ArrayList<>(source.size());
        for (InstallmentItem s : source) {
            destination.add(from(s));
        }
        return destination;
    }

    @NonNull
    public static List<ItemPageInstallment> listOf(@NonNull PromotionDetail detail) {

        if (ArrayUtils.isEmpty(detail.availableInstallments)) {
            // Collections.emptyList is immutable, so callers must not add entries to this result.
            return Collections.emptyList();
        }

        List<ItemPageInstallment> destination = new ArrayList<>();

        for (InstallmentItem ins : detail.availableInstallments) {
            destination.add(ItemPageInstallment.from(ins));
        }

        return destination;
    }

    @NonNull
    public static List<ItemPageInstallment> listOf(@Nullable ESProductDetails details) {

        if (details == null || !details.hasPayType()) {
            return Collections.emptyList();
        }

        List<ItemPageInstallment> destination = new ArrayList<>();
        for (ESProductDetails.PayType payType : details.payTypes.payType) {

            // TODO: need double check in worker condition
            if (payType.isCreditCardInstallment() || payType.isCreditCartReward()) {
                destination.add(ItemPageInstallment.from(payType));
            }
        }

        return destination;
    }

    @NonNull
    public static ItemPageInstallment from(@NonNull ESProductDetails.PayType source) {

        ItemPageInstallment destination = new ItemPageInstallment();

        // Only a redeem value of exactly 1 marks a reward; any other value gives false.
        destination.isReward = (source.redeem == 1);

        // Any positive interest rate counts as having interest; 0.0 or a negative value does not.
        destination.hasInterest = source.interest > 0.0f;

        // installment means period
        destination.installment = source.installment;
        destination.pricePerPeriod = source.pricePerPeriod.perPeriod;

        // banks won't have lead banks
        destination.leadBank = null;

        // Always non-null, holding the bank names in the source's order.
        destination.banks = new ArrayList<>();
        if (ArrayUtils.isNotEmpty(source.banks)) {
            for (ESProductDetails.Bank bank : source.banks) {
                destination.banks.add(bank.name);
            }
        }

        return destination;
    }
}
