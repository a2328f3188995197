/*
 * Models a node in a category tree, where level 4 (MAX_CATEGORY_LEVEL) marks a leaf. It is parsed
 * from JSON and passed between Android components as a Parcelable. Equality and hashing cover id,
 * title and level only. The integer codes in type drive isAdult and isHidden.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ECCategory extends GsonDataModel implements Parcelable {
    public static final int MAX_CATEGORY_LEVEL = 4;
    public String id;
    public int level;
    public String title;
    public int productCount;
    public List<Integer> type;

    /**
     * The default is id "0" at level 0, with an empty title, a count of 0 and a null type list.
     */
    public ECCategory() {
        this.id = "0";
        this.level = 0;
        this.title = "";
        this.productCount = 0;
    }

    /**
     * Copies id, level, title and productCount but not type, which stays null.
     */
    public ECCategory(ECCategory category) {
        this(category.id, category.level, category.title, category.productCount);
    }

    public ECCategory(String id, int level, String title, int productCount) {
        this.id = id;
        this.level = level;
        this.title = title;
        this.productCount = productCount;
    }

    public static ECCategory parseCategory(String json) {
        return parse(json, ECCategory.class);
    }

    public static boolean isLeaf(int level) {
        return level == MAX_CATEGORY_LEVEL;
    }

    public String getCategoryId() {
        return this.id;
    }

    public String getName() {
        return this.title;
    }

    /**
     * True only for id "32" at level 1.
     */
    public boolean isHandsomeManCategory() {
        return this.level == 1 && "32".equals(getCategoryId());
    }

    public boolean isLeaf() {
        return isLeaf(this.level);
    }

    /**
     * isAdult and isHidden check for codes 5 and 2 in type; a null type means neither.
     */
    public boolean isAdult() {
        return type != null && type.contains(5);
    }

    public boolean isHidden() {
        return type != null && type.contains(2);
    }

    @Override
    public boolean equals(Object aObject) {
        if (this == aObject) return true;
        if (aObject == null || getClass() != aObject.getClass()) return false;

        ECCategory category = (ECCategory) aObject;

        if (level != category.level) return false;
        if (id != null ? !id.equals(category.id) : category.id != null) return false;
        return (title != null ? title.equals(category.title) : category.title == null);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + level;
        return result;
    }

    public static final Parcelable.Creator<ECCategory> CREATOR = new Parcelable.Creator<ECCategory>() {
        @Override
        public ECCategory createFromParcel(Parcel source) {
            return new ECCategory(source);
        }

        @Override
        public ECCategory[] newArray(int size) {
            return new ECCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: id, title, level, productCount, type.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(level);
        dest.writeInt(productCount);
        dest.writeList(type);
    }

    protected ECCategory(Parcel source) {
        id = source.readString();
        title = source.readString();
        level = source.readInt();
        productCount = source.readInt();
        type = source.readArrayList(Integer.class.getClassLoader());
    }
}
