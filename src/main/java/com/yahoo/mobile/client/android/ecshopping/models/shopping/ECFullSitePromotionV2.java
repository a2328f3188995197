/*
 * Holds one full-site promotion read from JSON and decides whether it should be shown.
 * `isAvailable` requires both that this id is newer than the last id stored in preferences and
 * that the current time falls between `startTime` and `endTime`. `recordId` writes the id back to
 * that same preference, so a later check on the same promotion returns false. `eventType` drives
 * `isNeedDoAction` and `doAction`. The object can travel between components as a Parcelable, with
 * fields written and read in one fixed order.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic;
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ECFullSitePromotionV2 extends GsonDataModel implements Parcelable {
    private static final String TAG = ECFullSitePromotionV2.class.getSimpleName();

    private static final String EVENT_TYPE_NONE = "none";
    private static final String EVENT_TYPE_ENABLE_NOTIFICATION = "enableNotification";

    public int id;
    public String startTime;
    public String endTime;
    public String imageUrl;

    public String firstText;
    public String secondText;
    public String thirdText;

    public String actionText;
    public String cancelText;
    public String confirmText;

    public String eventType;
    public String eventValue;

    public ECFullSitePromotionV2() {}

    /**
     * Compares against the id saved by `recordId`. For example, a stored 3 with id 4 returns true,
     * and id 3 or lower returns false.
     */
    private boolean isAvailableId() {
        int shownId = PreferenceUtils.getFullSitePromotionV2ShownId();
        if (shownId < this.id) { // 已顯示ID < 目前ID．顯示．
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null or unparseable time counts as unavailable, not as an open-ended window.
     */
    private boolean isAvailableTime() {
        if (startTime == null || endTime == null) {
            return false;
        }
        // The pattern expects a numeric zone offset after the seconds, such as +0800. A string in
        // any other shape throws `ParseException`, which makes this return false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        Date nowTime = new Date();
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = dateFormat.parse(startTime);
            endDate = dateFormat.parse(endTime);
        } catch (ParseException e) {
            return false;
        }
        // Both ends of the window are exclusive, so a current time exactly equal to `startDate` or
        // `endDate` returns false.
        if (nowTime.after(startDate) && nowTime.before(endDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null on any parse failure after printing the stack trace.
     */
    public static ECFullSitePromotionV2 parse(String json) {
        try {
            return GsonDataModel.parse(json, ECFullSitePromotionV2.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only `enableNotification` has an effect: it turns on in-app notifications and shows a toast.
     * A null, `none` or unknown event type does nothing.
     */
    public void doAction() {
        if (eventType == null) {
            return;
        }

        switch (eventType) {
            case EVENT_TYPE_NONE:
                break;
            case EVENT_TYPE_ENABLE_NOTIFICATION:
                NotificationCheckerUtils.enableAppInternalNotifications();

                ViewUtils.showFujiToast(R.string.shp_notification_checker_enable, 2);
                break;
            default:
                break;
        }
    }

    public boolean isAvailable() {
        return isAvailableId() && isAvailableTime();
    }

    /**
     * True only for `enableNotification` while the broadcast topic's id is in the stored set of
     * disabled topics, meaning the action would still change something. Every other event type,
     * including null, gives false.
     */
    public boolean isNeedDoAction() {
        if (eventType == null) {
            return false;
        }

        switch (eventType) {
            case EVENT_TYPE_ENABLE_NOTIFICATION:
                return PreferenceUtils.getDisabledNotificationTopics()
                        .contains(NotificationTopic.BROADCAST.getTopicId());
        }

        return false;
    }

    /**
     * Once stored, this id and any lower id fail `isAvailableId` on later checks.
     */
    public void recordId() {
        PreferenceUtils.setFullSitePromotionV2ShownId(id);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "{"
                        + "id:%d, startTime:%s, endTime:%s, imageUrl:%s,"
                        + " firstText:%s, secondText:%s, thirdText:%s, actionText:%s, cancelText:%s, confirmText:%s,"
                        + " eventType:%s, eventValue:%s"
                        + "}",
                id, startTime, endTime, imageUrl,
                firstText, secondText, thirdText, actionText, cancelText, confirmText,
                eventType, eventValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor field for field, or
        // values land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.imageUrl);
        dest.writeString(this.firstText);
        dest.writeString(this.secondText);
        dest.writeString(this.thirdText);
        dest.writeString(this.actionText);
        dest.writeString(this.cancelText);
        dest.writeString(this.confirmText);
        dest.writeString(this.eventType);
        dest.writeString(this.eventValue);
    }

    protected ECFullSitePromotionV2(Parcel in) {
        this.id = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.imageUrl = in.readString();
        this.firstText = in.readString();
        this.secondText = in.readString();
        this.thirdText = in.readString();
        this.actionText = in.readString();
        this.cancelText = in.readString();
        this.confirmText = in.readString();
        this.eventType = in.readString();
        this.eventValue = in.readString();
    }

    public static final Parcelable.Creator<ECFullSitePromotionV2> CREATOR = new Parcelable.Creator<ECFullSitePromotionV2>() {
        @Override
        public ECFullSitePromotionV2 createFromParcel(Parcel source) {
            return new ECFullSitePromotionV2(source);
        }

        @Override
        public ECFullSitePromotionV2[] newArray(int size) {
            return new ECFullSitePromotionV2[size];
        }
    };
}
