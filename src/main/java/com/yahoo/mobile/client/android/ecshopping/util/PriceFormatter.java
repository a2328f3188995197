package com.yahoo.mobile.client.android.ecshopping.util;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Price text for display: a price is "$" and whole digits grouped by commas ("$1,234"), both
 * alone and inside texts, and the raw store JSON is normalized to that form before parsing.
 */
public final class PriceFormatter {

    private static final String CURRENCY = "$";

    /** A "$" followed by digits (commas and a fraction allowed) inside a text. */
    private static final Pattern PRICE_IN_TEXT = Pattern.compile("\\$(\\d[\\d,]*(?:\\.\\d+)?)");

    /** A zero fraction of a price field's value in JSON: "price":"120.00" or "price":120.0. */
    private static final Pattern ZERO_FRACTION_PRICE =
            Pattern.compile("(\"\\w*[Pp]rice\"\\s*:\\s*\"?-?\\d+)\\.0+(?!\\d)");

    private PriceFormatter() {
    }

    public static String formatPrice(double price) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        return CURRENCY + formatter.format(price);
    }

    /**
     * Keeps only digits and the dot before formatting, so "NT$1200.00" gives "$1,200". Empty text
     * gives "", and text without a number is returned as it is.
     */
    public static String formatPriceString(@Nullable String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            return formatPrice(Double.parseDouble(price.replaceAll("[^\\d.]", "")));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** The top of a price range, which takes every higher price too: 10000 gives "$10,000+". */
    public static String formatUpperBoundPrice(int price) {
        return formatPrice(price) + "+";
    }

    /** The range slider's highest price, shown as the top of the range. */
    public static String formatCeilingPrice(int price) {
        return formatUpperBoundPrice(price);
    }

    /** A range open at the bottom: 3000 gives "~ $3,000". */
    public static String formatUpToPrice(int price) {
        return "~ " + formatPrice(price);
    }

    public static CharSequence format(int price) {
        return formatPrice(price);
    }

    /** Groups every price inside the text: "滿$1000折$100" gives "滿$1,000折$100". */
    public static CharSequence format(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = PRICE_IN_TEXT.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(formatPriceString(matcher.group(1))));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static CharSequence fromHtml(@Nullable String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Decodes the HTML of the text, then groups the prices in it. */
    public static CharSequence formatText(@Nullable String text) {
        return format(fromHtml(text).toString());
    }

    public static CharSequence formatTitle(@Nullable String title) {
        return formatText(title);
    }

    public static String formatDiscountText(@Nullable String discountText) {
        return formatText(discountText).toString();
    }

    public static String formatSubtitle(@Nullable String subtitle) {
        return formatText(subtitle).toString();
    }

    /** Drops the zero fraction of price values in raw JSON: "price":"120.00" gives "price":"120". */
    public static String normalizePrice(String json) {
        return ZERO_FRACTION_PRICE.matcher(json).replaceAll("$1");
    }

    /** Writes the currency as the app shows it: "NT$" gives "$". */
    public static String normalizeCurrency(String json) {
        return json.replace("NT$", CURRENCY);
    }
}
