/*
 * Reads festival styling from the "theme" JSON object in the app config and turns it into text
 * colors, a text style and image URLs. Every getter first checks isEnable(), which needs the theme
 * name to equal the festival name and the current time to fall inside the theme's start and end
 * times. When the festival is off, or a key is missing or cannot be parsed, each getter falls back
 * to a default. For colors that default is a theme attribute or color resource, and for URLs it is
 * null. Colors are parsed through ECColorUtils.parseColorSafely.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.android.yconfig.Config;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 周年慶相關樣式util
 */
public class FestivalUtils {
    private static final String CONFIG_THEME_ROOT_NAME = "theme";
    /**
     * The theme's "name" must equal this value for isEnable() to return true.
     */
    private static final String CONFIG_FESTIVAL_NAME = "anniversary_13";

    /**
     * Checked again on every call against the current config and clock; nothing is cached here.
     */
    public static boolean isEnable() {
        return isWithinPromotionTime(CONFIG_FESTIVAL_NAME);
    }

    @ColorInt
    public static int getChannelEntryTextColor(@NonNull Context context) {
        String colorHexString = null;
        if (isEnable()) {
            // isEnable() returns true only after it finds the theme object non-null, so the result
            // of getTheme() is used here without its own null check.
            JSONObject discoveryObj = getTheme().optJSONObject("discovery_stream");
            if (discoveryObj != null) {
                JSONObject channelEntryObj = discoveryObj.optJSONObject("channel_entry");
                if (channelEntryObj != null) {
                    // optString returns "" for a missing key, and parseColorSafely treats "" like
                    // null, so the primary text color attribute is used.
                    colorHexString = channelEntryObj.optString("text_color");
                }
            }
        }

        // 文字顏色使用text primary
        return ECColorUtils.parseColorSafely(colorHexString, context, StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpTextPrimary));
    }

    public static int getChannelEntryTextStyle() {
        String style = null;
        if (isEnable()) {
            JSONObject discoveryObj = getTheme().optJSONObject("discovery_stream");
            if (discoveryObj != null) {
                JSONObject channelEntryObj = discoveryObj.optJSONObject("channel_entry");
                if (channelEntryObj != null) {
                    style = channelEntryObj.optString("text_style");
                }
            }
        }

        int textStyle = Typeface.NORMAL;
        // Missing style, festival off, or "" from optString all give NORMAL.
        if (TextUtils.isEmpty(style)) {
            return textStyle;
        }

        switch (style) {
            case "italic":
                textStyle = Typeface.ITALIC;
                break;
            case "bold":
                textStyle = Typeface.BOLD;
                break;
            case "bold_italic":
                textStyle = Typeface.BOLD_ITALIC;
                break;
            // Any value other than the three names keeps NORMAL.
            default:
        }
        return textStyle;
    }

    private static Config getDomainYConfig() {
        return ShpConfigManager.getAppConfig();
    }

    @Nullable
    private static String getFlashSaleHeaderValue(@NonNull Context context, @NonNull String key) {
        // Returns null when the festival is off or the discovery or header object is missing, and
        // "" when the header exists but lacks the key; callers treat both as "use fallback".
        if (isEnable()) {
            JSONObject discoveryObj = getTheme().optJSONObject("discovery_stream");
            if (discoveryObj != null) {
                JSONObject headerObj = discoveryObj.optJSONObject("flash_sale_header");
                if (headerObj != null) {
                    return headerObj.optString(key);
                }
            }
        }

        return null;
    }

    @ColorInt
    public static int getFlashSaleNowHeaderClockBoardColor(@NonNull Context context) {
        // 時鐘背景使用tag secondary
        return ECColorUtils.parseColorSafely(
                getFlashSaleHeaderValue(context, "timer_bg_color"),
                context,
                StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpTagSecondaryBg));
    }

    @ColorInt
    public static int getFlashSaleNowHeaderClockTextColor(@NonNull Context context) {
        // The fallback here is a fixed color resource, not a theme attribute.
        return ECColorUtils.parseColorSafely(
                getFlashSaleHeaderValue(context, "timer_text_color"),
                context,
                R.color.shp_text_price);
    }

    public static String getFlashSaleNowHeaderDecoratorBgUrl(@NonNull Context context) {
        String url = getFlashSaleHeaderValue(context, "decorator_bg_url");
        // An empty string becomes null, so callers get one value meaning "no image".
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        return url;
    }

    @ColorInt
    public static int getFlashSaleNowHeaderGradientEndColor(@NonNull Context context) {
        // 使用primary gradient end
        return ECColorUtils.parseColorSafely(
                getFlashSaleHeaderValue(context, "gradient_end_color"),
                context,
                R.color.shp_primary_gradient_end);
    }

    @ColorInt
    public static int getFlashSaleNowHeaderGradientStartColor(@NonNull Context context) {
        // primary gradient start
        return ECColorUtils.parseColorSafely(
                getFlashSaleHeaderValue(context, "gradient_start_color"),
                context,
                R.color.shp_primary_gradient_start);
    }

    @ColorInt
    public static int getFlashSaleNowHeaderMaskColor(@NonNull Context context) {
        return ECColorUtils.parseColorSafely(
                getFlashSaleHeaderValue(context, "mask_color"),
                context,
                R.color.shp_black_20_percent);
    }

    @ColorInt
    public static int getFlashSaleNowHeaderTitleTextColor(@NonNull Context context) {
        return ECColorUtils.parseColorSafely(
                getFlashSaleHeaderValue(context, "text_color"),
                context,
                StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpTextPrimary));
    }

    public static String getStickHeaderBgUrl(@NonNull Context context) {
        String url = null;
        if (isEnable()) {
            JSONObject discoveryObj = getTheme().optJSONObject("discovery_stream");
            if (discoveryObj != null) {
                JSONObject stickHeaderObj = discoveryObj.optJSONObject("stick_header");
                if (stickHeaderObj != null) {
                    url = stickHeaderObj.optString("bg_url");
                }
            }
        }

        // Normalized to null for the same reason as the flash sale decorator URL.
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        return url;
    }

    @ColorInt
    public static int getStickHeaderTextColor(@NonNull Context context) {
        String colorHexString = null;
        if (isEnable()) {
            JSONObject discoveryObj = getTheme().optJSONObject("discovery_stream");
            if (discoveryObj != null) {
                JSONObject stickHeaderObj = discoveryObj.optJSONObject("stick_header");
                if (stickHeaderObj != null) {
                    colorHexString = stickHeaderObj.optString("text_color");
                }
            }
        }

        // 文字顏色使用text primary
        return ECColorUtils.parseColorSafely(colorHexString, context, StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpTextPrimary));
    }

    private static JSONObject getTheme() {
        Config config = getDomainYConfig();
        return config.getJSONObject(CONFIG_THEME_ROOT_NAME);
    }

    // 判斷在活動期間
    private static boolean isWithinPromotionTime(@NonNull final String promotionName) {
        Config config = getDomainYConfig();
        // The theme object is fetched again from config for each field read below.
        if (config.getJSONObject(CONFIG_THEME_ROOT_NAME) != null) {
            String name = config.getJSONObject(CONFIG_THEME_ROOT_NAME).optString("name", "");
            String startAtStr = config.getJSONObject(CONFIG_THEME_ROOT_NAME).optString("startTime", "");
            String endAtStr = config.getJSONObject(CONFIG_THEME_ROOT_NAME).optString("endTime", "");

            // The theme proceeds only if its name matches and both times are non-empty; any other
            // name or a blank time returns false.
            if (name != null && name.equals(promotionName) && !TextUtils.isEmpty(startAtStr) && !TextUtils.isEmpty(endAtStr)) {
                // The pattern expects a timestamp with a numeric zone offset such as +0800, which
                // the "Z" letter parses.
                DateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.TAIWAN);
                try {
                    long currentTimeInMills = Calendar.getInstance().getTimeInMillis();
                    long startAtInMills = formatterUTC.parse(startAtStr).getTime();
                    long endAtInMills = formatterUTC.parse(endAtStr).getTime();

                    // Both ends of the window are inclusive. An unparsable time is caught and
                    // logged, and the method falls through to false.
                    return startAtInMills <= currentTimeInMills && currentTimeInMills <= endAtInMills;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
