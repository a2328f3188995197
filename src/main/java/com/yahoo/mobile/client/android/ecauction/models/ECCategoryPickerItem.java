/*
 * Holds one entry of a category picker: a category, the kind of entry it is, the category tree
 * that leads to it and a list of attribute results. It is passed between Android components as a
 * Parcelable. The Parcel constructor must read the fields in the same order writeToParcel writes
 * them: category, type ordinal, tree, attributes. clone gives a copy whose lists can be changed
 * without touching the original.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ECCategoryPickerItem implements Parcelable {
    /**
     * Parcels store these constants by their ordinal, so reordering them changes which constant an
     * earlier-written parcel decodes to.
     */
    public enum CategoryItemType {
        CATEGORY, HISTORY, SUGGESTION
    }

    private ECCategory mCategory;

    private CategoryItemType mItemType;

    /**
     * Starts as an empty list, but a setter may replace it, even with null; clone checks for null
     * before copying.
     */
    private List<ECCategory> mCategoryTree = new ArrayList<>();

    private List<ECCategoryAttribute> mCategoryAttributeResult = new ArrayList<>();

    public ECCategory getCategory() {
        return mCategory;
    }

    public List<ECCategoryAttribute> getCategoryAttributeResult() {
        return mCategoryAttributeResult;
    }

    public List<ECCategory> getCategoryTree() {
        return mCategoryTree;
    }

    public CategoryItemType getItemType() {
        return mItemType;
    }

    public void setCategory(ECCategory category) {
        this.mCategory = category;
    }

    public void setCategoryAttributeResult(List<ECCategoryAttribute> attribute) {
        this.mCategoryAttributeResult = attribute;
    }

    public void setCategoryTree(List<ECCategory> categoryTree) {
        this.mCategoryTree = categoryTree;
    }

    public void setItemType(CategoryItemType type) {
        this.mItemType = type;
    }

    public ECCategoryPickerItem() {
        super();
    }

    public ECCategoryPickerItem(ECCategory category, CategoryItemType itemType) {
        super();
        mCategory = category;
        mItemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mCategory, 0);
        // A null type is written as -1 so the reader can tell it apart from ordinal 0, which is
        // CATEGORY.
        dest.writeInt(this.mItemType == null ? -1 : this.mItemType.ordinal());
        dest.writeTypedList(this.mCategoryTree);
        dest.writeTypedList(this.mCategoryAttributeResult);
    }

    protected ECCategoryPickerItem(Parcel in) {
        this.mCategory = in.readParcelable(ECCategory.class.getClassLoader());
        int tmpMItemType = in.readInt();
        // Turns -1 back into null; any other value indexes values(), so 2 gives SUGGESTION.
        this.mItemType = tmpMItemType == -1 ? null : CategoryItemType.values()[tmpMItemType];
        this.mCategoryTree = in.createTypedArrayList(ECCategory.CREATOR);
        this.mCategoryAttributeResult = in.createTypedArrayList(ECCategoryAttribute.CREATOR);
    }

    public static final Creator<ECCategoryPickerItem> CREATOR =
            new Creator<ECCategoryPickerItem>() {
                @Override
                public ECCategoryPickerItem createFromParcel(Parcel source) {
                    return new ECCategoryPickerItem(source);
                }

                @Override
                public ECCategoryPickerItem[] newArray(int size) {
                    return new ECCategoryPickerItem[size];
                }
            };

    @Override
    public ECCategoryPickerItem clone() {
        // New ArrayLists make membership independent: adding to the copy's tree leaves the
        // original's tree unchanged, while the category and the list elements stay shared. If a
        // source list is null, the copy keeps its own fresh empty list.
        ECCategoryPickerItem copy = new ECCategoryPickerItem(this.mCategory, this.mItemType);
        if (mCategoryTree != null)
            copy.mCategoryTree = new ArrayList<>(mCategoryTree);

        if (mCategoryAttributeResult != null)
            copy.mCategoryAttributeResult = new ArrayList<>(mCategoryAttributeResult);

        return copy;
    }
}
