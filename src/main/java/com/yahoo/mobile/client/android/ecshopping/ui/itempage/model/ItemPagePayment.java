/*
 * Builds product page payment data from a Product, ESProductDetails or PromotionDetail: the
 * payment methods, the installments, and payment icons derived from the methods. The icons are
 * computed only after paymentMethods is assigned. The Product overload leaves methods and
 * installments null when the source has none, while the other two overloads always assign the
 * listOf results. The query methods read paymentMethods directly, so they need an instance whose
 * source produced a method list.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.List;

public class ItemPagePayment {
    /**
     * Marks a payment type that was not found in paymentMethods.
     */
    private static final int NON_VALID_INDEX = -1;

    @Nullable
    public CharSequence subTitle;
    @DrawableRes
    public int subTitleIconRes;

    /**
     * Some input API has no payment method and installments
     */
    @Nullable
    public List<ItemPagePaymentMethod> paymentMethods;
    @Nullable
    public List<ItemPageInstallment> installments;
    @Nullable
    public List<ItemPagePaymentIconType> paymentIcons;

    @NonNull
    public static ItemPagePayment from(@NonNull Product source) {
        ItemPagePayment destination = new ItemPagePayment();

        if (source.hasPaymentTypes()) {
            destination.paymentMethods = ItemPagePaymentMethod.listOf(source.availablePaymentTypes);
        }

        if (source.hasInstallments()) {
            destination.installments = ItemPageInstallment.listOf(source.availableInstallments);
        }

        // Runs after paymentMethods is set, and receives null when the product has no payment
        // types.
        destination.paymentIcons = ItemPagePaymentIconType.listOf(destination.paymentMethods);
        return destination;
    }

    @NonNull
    public static ItemPagePayment from(@NonNull ESProductDetails source) {

        ItemPagePayment destination = new ItemPagePayment();

        // For no-invoice products, sets a subtitle in the remind color with an info icon;
        // otherwise subTitle stays null and subTitleIconRes stays 0.
        if (source.isNoInvoice) {

            destination.subTitle = StringUtils.appendSpanString(
                    ECShoppingApplication.getContext().getString(R.string.shp_product_item_payment_no_invoice),
                    new ForegroundColorSpan(ContextCompat.getColor(
                            ECShoppingApplication.getContext(),
                            R.color.shp_text_remind)));
            destination.subTitleIconRes = R.drawable.shp_ic_item_info;
        }

        destination.paymentMethods = ItemPagePaymentMethod.listOf(source);
        destination.installments = ItemPageInstallment.listOf(source);
        destination.paymentIcons = ItemPagePaymentIconType.listOf(destination.paymentMethods);

        return destination;
    }

    @NonNull
    public static ItemPagePayment from(@NonNull PromotionDetail source) {
        ItemPagePayment destination = new ItemPagePayment();

        destination.paymentMethods = ItemPagePaymentMethod.listOf(source);
        destination.installments = ItemPageInstallment.listOf(source);
        destination.paymentIcons = ItemPagePaymentIconType.listOf(destination.paymentMethods);

        return destination;
    }

    /**
     * Builds text from up to two titles: an ATM title, or a CASH_ON_DELIVERY title when no ATM
     * method exists, then a CVS_PAY_AND_PICK title after " / ". For example, methods
     * [CASH_ON_DELIVERY, CVS_PAY_AND_PICK] give "<cod title> / <cvs title>", while [ATM,
     * CASH_ON_DELIVERY] give only the ATM title. With none of these types present, the result is
     * an empty builder, not null.
     */
    @Nullable
    public CharSequence getNormalPaymentInfo() {

        int atmIndex = NON_VALID_INDEX;
        int codIndex = NON_VALID_INDEX;
        int cvsPayIndex = NON_VALID_INDEX;

        // Records the index of a method of each of the three types.
        for (int i = 0; i < paymentMethods.size(); i++) {
            ItemPagePaymentMethod m = paymentMethods.get(i);

            // When a type occurs more than once, the later index overwrites the earlier one, so
            // the title of the last occurrence is used.
            if (m.getType() == ItemPagePaymentMethod.Type.ATM) {
                atmIndex = i;
            } else if (m.getType() == ItemPagePaymentMethod.Type.CASH_ON_DELIVERY) {
                codIndex = i;
            } else if (m.getType() == ItemPagePaymentMethod.Type.CVS_PAY_AND_PICK) {
                cvsPayIndex = i;
            }
        }

        StringBuilder builder = new StringBuilder();

        if (atmIndex >= 0) {
            builder.append(paymentMethods.get(atmIndex).getTitle());
        } else if (codIndex >= 0) {
            builder.append(paymentMethods.get(codIndex).getTitle());
        }

        if (cvsPayIndex >= 0) {
            // The separator is added only when an ATM or CASH_ON_DELIVERY title was already
            // appended.
            if (builder.length() != 0) {
                builder.append(" / ");
            }
            builder.append(paymentMethods.get(cvsPayIndex).getTitle());
        }

        return builder;
    }

    /**
     * Starts with the credit card label and appends the lowest per-period price among the
     * zero-interest installments, in 12sp tertiary-colored text. For example, zero-interest offers
     * of 3 periods at 1000 and 6 periods at 500 select 500. The strict comparison keeps the first
     * offer when two prices tie. With no zero-interest offer, only the label is returned.
     */
    @Nullable
    public CharSequence getCreditCartPaymentInfo(@NonNull Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.shp_credit_card));

        if (ArrayUtils.isNotEmpty(installments)) {
            ItemPageInstallment lowestZeroInstallment = null;
            for (ItemPageInstallment i : installments) {
                if (i.isZeroInterestInstallment()) {
                    if (lowestZeroInstallment == null
                            || lowestZeroInstallment.pricePerPeriod > i.pricePerPeriod) {
                        lowestZeroInstallment = i;
                    }
                }
            }

            if (lowestZeroInstallment != null) {
                // Separates the label from the spanned installment text.
                builder.append(" ");
                StringUtils.appendSpanString(
                        builder,
                        context.getString(R.string.shp_product_item_installment_zero_percent_interest_with_amount,
                                StringUtils.getPrice(lowestZeroInstallment.pricePerPeriod)),
                        new AbsoluteSizeSpan(ViewUtils.spToPx(context, 12.0F)),
                        new ForegroundColorSpan(StyledAttrsKt.getStyledAttrs(context)
                                .getColor(R.attr.shpTextTertiary)));
            }
        }

        return builder;
    }

    /**
     * Returns true at the first CREDIT_CARD, CREDIT_CARD_INSTALMENT or CREDIT_CARD_REWARD method
     * it finds.
     */
    public boolean hasCreditCartPayment() {
        for (int i = 0; i < paymentMethods.size(); i++) {
            ItemPagePaymentMethod m = paymentMethods.get(i);
            if (m.getType() == ItemPagePaymentMethod.Type.CREDIT_CARD
                || m.getType() == ItemPagePaymentMethod.Type.CREDIT_CARD_INSTALMENT
                || m.getType() == ItemPagePaymentMethod.Type.CREDIT_CARD_REWARD) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNonCreditCardInstallmentPayment() {
        return paymentMethods.stream().anyMatch(payment -> payment.getType() ==
                ItemPagePaymentMethod.Type.NON_CREDIT_CARD_INSTALLMENT);
    }

    /**
     * Checks the same three types that getNormalPaymentInfo renders, so a true result means that
     * text is non-empty.
     */
    public boolean hasNormalPayment() {
        for (int i = 0; i < paymentMethods.size(); i++) {
            ItemPagePaymentMethod m = paymentMethods.get(i);
            if (m.getType() == ItemPagePaymentMethod.Type.ATM
                    || m.getType() == ItemPagePaymentMethod.Type.CASH_ON_DELIVERY
                    || m.getType() == ItemPagePaymentMethod.Type.CVS_PAY_AND_PICK) {
                return true;
            }
        }
        return false;
    }
}
