/*
 * Reads a "campaign" JSON object from the app config and reports whether the campaign is live, its
 * link URL and its image URL. It also plays a pair of short animations that swing a campaign image
 * aside and bring it back. Every config read goes through getDomainYConfig, and each method
 * fetches the config again. isEnable is the only method that checks both the time window and that
 * all four fields are present. The two URL getters return values even outside the window.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.VisibleForTesting;

import com.yahoo.android.yconfig.Config;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class CampaignUtils {
    private static final String CONFIG_CAMPAIGN_ROOT_NAME = "campaign";
    private static final String CONFIG_URL_KEY_NAME = "url";
    private static final String CONFIG_ENDTIME_KEY_NAME = "endTime";
    private static final String CONFIG_IMAGE_URL_KEY_NAME = "imgSrc";
    private static final String CONFIG_STARTTIME_KEY_NAME = "startTime";

    /**
     * Campaign can be shown or clicked by user.
     * A campaign Image parsable in url("imgSrc")
     * A campaign start time in ISO 8601 format in startTime
     * A campaign end time in ISO 8601 format in endTime
     * A campaign URL in url("url")
     */
    public static boolean isEnable() {
        // Each missing or empty field is read as "", so the check below treats an absent key like
        // a blank one.
        Config config = getDomainYConfig();
        if (config != null && config.getJSONObject(CONFIG_CAMPAIGN_ROOT_NAME) != null) {
            JSONObject info = config.getJSONObject(CONFIG_CAMPAIGN_ROOT_NAME);
            String campaignStartTime = info.optString(CONFIG_STARTTIME_KEY_NAME, "");
            String campaignEndTime = info.optString(CONFIG_ENDTIME_KEY_NAME, "");
            String imageUrl = info.optString(CONFIG_IMAGE_URL_KEY_NAME, "");
            String campaignUrl = info.optString(CONFIG_URL_KEY_NAME, "");

            if (!TextUtils.isEmpty(campaignStartTime) &&
                    !TextUtils.isEmpty(campaignEndTime) &&
                    !TextUtils.isEmpty(imageUrl) &&
                    !TextUtils.isEmpty(campaignUrl)) {

                //ISO 8601 date time format
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.TAIWAN);
                long currentTime = Calendar.getInstance().getTimeInMillis();
                try {
                    // A start or end value that cannot be parsed lands in the catch block and the
                    // method returns false. Both ends of the window are inclusive.
                    long startTime = df.parse(campaignStartTime).getTime();
                    long endTime = df.parse(campaignEndTime).getTime();
                    if (startTime <= currentTime && currentTime <= endTime) {
                        return true;
                    }
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns null when there is no config or no campaign object. Returns "" when the object has
     * no "url" key.
     */
    public static String getCampaignUrl() {
        Config config = getDomainYConfig();
        if (config != null && config.getJSONObject(CONFIG_CAMPAIGN_ROOT_NAME) != null) {
            return config.getJSONObject(CONFIG_CAMPAIGN_ROOT_NAME).optString(CONFIG_URL_KEY_NAME, "");
        }
        return null;
    }

    public static String getImageUrl() {
        String imageUrl;
        URL url;
        Config config = getDomainYConfig();
        if (config != null && config.getJSONObject(CONFIG_CAMPAIGN_ROOT_NAME) != null) {
            imageUrl = config.getJSONObject(CONFIG_CAMPAIGN_ROOT_NAME).optString(CONFIG_IMAGE_URL_KEY_NAME, "");
        } else {
            return null;
        }

        // An empty or protocol-less string throws MalformedURLException, so the method returns
        // null. Otherwise it returns the parsed URL's string form.
        try {
            url = new URL(imageUrl);
            return url.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @VisibleForTesting
    public static Config getDomainYConfig() {
        return ShpConfigManager.getAppConfig();
    }

    public static void playMoveOutAnimation(URLImageView targetView) {
        // deltaX is half the distance from the view's left edge to the screen's right edge. For
        // example, a screen width of 1080 and a left edge of 880 give 100 pixels.
        float deltaX = (ViewUtils.getScreenWidth() - targetView.getLeft()) / 2F;

        // The GIF is stopped before the move out. playMoveBackAnimation starts it again.
        targetView.stopGif();
        targetView.animate()
                .translationX(deltaX)
                .rotation(-30)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Resets translation and rotation to zero, which undoes playMoveOutAnimation over the same 200
     * ms.
     */
    public static void playMoveBackAnimation(URLImageView targetView) {
        targetView.startGif();
        targetView.animate()
                .translationX(0)
                .rotation(0)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    /**
     * Callbacks for the two image moves, one for moving out and one for moving back.
     */
    public interface OnMoveCampaignImageListener {

        void onMoveOutCampaignImage();

        void onMoveBackCampaignImage();
    }
}
