/*
 * Brand flagship store model that Gson fills from the keyVisual*, registration and fbAccount keys,
 * and that Android can pass between components as a Parcelable. The store, Meta and MarketInfo
 * each write their fields to a Parcel in a fixed order. Each reads them back in that same order
 * through a protected Parcel constructor reached via CREATOR. isAvailable gates display on the
 * brand name, logo and images, and hasRegisterActivity depends on the registration url.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class FlagshipStore implements Parcelable {

    public static class Meta implements Parcelable {
        @Nullable
        public String catId;

        /**
         * Stored as the raw string from JSON and parcelled unchanged; read it through getCatLevel,
         * which parses it.
         */
        private String catLevel;
        public String moduleId;
        public String dataKey;

        /**
         * Returns 0 for a null, empty or non-numeric value; for example, "3" gives 3 and "abc"
         * gives 0.
         */
        public int getCatLevel() {
            if (!TextUtils.isEmpty(catLevel)) {
                try {
                    return Integer.parseInt(catLevel);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            return 0;
        }

        public void setCatLevel(String catLevel) {
            this.catLevel = catLevel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the reads in Meta(Parcel), because Parcel data carries no
            // field names. A new field has to be added in both places at the same position.
            dest.writeString(this.catId);
            dest.writeString(this.catLevel);
            dest.writeString(this.moduleId);
            dest.writeString(this.dataKey);
        }

        public Meta() {
        }

        /**
         * Rebuilds a Meta by reading the four strings in the order writeToParcel wrote them.
         */
        protected Meta(Parcel in) {
            this.catId = in.readString();
            this.catLevel = in.readString();
            this.moduleId = in.readString();
            this.dataKey = in.readString();
        }

        /**
         * Lets readParcelable rebuild the meta field of FlagshipStore.
         */
        public static final Creator<Meta> CREATOR = new Creator<Meta>() {
            @Override
            public Meta createFromParcel(Parcel source) {
                return new Meta(source);
            }

            @Override
            public Meta[] newArray(int size) {
                return new Meta[size];
            }
        };
    }

    public static class MarketInfo implements Parcelable {
        public String image;
        public String link;
        public String title;
        public String desc;

        public MarketInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image);
            dest.writeString(this.link);
            dest.writeString(this.title);
            dest.writeString(this.desc);
        }

        protected MarketInfo(Parcel in) {
            this.image = in.readString();
            this.link = in.readString();
            this.title = in.readString();
            this.desc = in.readString();
        }

        /**
         * Used by FlagshipStore(Parcel), through createTypedArrayList, to rebuild the
         * marketingInfos list.
         */
        public static final Creator<MarketInfo> CREATOR = new Creator<MarketInfo>() {
            @Override
            public MarketInfo createFromParcel(Parcel source) {
                return new MarketInfo(source);
            }

            @Override
            public MarketInfo[] newArray(int size) {
                return new MarketInfo[size];
            }
        };
    }

    public String brandName;

    @SerializedName("keyVisualLogo")
    public String logo;

    @SerializedName("keyVisualImages")
    public List<String> images;

    @SerializedName("keyVisualVideos")
    public List<String> videos;

    public String themeColor;
    public String themeStyle;

    @SerializedName("registration")
    public String registerActivityUrl;
    /**
     * Parcelled with writeTypedList, so each entry is written without its class name and rebuilt
     * with MarketInfo.CREATOR.
     */
    public List<MarketInfo> marketingInfos;
    public String brandStory;

    @SerializedName("fbAccount")
    public String facebookAccount;

    public FlagshipStore.Meta meta;

    public boolean hasRegisterActivity() {
        return !TextUtils.isEmpty(registerActivityUrl);
    }

    /**
     * All three must hold: a non-empty brandName, a non-empty logo and a non-empty images list.
     * Videos, theme and meta are not checked.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(brandName)
            && !TextUtils.isEmpty(logo)
            && ArrayUtils.isNotEmpty(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven values are written in a fixed order that the FlagshipStore(Parcel) constructor
        // mirrors exactly. String lists use writeStringList, and meta uses writeParcelable, which
        // also records its class.
        dest.writeString(this.brandName);
        dest.writeString(this.logo);
        dest.writeStringList(this.images);
        dest.writeStringList(this.videos);
        dest.writeString(this.themeColor);
        dest.writeString(this.themeStyle);
        dest.writeString(this.registerActivityUrl);
        dest.writeTypedList(this.marketingInfos);
        dest.writeString(this.brandStory);
        dest.writeString(this.facebookAccount);
        dest.writeParcelable(this.meta, flags);
    }

    public FlagshipStore() {
    }

    protected FlagshipStore(Parcel in) {
        this.brandName = in.readString();
        this.logo = in.readString();
        this.images = in.createStringArrayList();
        this.videos = in.createStringArrayList();
        this.themeColor = in.readString();
        this.themeStyle = in.readString();
        this.registerActivityUrl = in.readString();
        this.marketingInfos = in.createTypedArrayList(MarketInfo.CREATOR);
        this.brandStory = in.readString();
        this.facebookAccount = in.readString();
        // Uses Meta's class loader so the class name written by writeParcelable can be resolved; a
        // null meta is written and read back as null.
        this.meta = in.readParcelable(FlagshipStore.Meta.class.getClassLoader());
    }

    /**
     * Lets Android rebuild FlagshipStore objects, and arrays of them, from a Parcel.
     */
    public static final Creator<FlagshipStore> CREATOR = new Creator<FlagshipStore>() {
        @Override
        public FlagshipStore createFromParcel(Parcel source) {
            return new FlagshipStore(source);
        }

        @Override
        public FlagshipStore[] newArray(int size) {
            return new FlagshipStore[size];
        }
    };
}
