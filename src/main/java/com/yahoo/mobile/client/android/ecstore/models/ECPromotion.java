/*
 * Models a store promotion and, in ECPromotions, a list of them with paging counts and
 * lowest-price info. The list class scans its promotions to find a cross promotion, the one with
 * the latest start time, or one by id. It caches the first two results in private fields. Single
 * promotions classify their type, status and audience by case-insensitive string matches. They
 * also build a plain-text title and description from HTML-escaped raw text on first request.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.Iterator;
import java.util.List;

public class ECPromotion extends ECDataModel {

    public static class LowestPriceInfo {

        public String productId;
        public String promotionId;
        public String originalPrice;
        public String promotionPrice;
    }

    public static class ECPromotions extends ECDataModel {

        public List<ECPromotion> promotion;
        public LowestPriceInfo lowestPriceInfo;
        public int total;
        public int start;
        public int count;
        private ECPromotion mLatestPromotion;
        private ECPromotion mCrossPromotion;

        @Nullable
        public ECPromotion getCrossPromotion() {
            // A found cross promotion is cached and returned without scanning again. When none is
            // found, null is not cached, so each call scans the list again.
            if (mCrossPromotion != null) {
                return mCrossPromotion;
            }
            if ((promotion != null) && (!promotion.isEmpty())) {
                for (ECPromotion ecp : promotion) {
                    if ((ecp != null) && ecp.isCrossPromo()) {
                        mCrossPromotion = ecp;
                        break;
                    }
                }
            }
            return mCrossPromotion;
        }

        public ECPromotion getLatestPromotion() {
            // Same caching as getCrossPromotion: a found result is kept for later calls even if
            // the list changes, and a null result is not kept.
            if (mLatestPromotion != null) {
                return mLatestPromotion;
            }

            if ((promotion == null) || promotion.isEmpty()) {
                return mLatestPromotion;
            }
            for (ECPromotion item : promotion) {
                if (item == null) {
                    continue;
                }
                try {
                    // startTime holds whole numbers as strings and is compared numerically. The
                    // first non-null item is taken without parsing; after that, an item whose
                    // value fails to parse is logged and skipped. Example: start times "10", "30",
                    // "20" pick the one at 30.
                    if (mLatestPromotion == null ||
                            Long.parseLong(mLatestPromotion.startTime) < Long.parseLong(item.startTime)) {
                        mLatestPromotion = item;
                    }
                } catch (NumberFormatException e) {
                    YCrashManager.logHandledException(e);
                }
            }
            return mLatestPromotion;
        }

        // if last update is never updated, then the new is always true
        // if the item's startTime is later than last update, then the new is always true
        public boolean hasNewPromotion(final long lastUpdated) {
            ECPromotion py = getLatestPromotion();
            if (py == null) {
                return false;
            }

            // startTime is in seconds and lastUpdated in milliseconds, so "100" becomes 100000 and
            // beats a lastUpdated of 99999. A start time that fails to parse stays 0, so only a
            // negative lastUpdated then returns true.
            long milliSeconds = 0;
            try {
                milliSeconds = Long.parseLong(py.startTime) * 1000;
            } catch (NumberFormatException e) {
                YCrashManager.logHandledException(e);
            }
            if (milliSeconds > lastUpdated) {
                return true;
            } else {
                return false;
            }
        }

        public ECPromotion getPromotionById(String promotionId) {
            if ((promotion == null) || promotion.isEmpty()) {
                return null;
            }
            for (ECPromotion item : promotion) {
                if (item == null) {
                    continue;
                }
                // Exact, case-sensitive match: a null promotionId argument never matches, and the
                // first match in list order wins.
                if ((item.promotionId != null) && item.promotionId.equals(promotionId)) {
                    return item;
                }
            }
            return null;
        }
    }

    public static final String SORTBY_END_TIME = "end_time";
    public static final String SORTBY_CREATED = "created";

    public String promotionId;// id of the promotion
    public String name;
    public String status;
    public String audienceType;
    public String promotionType;
    public String link;
    public ECStore store;
    public String storeId;// Id of store
    public String startTime;
    public String endTime;
    public String rootPromotionId;
    public List<ECProduct> product;
    private String htmlDescription;
    private String htmlTitle;
    public String start;
    public String count;
    public String total;

    public String promotionPic; // promotion's image url
    public String promotionPrice; // promotion price
    public String promotionShortString; // promotion's slogan

    public boolean isAmountActivity() {
        return "AmountUnitConstrain".equalsIgnoreCase(promotionType);
    }

    public boolean isPriceActivity() {
        return "PriceConstrain".equalsIgnoreCase(promotionType);
    }

    public boolean isFinish() {
        return "Finish".equalsIgnoreCase(status);
    }

    public boolean isNotStart() {
        return "NotStart".equalsIgnoreCase(status);
    }

    public boolean isUnderProcess() {
        return "UnderProcess".equalsIgnoreCase(status);
    }

    /**
     * A CrossPromo audience alone is not enough; rootPromotionId must also be non-empty.
     */
    public boolean isCrossPromo() {
        return "CrossPromo".equalsIgnoreCase(audienceType) && !TextUtils.isEmpty(rootPromotionId);
    }

    /**
     * "&amp;" is decoded and CRLF turned into line breaks before HTML parsing, so the result is
     * plain text. It is built once and cached; a null description returns null.
     */
    public String getDescription() {
        // Runs only while htmlDescription is unset, so changing description through setDescription
        // afterwards does not change the result.
        if (htmlDescription == null && description != null) {
            String description = this.description.replace("&amp;", "&");
            htmlDescription = description.replace("\r\n", "<br />");
            htmlDescription = StringUtils.fromHtml(htmlDescription).toString();
        }

        return htmlDescription;
    }

    /**
     * "12.5" gives 12.5; null or unparsable text gives 0.0.
     */
    public float getPromotionPrice() {
        try {
            if (promotionPrice != null) {
                return Float.parseFloat(promotionPrice);
            }
        } catch (NumberFormatException nfe) {
            //NOOP
        }
        return 0.0f;
    }

    public String getTitle() {
        // Same steps as getDescription, applied to title: "&amp;" becomes "&", CRLF becomes <br
        // />, and StringUtils.fromHtml converts the result once, which is then cached in
        // htmlTitle.
        if (htmlTitle == null && title != null) {
            String title = this.title.replace("&amp;", "&");
            htmlTitle = title.replace("\r\n", "<br />");
            htmlTitle = StringUtils.fromHtml(htmlTitle).toString();
        }

        return htmlTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Raw texts behind getDescription and getTitle, which return converted copies rather than
     * these values.
     */
    private String description;
    private String title;
}
