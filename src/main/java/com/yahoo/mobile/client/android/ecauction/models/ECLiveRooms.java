/*
 * Wraps one page of live-room results, made up of the rooms list, pagination data and any errors,
 * read from JSON by Jackson and passed between components as a Parcelable. The string constants
 * and their StringDef annotations name request parameter values for promo source, sort order and
 * stats fields, and nothing in this class reads them. Pagination and rooms start non-null, so a
 * response missing those keys still yields an empty page with default pagination.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * The {@link ECLiveRooms} model object that defines different attributes for Live rooms results.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECLiveRooms extends ECDataModel implements Parcelable {
    /**
     * Values specified in different Room request parameters used at different places.
     */
    public static final String PROMO_LIVE = "live";
    public static final String PROMO_CMS = "cms";
    public static final String PROMO_CMS2 = "cms2";
    public static final String PROMO_BACKFILL = "backfill";

    /**
     * Source retention means lint checks the places these annotations are applied. The constants
     * themselves are plain strings, and nothing validates them at runtime.
     */
    @StringDef({PROMO_LIVE, PROMO_CMS, PROMO_CMS2, PROMO_BACKFILL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Promo {
    }

    public static final String STATS = "stats";
    public static final String BEGIN_TS = "beginTs";

    @StringDef({STATS, BEGIN_TS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortBy {
    }

    /**
     * Names of the stats fields used in requests. Each one must be passed exactly as written.
     */
    public static final String TOTAL_PAGE_VIEWS = "totalPageViews";
    public static final String LIVE_PAGE_VIEWS = "livePageViews";
    public static final String REPLAY_PAGE_VIEWS = "replayPageViews";
    public static final String LIKE_COUNT = "likeCount";

    @StringDef({TOTAL_PAGE_VIEWS, LIVE_PAGE_VIEWS, REPLAY_PAGE_VIEWS, LIKE_COUNT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Fields {
    }

    /**
     * Has no initializer, so it stays null when the response carries no errors key, and NON_NULL
     * then leaves it out of written JSON.
     */
    @JsonProperty("errors")
    private List<ECError> errors;
    @JsonProperty("pagination")
    private ECPagination pagination = new ECPagination();
    @JsonProperty("rooms")
    private List<ECLiveRoom> rooms = new ArrayList<>();

    public ECLiveRooms() {
    }

    @JsonProperty("errors")
    public List<ECError> getErrors() {
        return errors;
    }

    @JsonProperty("errors")
    public void setErrors(List<ECError> errors) {
        this.errors = errors;
    }

    @JsonProperty("pagination")
    public ECPagination getPagination() {
        return pagination;
    }

    @JsonProperty("pagination")
    public void setPagination(ECPagination pagination) {
        this.pagination = pagination;
    }

    @JsonProperty("rooms")
    public List<ECLiveRoom> getRooms() {
        return rooms;
    }

    @JsonProperty("rooms")
    public void setRooms(List<ECLiveRoom> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three values that the Parcel constructor must read in the same order: pagination,
     * rooms, errors. Each room is flattened by ECLiveRoom's own writeToParcel, so any change to
     * that layout carries through here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pagination, flags);
        dest.writeTypedList(this.rooms);
        dest.writeTypedList(this.errors);
    }

    /**
     * The non-null field defaults are overwritten here, so a null pagination or list that was
     * written to the parcel comes back null.
     */
    protected ECLiveRooms(Parcel in) {
        this.pagination = in.readParcelable(ECPagination.class.getClassLoader());
        this.rooms = in.createTypedArrayList(ECLiveRoom.CREATOR);
        this.errors = in.createTypedArrayList(ECError.CREATOR);
    }

    public static final Parcelable.Creator<ECLiveRooms> CREATOR = new Parcelable.Creator<ECLiveRooms>() {
        @Override
        public ECLiveRooms createFromParcel(Parcel source) {
            return new ECLiveRooms(source);
        }

        @Override
        public ECLiveRooms[] newArray(int size) {
            return new ECLiveRooms[size];
        }
    };
}
