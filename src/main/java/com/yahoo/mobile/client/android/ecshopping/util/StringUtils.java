/*
 * Text formatting helpers for the shopping UI: thousands separators and dollar prices, counts,
 * relative or absolute times from second-based timestamps, styled spans, truncation and small
 * parsing checks. The price methods all funnel into getPrice(String), which strips the text to
 * digits and dots and formats it through getNumberStringWithComma. getMultiplePriceWithCommas and
 * getMysteriousPrice build on getPrice. Date patterns use Locale.TAIWAN, and only the long-based
 * getTimeString also fixes the zone to Asia/Taipei.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;

import java.util.TimeZone;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final int CJK_CHAR_START = 0x4E00;
    private static final int CJK_CHAR_END = 0x9FFF;
    private static final int JAPANESE_CHAR_START = 0x3040;
    private static final int JAPANESE_CHAR_END = 0x30FF;
    private static final int KOREAN_HANGUL_CHAR_START = 0xAC00;
    private static final int KOREAN_HANGUL_CHAR_END = 0xD7A3;

    /**
     * Get a string with comma. ex: "1000000" will become "1,000,000"
     *
     * @param num in long
     * @return number string with comma
     */
    public static String getNumberStringWithComma(long num) {
        // A new formatter per call means no DecimalFormat instance, which is not thread-safe, is
        // shared; "#,###" keeps no decimals.
        DecimalFormat formatter = new DecimalFormat("#,###");
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        return formatter.format(num);
    }

    /** The int form that the Kotlin callers pass (prices and counts). */
    public static String getNumberStringWithComma(int num) {
        return getNumberStringWithComma((long) num);
    }

    /**
     * Get a string with comma. ex: "1000000" will become "1,000,000"
     *
     * @param num in double
     * @return number string with comma
     */
    public static String getNumberStringWithComma(double num) {
        // Fractions are rounded half up: 1234.5 gives "1,235" and 999.49 gives "999".
        DecimalFormat formatter = new DecimalFormat("#,###");
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        return formatter.format(num);
    }

    public static String getNumberStringWithComma(String priceString) {
        // Throws NumberFormatException for text that is not a number, including an empty string.
        double price = Double.parseDouble(priceString);
        return getNumberStringWithComma(price);
    }

    public static CharSequence getRelativeTimeString(long timeInSecond) {
        // The input is in seconds; DateUtils works in milliseconds and reports the span relative
        // to now at minute resolution.
        long timeToLookUp = TimeUnit.SECONDS.toMillis(timeInSecond);

        return DateUtils.getRelativeTimeSpanString(
                timeToLookUp,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }

    public static String getCountString(int count) {
        if (count < 10000) {
            return getNumberStringWithComma(count);
        } else {
            // Counts of 10,000 and above are shown in units of ten thousand with one decimal:
            // 12345 becomes 1.2345, printed as "1.2" followed by the unit, using the default
            // locale.
            return String.format("%.1f 萬", (float) count / 10000);
        }
    }

    public static String getPrice(int amount) {
        return getPrice(String.valueOf(amount));
    }

    /**
     * Returns a string containing the formatted specified double amount according to current locale.
     * The amount is formatted with a dollar sign and grouped using the appropriate grouping separator.
     *
     * @param amount a double amount to be formatted.
     * @return The formatted amount with separator example:00,000,000
     */
    public static String getPrice(double amount) {
        // String.valueOf gives scientific notation for large doubles, such as "1.0E7";
        // toPlainString turns that into "10000000" before getPrice(String) strips non-digits.
        return getPrice(new BigDecimal(String.valueOf(amount)).toPlainString());
    }

    /**
     * Returns a string containing the formatted specified amount according to current locale.
     * The amount is formatted with a dollar sign and grouped using the appropriate grouping separator.
     *
     * @param amount an amount string to be formatted.
     * @return The formatted amount with separator example:00,000,000
     */
    public static String getPrice(String amount) {
        if (amount == null || amount.length() == 0) {
            // Null or empty input formats as "$0".
            amount = "0";
        }
        // Removes everything except digits and dots, so "$1,200" becomes "1200"; text with no
        // digits ends up empty, and parsing it then throws NumberFormatException.
        amount = amount.replaceAll("[^\\d.]", "");
        // Cuts the text at the first ".0", so the "1234.0" produced by the numeric overloads
        // becomes "$1,234"; "1234.56" has no ".0" and is rounded instead, giving "$1,235".
        if (amount.contains(".0")) {
            return "$" + getNumberStringWithComma(amount.substring(0, amount.indexOf(".0")));
        } else {
            return "$" + getNumberStringWithComma(amount);
        }
    }

    public static String getPrice(float amount) {
        return getPrice(new BigDecimal(String.valueOf(amount)).toPlainString());
    }

    public static String getPredicateStringWithComma(Set<String> list) {
        // Items are joined in the set's iteration order.
        return getPredicateStringWithComma(new ArrayList<>(list));
    }

    public static String getPredicateStringWithComma(List<String> list) {
        // Null or empty input gives ""; items are joined with a bare comma, so [a, b, c] gives
        // "a,b,c".
        if (list == null || list.size() <= 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(list.get(0));

            int size = list.size();
            for (int i = 1; i < size; i++) {
                sb.append(",");
                sb.append(list.get(i));
            }
            return sb.toString();
        }
    }

    public static String getDateFormatDuration(long startTime, long expiredTime) {
        // Both arguments are seconds and are shown as Taipei-time dates.
        String startTimeString = getTimeString(startTime, "yyyy/MM/dd");
        String endTimeString = getTimeString(expiredTime, "yyyy/MM/dd");

        return String.format("%1$s - %2$s", startTimeString, endTimeString);
    }

    public static SpannableStringBuilder applySpanString(@NonNull String parentString, String span, CharacterStyle characterStyle){
        return applySpanString(parentString, new String[] {span}, new CharacterStyle[] {characterStyle});
    }

    /**
     * Not good for intersec string inside source string for now
     */
    public static SpannableStringBuilder applySpanString(@NonNull String parentString, String[] spans, CharacterStyle[] characterStyles) {
        // Empty text returns null, not an empty builder.
        if (TextUtils.isEmpty(parentString)) {
            return null;
        }

        if(ArrayUtils.isEmpty(spans) || ArrayUtils.isEmpty(characterStyles)) {
            return new SpannableStringBuilder(parentString);
        }

        // Each span is searched only in the text left after the previous match, so spans must
        // appear in order; a span that is not found is skipped and the next one searches from the
        // same point. For example, "abcabc" with spans "b" then "c" styles the b at index 1 and
        // the c at index 2.
        SpannableStringBuilder spSpannableStringBuilder = new SpannableStringBuilder();
        String tempParentString = parentString;
        // Extra entries in the longer array are ignored.
        int length = Math.min(spans.length, characterStyles.length);
        for (int i = 0; i < length; i++) {
            int startIndex = tempParentString.indexOf(spans[i]);
            if(startIndex >=0){
                int endIndex = startIndex + spans[i].length();
                SpannableStringBuilder sp = new SpannableStringBuilder(tempParentString.substring(0, endIndex));
                // The indices are relative to the chunk sp, which starts where the remaining text
                // starts, so they line up once the chunk is appended.
                sp.setSpan(characterStyles[i], startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spSpannableStringBuilder.append(sp);
                tempParentString = tempParentString.substring(endIndex);
            }

        }
        // Whatever follows the last match is appended without styling.
        spSpannableStringBuilder.append(tempParentString);

        return spSpannableStringBuilder;
    }

    public static String getYNString(boolean isTrure) {
        if (isTrure) {
            return "Y";
        } else {
            return "N";
        }
    }

    public static String getSubStringWithEclipse(String source, int span, boolean showEclipse) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        // Keeps at most span characters: "abcdef" with span 3 and showEclipse true gives "abc...",
        // while a source no longer than span comes back unchanged, without the suffix.
        String tmpSource = source.substring(0, span > source.length() ? source.length() : span);
        if (tmpSource.length() < source.length() && showEclipse) {
            tmpSource += "...";
        }
        return tmpSource;
    }

    public static boolean isInteger(@Nullable String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }

        try {
            // Parsing as int means values outside the int range, and strings containing spaces,
            // give false; a leading sign is accepted.
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    public static SpannableStringBuilder appendSpanString(String span, CharacterStyle... characterStyle) {
        return appendSpanString(null, span, characterStyle);
    }

    public static SpannableStringBuilder appendSpanString(SpannableStringBuilder spannableString, String span, CharacterStyle... characterStyle){
        if(spannableString == null){
            spannableString = new SpannableStringBuilder();
        }
        if(span != null){
            // The start offset is recorded before appending, so every style covers exactly the
            // newly appended text.
            int length = spannableString.length();
            int spanLength = span.length();
            spannableString.append(span);
            for(CharacterStyle style : characterStyle){
                spannableString.setSpan(style, length, length + spanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    public static SpannableStringBuilder appendStrings(SpannableStringBuilder spannableString, String... span) {
        if (spannableString == null) {
            spannableString = new SpannableStringBuilder();
        }

        for(String s:span){
            spannableString.append(s);
        }
        return spannableString;
    }

    public static String getTimeString(String timeStampStr) {
        Time lookupTime = new Time();
        lookupTime.setToNow();

        // Both sides are in seconds; a positive difference means the timestamp is in the past and
        // selects the "before" suffix, a negative one the "after" suffix.
        long timeDiff = lookupTime.toMillis(false) / 1000 - Long.parseLong(timeStampStr);
        boolean prev = true;
        if (timeDiff < 0) prev = false;
        timeDiff = Math.abs(timeDiff);

        String timeString = "";

        //minute
        if (timeDiff / 60 < 60) {
            // Integer division picks the unit: under an hour shows minutes (under a minute shows
            // 0), under a day shows hours, under 30 days shows days. A 7200-second difference is
            // 120 minutes, so it falls through to the hour branch and prints 2.
            timeString =  String.format("%d 分鐘%s", timeDiff / 60, prev? "前": "後");
        } else if (timeDiff / (60*60) < 24) {
            timeString =  String.format("%d 小時%s", timeDiff / (60*60), prev? "前": "後");
        }
        //day
        else if (timeDiff / (60*60*24) < 30) {
            timeString =  String.format("%d 天%s", timeDiff / (60*60*24), prev? "前": "後");
        } else {
            // Thirty days or more falls back to a plain date with the year.
            timeString = DateUtils.formatDateTime(null, 1000 * Long.parseLong(timeStampStr),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }

        return timeString;
    }


    /**
     * Formats a timestamp given in seconds with the specified pattern.
     * @param dateString timestamp in seconds
     * @param pattern such as yyyy/MM/dd
     * @return date string for UI, such as yyyy/mm/dd
     */
    public static String getTimeString(String dateString, String pattern) {
        // Seconds are converted to milliseconds; unlike the long overload, this path formats in
        // the device's default time zone.
        long dateMillisecond = Long.parseLong(dateString) * 1000;
        return getTimeString(new Date(dateMillisecond), pattern);
    }

    /**
     * Get date String with specified date and SimpleDateFormat pattern.
     * @param date the date to want to format
     * @return dateString with specified pattern
     */
    public static String getTimeString(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.TAIWAN);
        return simpleDateFormat.format(date);
    }

    public static String getTimeString(long timeStampWithSecond, String pattern) {
        Date date = new Date(timeStampWithSecond * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.TAIWAN);
        // Fixing the zone makes the same timestamp give the same date on any device.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return sdf.format(date);
    }

    public static CharSequence getDurationString(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }
        return getTimeString(startTime, "yyyy/MM/dd") + " - " + getTimeString(endTime, "yyyy/MM/dd");
    }

    @Nullable
    public static String getYoutubeVideoId(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }

        Uri uri = Uri.parse(videoUrl);
        if (uri != null && "youtu.be".equalsIgnoreCase(uri.getHost())) {
            return uri.getLastPathSegment();
        }

        return null;
    }

    public static void setStringToClipboard(String copyText) {
        ClipboardManager clipboard = (ClipboardManager) ECShoppingApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name.
        ClipData clip = ClipData.newPlainText(ECShoppingApplication.getContext().getString(R.string.shp_app_name), copyText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Formats every price in the text. A price is a "$" followed by continuous digits.
     */
    public static String getMultiplePriceWithCommas(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }

        try {
            ArrayList<String> priceList = new ArrayList<>();

            // Every character other than "$" and digits becomes a space, so "Now $1200, was
            // $15000" yields the tokens "$1200" and "$15000"; a lone "$" fails the length check.
            String[] temp = original.replaceAll("[^$0-9]", " ").trim().split(" ");
            for (String string : temp) {
                if (string != null && string.length() > 1 && string.startsWith("$")) {
                    priceList.add(string);
                }
            }

            String result = original;
            for (String priceString : priceList) {
                // The (?!\d) lookahead keeps "$12" from matching the start of "$1200"; each token
                // is passed to getPrice, so "$1200" becomes "$1,200". A repeated token finds
                // nothing left to replace on its second pass.
                result = result.replaceAll(Pattern.quote(priceString) + "(?!\\d)",
                        Matcher.quoteReplacement(getPrice(priceString.substring(1))));
            }

            return result;
        } catch (RuntimeException e){
            return original;
        }
    }

    public static boolean isChineseOrJapaneseOrKorean(char c) {
        // Covers the CJK Unified Ideographs block, Hiragana and Katakana, and the Hangul
        // syllables; a single char is tested, so characters outside the Basic Multilingual Plane
        // never match.
        return (c >= CJK_CHAR_START && c <= CJK_CHAR_END) ||
                (c >= JAPANESE_CHAR_START && c <= JAPANESE_CHAR_END) ||
                (c >= KOREAN_HANGUL_CHAR_START && c <= KOREAN_HANGUL_CHAR_END);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY gives the same parsing as the one-argument call used on older
            // versions.
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static String getBubbleText(int count) {
        // Negative counts show as "0", and 100 or more as "99+".
        if (count < 0) {
            count = 0;
        }

        if (count < 100) {
            return String.valueOf(count);
        } else {
            return "99+";
        }
    }

    public static String getMysteriousPrice(int price) {
        // Prices below 10, negatives included, show as "$X".
        if (price < 10) {
            return "$X";
        }

        String originalPrice = StringUtils.getPrice(price);
        // Keeps "$" and the first digit and masks the remaining digits, keeping the commas: 12345
        // becomes "$12,345" and then "$1X,XXX".
        return originalPrice.substring(0,2) + originalPrice.substring(2).replaceAll("\\d", "X");
    }

    public static String replaceEmptyArrayByNull(String original) {
        // Turns an empty array, with or without whitespace inside, into null: "[ ]" becomes
        // "null".
        return original.replaceAll("\\[(\\s*)\\]", "null");
    }

    public static String replaceUndefinedByZero(String original) {
        // Only the quoted form "undefined" is replaced, and it is replaced by the bare number 0.
        return original.replaceAll("\"undefined\"", "0");
    }

    public static String getDeliveryInfoString(Context context, Product.ShippingTimeRule shippingTimeRule) {
        // Returns null when anything needed to build the text is missing; types with no case below
        // give an empty string.
        if (context == null
                || shippingTimeRule == null
                || shippingTimeRule.type == null) {
            return null;
        }

        switch (shippingTimeRule.type) {
            case CUSTOM_ORDER:
                if (shippingTimeRule.daysBeforeDelivery == null) {
                    return null;
                }

                // The resource is a format string that takes the number of days.
                return String.format(context.getString(R.string.shp_product_item_delivery_after), shippingTimeRule.daysBeforeDelivery);

            case CONTACT_USER:
                return context.getString(R.string.shp_product_item_delivery_book);

            case PRE_ORDER:
                if (shippingTimeRule.estimatedDeliveryTs == null) {
                    return null;
                }

                // The estimated delivery time is shown as a yyyy/MM/dd date inside the date
                // resource.
                String deliveryDateString = StringUtils.getTimeString(shippingTimeRule.estimatedDeliveryTs, "yyyy/MM/dd");
                return String.format(context.getString(R.string.shp_product_item_delivery_date), deliveryDateString);

            default:
                return "";
        }
    }
}
