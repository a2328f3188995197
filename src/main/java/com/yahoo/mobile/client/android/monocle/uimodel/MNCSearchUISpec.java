/*
 * Holds the switches and styles that shape the search screen: visibility flags for bars, filters,
 * counts, ads and compare actions, plus custom filters, display mode, empty-view texts and style
 * objects. Two flags, similar products and smart collections, take their defaults from the app's
 * client config and from ConfigManager when the object is constructed. The object moves between
 * components as a Parcelable. writeToParcel writes fields in a fixed sequence and the Parcel
 * constructor reads them back in that same sequence, so a new field must go in at the matching
 * position in both.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.manager.ConfigManager;
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode;
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCFeatureCueWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * MNCSearchUISpec controls the display of Monocle UI.
 * User can choose to hide certain UI elements.
 *
 */
@SuppressWarnings("unused")
public class MNCSearchUISpec extends MNCUiDataModel implements Parcelable {

    /**
     * Largest list size setCustomFilterOptions accepts in one call; a longer list makes it throw
     * IllegalArgumentException.
     */
    private static final int MAX_CUSTOMFILTER = 20;

    /**
     * -1 means the gap has not been set. The public constructor leaves this initial value in
     * place; only the setter or a parcel changes it.
     */
    private int mBackToTopGap = -1;
    private boolean mShowCategorySelectorBar = true;
    private boolean mShowHeader;
    private boolean mShowProductCountInProductListHeader;
    private boolean mShowProductCountInFilterDialog;
    private boolean mShowFilterBar = true;
    private boolean mShowExtraFilters = true;
    private boolean mShowLocationFilter = true;
    private boolean mShowDisplaySwitcher = true;
    private boolean mShouldLogI13n = true;
    private boolean mShowSimilarProduct;
    private boolean mShowSmartCollection;
    private boolean mShuffleMerchantDD = false;
    private boolean mShowEmptyViewMsgBox = true;
    private boolean mShowDynamicAd = true;
    private boolean mShowCompareAction = true;
    /**
     * Null until setCustomFilterOptions is first called. That call stores the caller's list
     * itself, and later calls append into that same list.
     */
    private List<MNCUiFilter> mCustomFilterOptions = null;
    private MNCFeatureCueWrapper mMNCFeatureCueWrapper = null;
    /**
     * Null means no display mode has been chosen. setDisplayMode always replaces this field and
     * mIsDisplayModeSetFromUser together, so the flag describes whichever mode is currently held.
     */
    private MNCDisplayMode mDisplayMode = null;
    /**
     * Boxed so that null can mean unset. writeToParcel writes a presence byte before the int, so
     * the reader knows whether a value follows.
     */
    private Integer mBottomSpaceResId;
    private boolean mIsDisplayModeSetFromUser = false;
    private String mEmptyViewTitle;
    private String mEmptyViewMessage;
    private boolean mShowFloatPagination;
    private MNCCustomCategoryStyle mCustomCategoryStyle;
    private MNCLikeButtonStyle mCustomLikeButtonStyle;
    /**
     * Stays null until set. The parcel keeps null apart from an empty list by writing a presence
     * byte before the list.
     */
    private List<MNCIntentNativeAds> mIntentNativeAds;

    /**
     * Sets most visibility flags to true and leaves custom filters, feature cue, display mode,
     * styles and texts null. mShowSimilarProduct is true only when the client config exists, its
     * feature settings exist and similar products are enabled there; otherwise it is false.
     * mShowSmartCollection copies ConfigManager's current setting. Both values are fixed when the
     * spec is built, not looked up again when read.
     */
    public MNCSearchUISpec() {
        super();
        mShowHeader = true;
        mShowProductCountInProductListHeader = true;
        mShowProductCountInFilterDialog = true;
        mShowFloatPagination = true;
        mShowCategorySelectorBar = true;
        mShowFilterBar = true;
        mShowExtraFilters = true;
        mShowLocationFilter = true;
        mShowDisplaySwitcher = true;
        mShouldLogI13n = true;
        mShowSimilarProduct = MonocleApp.getInstance().getClientConfig() != null && MonocleApp.getInstance().getClientConfig().getFeatureSettings() != null ? MonocleApp.getInstance().getClientConfig().getFeatureSettings().isSimilarProductEnabled() : false;
        mShowSmartCollection = ConfigManager.getInstance().isSmartCollectionEnabled();
        mShuffleMerchantDD = false;
        mShowEmptyViewMsgBox = true;
        mShowDynamicAd = true;
        mShowCompareAction = true;
        mCustomFilterOptions = null;
        mMNCFeatureCueWrapper = null;
        mDisplayMode = null;
        mIsDisplayModeSetFromUser = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor must follow field for field.
     * Booleans become 1 or 0, and nullable values get a marker byte first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBackToTopGap);
        dest.writeByte((byte) (mShowCategorySelectorBar ? 1 : 0));
        dest.writeByte((byte) (mShowFilterBar ? 1 : 0));
        dest.writeByte((byte) (mShowExtraFilters ? 1 : 0));
        dest.writeByte((byte) (mShowLocationFilter ? 1 : 0));
        dest.writeByte((byte) (mShowDisplaySwitcher ? 1 : 0));
        dest.writeByte((byte) (mShowSimilarProduct ? 1 : 0));
        dest.writeByte((byte) (mShowEmptyViewMsgBox ? 1 : 0));
        dest.writeByte((byte) (mShowCompareAction ? 1 : 0));
        dest.writeByte((byte) (mShowSmartCollection ? 1 : 0));
        // writeList keeps null as null. The reader rebuilds the list with readArrayList using
        // MNCUiFilter's class loader.
        dest.writeList(mCustomFilterOptions);
        // writeParcelable accepts null, so a missing feature cue wrapper comes back as null.
        dest.writeParcelable(mMNCFeatureCueWrapper, flags);
        // Written as a Serializable rather than a Parcelable; the reader casts the result back to
        // MNCDisplayMode.
        dest.writeSerializable(mDisplayMode);
        dest.writeByte((byte) (mBottomSpaceResId != null ? 1 : 0));        // null tells false, non-null tells true
        // The int follows only when the marker is 1, so the reader must check the marker before
        // reading it.
        if(mBottomSpaceResId != null) {
            dest.writeInt(mBottomSpaceResId);
        }
        dest.writeByte((byte) (mIsDisplayModeSetFromUser ? 1 : 0));
        dest.writeString(mEmptyViewTitle);
        dest.writeString(mEmptyViewMessage);
        dest.writeInt((byte) (mShowHeader ? 1 : 0));
        dest.writeInt((byte) (mShowProductCountInProductListHeader ? 1 : 0));
        dest.writeInt((byte) (mShowProductCountInFilterDialog ? 1 : 0));
        dest.writeInt((byte) (mShowFloatPagination ? 1 : 0));
        dest.writeParcelable(mCustomCategoryStyle, flags);
        dest.writeParcelable(mCustomLikeButtonStyle, flags);
        // Marker 1 means a typed list follows. With 0 nothing follows, and the reader leaves the
        // field null instead of creating an empty list.
        dest.writeByte((byte) (mIntentNativeAds != null ? 1:0));
        if(mIntentNativeAds !=null) {
            dest.writeTypedList(mIntentNativeAds);
        }
        dest.writeByte((byte) (mShouldLogI13n ? 1 : 0));
        dest.writeByte((byte) (mShowDynamicAd ? 1 : 0));
        dest.writeByte((byte) (mShuffleMerchantDD ? 1 : 0));
    }

    /**
     * Fields are first set to the same defaults as the public constructor and then overwritten
     * from the parcel. mShouldLogI13n, mShowDynamicAd and mShuffleMerchantDD are written last by
     * writeToParcel, so they are read last here.
     */
    protected MNCSearchUISpec(Parcel in) {
        mShowHeader = true;
        mShowProductCountInProductListHeader = true;
        mShowProductCountInFilterDialog = true;
        mShowFloatPagination = true;
        mShowCategorySelectorBar = true;
        mShowFilterBar = true;
        mShowExtraFilters = true;
        mShowLocationFilter = true;
        mShowDisplaySwitcher = true;
        mShouldLogI13n = true;
        // Computed from config as in the public constructor, then replaced a few lines below by
        // the value stored in the parcel.
        mShowSimilarProduct = MonocleApp.getInstance().getClientConfig() != null && MonocleApp.getInstance().getClientConfig().getFeatureSettings() != null ? MonocleApp.getInstance().getClientConfig().getFeatureSettings().isSimilarProductEnabled() : false;
        mShowSmartCollection = ConfigManager.getInstance().isSmartCollectionEnabled();
        mShuffleMerchantDD = false;
        mShowEmptyViewMsgBox = true;
        mShowDynamicAd = true;
        mShowCompareAction = true;
        mCustomFilterOptions = null;
        mMNCFeatureCueWrapper = null;
        mDisplayMode = null;
        mIsDisplayModeSetFromUser = false;
        // Reads start here and must match writeToParcel's order exactly. One skipped or extra read
        // shifts every later field onto the wrong bytes.
        mBackToTopGap = in.readInt();
        mShowCategorySelectorBar = in.readByte() != 0;
        mShowFilterBar = in.readByte() != 0;
        mShowExtraFilters = in.readByte() != 0;
        mShowLocationFilter = in.readByte() != 0;
        mShowDisplaySwitcher = in.readByte() != 0;
        mShowSimilarProduct = in.readByte() != 0;
        mShowEmptyViewMsgBox = in.readByte() != 0;
        mShowCompareAction = in.readByte() != 0;
        mShowSmartCollection = in.readByte() != 0;
        // Gives back an ArrayList, or null when null was written.
        mCustomFilterOptions = in.readArrayList(MNCUiFilter.class.getClassLoader());
        mMNCFeatureCueWrapper = in.readParcelable(MNCFeatureCueWrapper.class.getClassLoader());
        mDisplayMode = (MNCDisplayMode) in.readSerializable();
        // The marker byte decides whether an int follows. With 0 the field keeps its null default.
        if(in.readByte()!=0){
            mBottomSpaceResId = in.readInt();
        }
        mIsDisplayModeSetFromUser = in.readByte() != 0;
        mEmptyViewTitle = in.readString();
        mEmptyViewMessage = in.readString();
        mShowHeader = in.readByte() != 0;
        mShowProductCountInProductListHeader = in.readByte() != 0;
        mShowProductCountInFilterDialog = in.readByte() != 0;
        mShowFloatPagination = in.readByte() != 0;
        mCustomCategoryStyle = in.readParcelable(MNCCustomCategoryStyle.class.getClassLoader());
        mCustomLikeButtonStyle = in.readParcelable(MNCLikeButtonStyle.class.getClassLoader());
        // Creates the list only when the marker says one was written, then fills it through
        // MNCIntentNativeAds.CREATOR.
        if(in.readByte() != 0) {
            mIntentNativeAds = new ArrayList<>();
            in.readTypedList(mIntentNativeAds,MNCIntentNativeAds.CREATOR);
        }
        mShouldLogI13n = in.readByte() != 0;
        mShowDynamicAd = in.readByte() != 0;
        mShuffleMerchantDD = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object. createFromParcel and
     * newArray only delegate to the two named helpers above them.
     */
    public static final Creator<MNCSearchUISpec> CREATOR = new Creator<MNCSearchUISpec>() {
        public MNCSearchUISpec createSpecFromParcel(Parcel in) {
            return new MNCSearchUISpec(in);
        }

        public MNCSearchUISpec[] newSpecArray(int size) {
            return new MNCSearchUISpec[size];
        }

        @Override
        public MNCSearchUISpec createFromParcel(Parcel source) {
            return createSpecFromParcel(source);
        }

        @Override
        public MNCSearchUISpec[] newArray(int size) {
            return newSpecArray(size);
        }
    };

    /**
     * Get distance to display "Back to top" button. Returns -1 if it has not been set.
     * @return the distance
     */
    public int getBackToTopGap() {
        return mBackToTopGap;
    }

    /**
     * Set distance to display "Back to top" button.
     * Default is -1.
     */
    public void setBackToTopGap(int backToTopGap) {
        mBackToTopGap = backToTopGap;
    }

    public boolean isShowCategorySelectorBar() {
        return mShowCategorySelectorBar;
    }

    public void setShowCategorySelectorBar(boolean showCategorySelectorBar) {
        this.mShowCategorySelectorBar = showCategorySelectorBar;
    }

    public boolean isShowHeader() {
        return mShowHeader;
    }

    public void setShowHeader(boolean showListHeader) {
        this.mShowHeader = showListHeader;
    }

    /**
     * Reports the product-count flag for the product list header; the filter dialog has its own
     * separate flag.
     */
    public boolean isShowProductCount() {
        return mShowProductCountInProductListHeader;
    }

    public void setShowProductCount(boolean showProductCount) {
        this.mShowProductCountInProductListHeader = showProductCount;
    }

    public boolean isShowProductCountInFilterDialog() {
        return mShowProductCountInFilterDialog;
    }

    public void setShowProductCountInFilterDialog(boolean showProductCount) {
        this.mShowProductCountInFilterDialog = showProductCount;
    }

    public boolean isShowFloatPagination() {
        return mShowFloatPagination;
    }

    public void setShowFloatPagination(boolean showFloatPagination) {
        mShowFloatPagination = showFloatPagination;
    }

    public boolean isShowFilterBar() {
        return mShowFilterBar;
    }

    public void setShowFilterBar(boolean showFilterBar) {
        this.mShowFilterBar = showFilterBar;
    }

    public boolean isShowLocationFilter() {
        return mShowLocationFilter;
    }

    public void setShowExtraFilters (boolean showExtraFilters) {
        this.mShowExtraFilters = showExtraFilters;
    }

    public boolean isShowExtraFilters() {
        return mShowExtraFilters;
    }

    public void setShowLocationFilter(boolean showLocationFilter) {
        this.mShowLocationFilter = showLocationFilter;
    }

    public boolean isShowDisplaySwitcher() {
        return mShowDisplaySwitcher;
    }

    public void setShowDisplaySwitcher(boolean showDisplaySwitcher) {
        this.mShowDisplaySwitcher = showDisplaySwitcher;
    }

    /**
     * returns whether Monocle should log i13n
     * @return boolean
     */
    public boolean shouldLogI13n() {
        return mShouldLogI13n;
    }

    /**
     * Defaults to true in both constructors and is carried in the last group of bytes in the
     * parcel.
     */
    public void setShouldLogI13n(boolean logI13n) {
        this.mShouldLogI13n = logI13n;
    }

    public boolean isShowEmptyViewMsgBox() {
        return mShowEmptyViewMsgBox;
    }

    public void setShowEmptyViewMsgBox(boolean showEmptyViewMsgBox) {
        this.mShowEmptyViewMsgBox = showEmptyViewMsgBox;
    }


    public boolean isShowDynamicAd() {
        return mShowDynamicAd;
    }

    /**
     * Defaults to true. Written to the parcel just before the shuffle flag.
     */
    public void setShowDynamicAd(boolean showDynamicAd) {
        this.mShowDynamicAd = showDynamicAd;
    }


    /**
     * The default comes from ConfigManager when the spec is built. A setter call or a value read
     * from a parcel overrides it.
     */
    public boolean isShowSmartCollection() {
        return mShowSmartCollection;
    }

    public void setShowSmartCollection(boolean showSmartCollection) {
        this.mShowSmartCollection = showSmartCollection;
    }

    /**
     * Null when no bottom space resource has been set.
     */
    public Integer getBottomSpaceResId() {
        return mBottomSpaceResId;
    }

    /**
     * Boxes the int, so after this call getBottomSpaceResId no longer returns null. No setter
     * takes null to clear it again.
     */
    public void setBottomSpaceResId(int bottomSpaceResId) {
        mBottomSpaceResId = bottomSpaceResId;
    }

    public void setEmptyViewMessage(String emptyViewMessage) {
        this.mEmptyViewMessage = emptyViewMessage;
    }

    public String getEmptyViewMessage() {
        return mEmptyViewMessage;
    }

    public void setEmptyViewTitle(String emptyViewTitle) {
        this.mEmptyViewTitle = emptyViewTitle;
    }

    public String getEmptyViewTitle() {
        return mEmptyViewTitle;
    }

    /**
     * The default comes from the client config's feature settings, and is false if either the
     * config or its feature settings is missing.
     */
    public boolean isShowSimilarProduct() {
        return mShowSimilarProduct;
    }

    public void setShowSimilarProduct(boolean showSimilarProduct) {
        mShowSimilarProduct = showSimilarProduct;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits by the caller change this spec.
     */
    public List<MNCUiFilter> getCustomFilterOptions() {
        return mCustomFilterOptions;
    }

    /**
     * Checks the size of the list passed in, then stores it on the first call or appends its
     * entries to the held list. For example, a list of 21 filters throws before anything is
     * stored. A null argument passes the check; it is stored when no list is held, and otherwise
     * leaves the held list unchanged.
     */
    public void setCustomFilterOptions(List<MNCUiFilter> customFilterOptions) {
        safeCheckForCustomFilterOptions(customFilterOptions);

        // The first list is kept by reference, so later additions also land in the caller's list
        // object.
        if (mCustomFilterOptions == null) {
            mCustomFilterOptions = customFilterOptions;
        } else if (customFilterOptions != null) {
            mCustomFilterOptions.addAll(customFilterOptions);
        }
    }

    public MNCFeatureCueWrapper getMNCFeatureCueWrapper() {
        return mMNCFeatureCueWrapper;
    }

    public void setMNCFeatureCueWrapper(MNCFeatureCueWrapper featureCueWrapper) {
        mMNCFeatureCueWrapper = featureCueWrapper;
    }

    /**
     * The mode and the user flag are always replaced together; passing null clears the mode.
     */
    public void setDisplayMode(MNCDisplayMode displayMode, boolean isSetByUser) {
        mDisplayMode = displayMode;
        mIsDisplayModeSetFromUser = isSetByUser;
    }

    public MNCDisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public boolean isDisplayModeSetFromUser() {
        return mIsDisplayModeSetFromUser;
    }

    /**
     * Written to the parcel with writeParcelable, so null is allowed.
     */
    public void setCustomCategoryStyle(MNCCustomCategoryStyle customCategoryStyle) {
        mCustomCategoryStyle = customCategoryStyle;
    }

    public MNCCustomCategoryStyle getCustomCategoryStyle() {
        return mCustomCategoryStyle;
    }

    public void setCustomLikeButtonStyle(MNCLikeButtonStyle customLikeButtonStyle) {
        mCustomLikeButtonStyle = customLikeButtonStyle;
    }

    public MNCLikeButtonStyle getCustomLikeButtonStyle() {
        return mCustomLikeButtonStyle;
    }

    public void setShowCompareAction(boolean showCompareAction) {
        mShowCompareAction = showCompareAction;
    }

    public boolean isShowCompareAction() {
        return mShowCompareAction;
    }

    /**
     * Stores the given list by reference. Null keeps the parcel's presence marker at 0.
     */
    public void setIntentNativeAds(List<MNCIntentNativeAds> ads) {
        mIntentNativeAds = ads;
    }

    /**
     * Returns the held list itself, which may be null.
     */
    public List<MNCIntentNativeAds> getIntentNativeAds() {
        return mIntentNativeAds;
    }

    /**
     * Defaults to false and travels as the last byte of the parcel.
     */
    public void setShuffleMerchantDD(boolean shuffleMerchantDD) {
        mShuffleMerchantDD = shuffleMerchantDD;
    }

    public boolean getShuffleMerchantDD() {
        return mShuffleMerchantDD;
    }


    /**
     * Returns quietly on null or empty input. Throws IllegalArgumentException only when the list
     * holds more than MAX_CUSTOMFILTER entries, so exactly 20 is allowed.
     */
    private void safeCheckForCustomFilterOptions(List<MNCUiFilter> options) {
        if (options == null || options.size() == 0) {
            return;
        } else if (options.size() > MAX_CUSTOMFILTER) {
            throw new IllegalArgumentException("The size of custom filters should not be over " + MAX_CUSTOMFILTER + "!");
        }
    }
}
