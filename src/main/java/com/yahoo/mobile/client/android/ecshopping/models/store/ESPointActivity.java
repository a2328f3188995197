/*
 * One point activity with its store, title, kind, status and time window; Gson maps the enum
 * constants from their serialized names. asPointEventFeed adapts it to IPointEventFeed for
 * display. The feed returns null for the store fields and formats its times through StringUtils.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.store.IPointEventFeed;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

//Corresponds to an element in pointActivity
public class ESPointActivity extends GsonDataModel {

    /**
     * JSON "RaisePoint" and "RaiseMoney" map to these constants. Their declaration order sets the
     * compareTo order used when sorting by subType, so RAISE_POINT sorts before RAISE_MONEY.
     */
    public enum SubType {
        @SerializedName("RaisePoint")
        RAISE_POINT,
        @SerializedName("RaiseMoney")
        RAISE_MONEY
    }

    public enum Status {
        @SerializedName("NotStart")
        NOT_START,
        @SerializedName("OnGoing")
        ON_GOING,
        @SerializedName("Finished")
        FINISHED
    }

    public String activityId;
    public String storeId;
    public String title;
    public String imageUrl;
    public String discountDescription;
    public SubType subType;
    public Status status;
    public long activityStartTime;
    public long activityEndTime;

    public int rule;

    public IPointEventFeed asPointEventFeed() {
        // The anonymous feed reads this object's fields at call time, so later changes to them
        // show through.
        return new IPointEventFeed() {

            @Override
            public String getStoreName() {
                return null;
            }

            @Override
            public String getStoreIconUrl() {
                return null;
            }

            @Override
            public String getStoreAvgRating() {
                return null;
            }

            @Override
            public String getRelativeUpdateTime(final long now) {
                // The text is built from activityStartTime alone.
                return StringUtils.getRelativeTimeString(activityStartTime).toString();
            }

            @Override
            public boolean isRaiseMoneyEvent() {
                return subType == SubType.RAISE_MONEY;
            }

            @Override
            public String getEventTitle() {
                return title;
            }

            @Override
            public int getEventRule() {
                return rule;
            }

            @Override
            public String getEventDuration() {
                // Both timestamps are passed to StringUtils as decimal strings.
                return StringUtils.getDurationString(String.valueOf(activityStartTime), String.valueOf(activityEndTime)).toString();
            }
        };
    }
}
