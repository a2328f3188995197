/*
 * Name, image URL and criterion text for one badge, passed between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor handle the three strings in one
 * fixed order: image, name, criterion. Any new field must be written and read at the same
 * position, or every later value lands in the wrong field.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Use wishlist as an example.
 * Name:      Wishlist
 * Criterion: Add several products into your list!
 */
public class ECTrophyBadgeInfo implements Parcelable {

    public String badgeImage;
    public String badgeName;
    public String badgeCriterion;

    public void setBadgeCriterion(String criterion) {
        this.badgeCriterion = criterion;
    }
    
    public void setBadgeImage(String imageURL) {
        this.badgeImage = imageURL;
    }
    
    public void setBadgeName(String name) {
        this.badgeName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.badgeImage);
        dest.writeString(this.badgeName);
        dest.writeString(this.badgeCriterion);
    }

    public ECTrophyBadgeInfo() {}

    private ECTrophyBadgeInfo(Parcel in) {
        this.badgeImage = in.readString();
        this.badgeName = in.readString();
        this.badgeCriterion = in.readString();
    }
    /**
     * Android rebuilds parcelled instances through this CREATOR, which is the only caller of the
     * private Parcel constructor.
     */
    public static final Creator<ECTrophyBadgeInfo> CREATOR = new Creator<ECTrophyBadgeInfo>() {
        @Override
        public ECTrophyBadgeInfo createFromParcel(Parcel source) {
            return new ECTrophyBadgeInfo(source);
        }

        @Override
        public ECTrophyBadgeInfo[] newArray(int size) {
            return new ECTrophyBadgeInfo[size];
        }
    };

}
