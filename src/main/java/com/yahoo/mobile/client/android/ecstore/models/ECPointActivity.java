/*
 * Models one point activity as Gson reads it, with the sub-type and status enums mapped from their
 * JSON strings by SerializedName. The same strings, returned by each constant's toString, drive
 * case-insensitive lookups in the string setters. asPointEventFeed adapts the activity to
 * IPointEventFeed for display code.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecstore.listener.IPointEventFeed;
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;

public class ECPointActivity extends ECDataModel {

    public enum SubType {
        @SerializedName("RaisePoint")
        RAISE_POINT {
            public String toString() {
                return "RaisePoint";
            }
        },

        @SerializedName("RaiseMoney")
        RAISE_MONEY {
            public String toString() {
                return "RaiseMoney";
            }
        };

        /**
         * Matches case-insensitively against toString, so "raisemoney" gives RAISE_MONEY; null or
         * an unknown string gives null.
         */
        public static SubType getSubType(String str) {
            for (SubType subType : SubType.values()) {
                if (subType.toString().equalsIgnoreCase(str)) {
                    return subType;
                }
            }
            return null;
        }
    }

    public static enum Status {
        @SerializedName("NotStart")
        NOT_START {
            public String toString() {
                return "NotStart";
            }
        },

        @SerializedName("OnGoing")
        ON_GOING {
            public String toString() {
                return "OnGoing";
            }
        },

        @SerializedName("Finished")
        FINISHED {
            public String toString() {
                return "Finished";
            }
        };

        /**
         * Same lookup as SubType.getSubType: "ongoing" gives ON_GOING, and anything unmatched
         * gives null.
         */
        public static Status getStatus(String str) {
            for (Status status : Status.values()) {
                if (status.toString().equalsIgnoreCase(str)) {
                    return status;
                }
            }
            return null;
        }
    }

    public String activityId;

    public SubType subType;

    public int rule;

    public String storeId;

    public long activityStartTime;

    public long activityEndTime;

    public String imageUrl;

    public Status status;

    public String title;

    /**
     * Each call returns a new anonymous view that reads this object's fields when its getters run,
     * so later field changes show through it; the store getters all return null.
     */
    public IPointEventFeed asPointEventFeed() {
        return new IPointEventFeed() {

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
                // Both times are passed to StringUtils as decimal strings of the stored long
                // values.
                return StringUtils.getDurationString(
                        String.valueOf(activityStartTime), String.valueOf(activityEndTime)).toString();
            }

            @Override
            public String getRelativeUpdateTime(long now) {
                // The relative time is measured from activityStartTime.
                return StringUtils.getRelativeTimeString(Long.valueOf(activityStartTime)).toString();
            }

            @Override
            public boolean isRaiseMoneyEvent() {
                return subType == SubType.RAISE_MONEY;
            }

            @Override
            public String getStoreIconUrl() {
                return null;
            }

            @Override
            public String getStoreName() {
                return null;
            }

            @Override
            public String getStoreAvgRating() {
                return null;
            }
        };
    }

    /**
     * Throws NullPointerException when status is null, for example after setStatus was given an
     * unknown string.
     */
    public String getStatus() {
        return status.toString();
    }

    public String getSubType() {
        return subType.toString();
    }

    /**
     * Stores null for an unrecognized string rather than keeping the old value.
     */
    public void setStatus(String str) {
        this.status = Status.getStatus(str);
    }

    public void setSubType(String str) {
        this.subType = SubType.getSubType(str);
    }
}
