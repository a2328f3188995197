/*
 * Holds a product list's filter and sort state (mode, open tab, sort type, chosen price bounds
 * within an allowed range, delivery filters and store ids) and passes between components as a
 * Parcelable. Instances come only from getDefaultFilterDataModel or from unparcelling. setSortType
 * and notifyFilterChanged report changes to one optional listener, which equality and parcelling
 * both ignore. getY13NText condenses the current choices into a comma-separated string.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.productfilter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;
import java.util.Objects;

public class FilterDataModel implements Parcelable {
    /**
     * Each sort option carries the code that getY13NText emits for it. Parcels store the option by
     * ordinal, so reordering these constants changes what an existing parcel decodes to.
     */
    public enum SORT_TYPE {
        SORT_TYPE_RELATIVENESS("rlvnce"),
        SORT_TYPE_LATEST("newest"),
        SORT_TYPE_LOWEST("prceLH"),
        SORT_TYPE_HIGHEST("prceHL"),
        SORT_TYPE_POPULAR("popularity"),
        SORT_TYPE_RECENT_HOTSALE("bestsellWeek"),
        SORT_TYPE_ACCU_HOTSALE("bestsellYear");

        String y13nText;
        SORT_TYPE(String y13nText)
        {
            this.y13nText = y13nText;
        }

        public String getY13NText()
        {
            return y13nText;
        }
    }
    public enum TAB_TYPE {
        FILTERDLG_TAB_BROWSE,    // By browse
        FILTERDLG_TAB_SORT,     // By Sort
        FILTERDLG_TAB_FILTER     // By filter
    }

    /**
     * Each delivery filter carries the text it adds to getY13NText. The filters field holds them
     * in an EnumSet, which iterates in declaration order.
     */
    public enum FILTER_TYPE {
        FILTER_TYPE_FASTDELIVERY("8H"),
        FILTER_TYPE_HOMEDELIVERY("宅配"),
        FILTER_TYPE_CVSPICK("超商取貨");

        String y13nText;

        FILTER_TYPE(String y13nText)
        {
            this.y13nText = y13nText;
        }

        public String getY13NText()
        {
            return y13nText;
        }
    }

    public static final int IN_CATEGORY = 0;
    public static final int IN_SEARCH = 1;
    public static final int IN_BRAND = 2;

    public static final int DEFAULT_MINVALUE = 0;
    public static final int DEFAULT_MAXVALUE = 100000;

    private TAB_TYPE currentTab;
    private SORT_TYPE sortType;
    /**
     * minRange/maxRange is the allowed span and minPrice/maxPrice the chosen one. getY13NText
     * counts any chosen bound inside the span as a price filter.
     */
    public int minRange, maxRange;
    public int minPrice, maxPrice;
    public int mMode;
    public EnumSet<FILTER_TYPE> filters;
    public String storeIds;

    private FilterDataChangeListener changelistenerRef;


    /**
     * The default methods are empty, so a caller overrides only the callbacks it needs.
     */
    public static class FilterDataChangeListener {
        public void filterChanged() {}
        public void sortModeChanged(SORT_TYPE sortType) {}
    }

    private FilterDataModel() {
    }

    public static FilterDataModel getDefaultFilterDataModel(int mode) {

        FilterDataModel model = new FilterDataModel();
        // Every known mode starts sorted by relativeness. Any other mode leaves mMode at 0, the
        // same value as IN_CATEGORY, and sortType null.
        if (mode == IN_BRAND) {
            model.mMode = IN_BRAND;
            model.sortType = SORT_TYPE.SORT_TYPE_RELATIVENESS;

        } else if (mode == IN_CATEGORY) {
            model.mMode = IN_CATEGORY;
            model.sortType = SORT_TYPE.SORT_TYPE_RELATIVENESS;
        } else if (mode == IN_SEARCH) {
            model.mMode = IN_SEARCH;
            model.sortType = SORT_TYPE.SORT_TYPE_RELATIVENESS;
        }
        // A fresh model opens on the sort tab with no delivery filter selected.
        model.currentTab = TAB_TYPE.FILTERDLG_TAB_SORT;
        model.filters = EnumSet.noneOf(FILTER_TYPE.class);
        // setMaxRange treats maxPrice == DEFAULT_MAXVALUE as "not chosen yet".
        model.minPrice = DEFAULT_MINVALUE;
        model.maxPrice = DEFAULT_MAXVALUE;
        model.minRange = DEFAULT_MINVALUE;
        model.maxRange = DEFAULT_MAXVALUE;
        return model;
    }

    /**
     * Notifies the registered listener that the filter has changed.
     */
    public void notifyFilterChanged() {
        if(changelistenerRef != null) {
            changelistenerRef.filterChanged();
        }
    }

    public TAB_TYPE getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(TAB_TYPE type) {
        currentTab = type;

    }

    public SORT_TYPE getSortType() {
        return sortType;
    }

    /**
     * Notifies the listener on every call, even when the type is unchanged.
     */
    public void setSortType(SORT_TYPE type) {
        sortType = type;
        if(changelistenerRef != null) {
            changelistenerRef.sortModeChanged(type);
        }
    }

    public void setChangeListener(FilterDataChangeListener listener) {
        changelistenerRef = listener;
    }
    /**
     * Example: on a fresh model, setMaxRange(5000) sets both maxRange and maxPrice to 5000. A
     * later setMaxRange(8000) leaves maxPrice at 5000, so getY13NText then reports a price filter.
     */
    public void setMaxRange(int max) {
        maxRange = max;
        if (maxPrice == -1 || maxPrice == DEFAULT_MAXVALUE) {
            maxPrice = max;
        }
    }

    public String getY13NText() {
        StringBuilder sb = new StringBuilder();
        // The fixed label is added only when a chosen bound lies strictly inside the allowed
        // range.
        if (minPrice > minRange || maxPrice < maxRange) {
            sb.append("價格區間");
            sb.append(',');
        }
        if (this.filters != null) {
            for (FILTER_TYPE type : this.filters) {
                sb.append(type.getY13NText());
                sb.append(',');
            }
        }
        if (this.sortType != null) {
            sb.append(this.sortType.getY13NText());
            sb.append(',');
        }
        // Example: filter FASTDELIVERY plus sort LOWEST with untouched prices builds "8H,prceLH,"
        // and then drops the trailing comma. With nothing appended, the result is "na".
        if (sb.length()>0 && sb.charAt(sb.length()-1) == ',') sb.deleteCharAt(sb.length()-1);
        return sb.length() == 0 ? "na" : sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Null fails instanceof and so compares unequal. The listener is not compared.
        if (!(obj instanceof FilterDataModel)) return false;

        FilterDataModel compare = (FilterDataModel) obj;
        return Objects.equals(this.minRange, compare.minRange)
                && Objects.equals(this.maxRange, compare.maxRange)
                && Objects.equals(this.minPrice, compare.minPrice)
                && Objects.equals(this.maxPrice, compare.maxPrice)
                && Objects.equals(this.mMode, compare.mMode)
                && Objects.equals(this.currentTab, compare.currentTab)
                && Objects.equals(this.sortType, compare.sortType)
                && Objects.equals(this.filters, compare.filters)
                && Objects.equals(this.storeIds, compare.storeIds)
                ;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, keeping the two consistent.
        return Objects.hash(minRange, maxRange, minPrice, maxPrice, mMode, currentTab, sortType, filters, storeIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below must read the fields in this exact order and with the same types.
        dest.writeInt(this.minRange);
        dest.writeInt(this.maxRange);
        dest.writeInt(this.mMode);
        // -1 marks a null enum, since ordinals start at 0.
        dest.writeInt(this.currentTab == null ? -1 : this.currentTab.ordinal());
        dest.writeInt(this.sortType == null ? -1 : this.sortType.ordinal());
        dest.writeSerializable(this.filters);
        dest.writeString(this.storeIds);
        dest.writeInt(this.minPrice);
        dest.writeInt(this.maxPrice);
    }

    /**
     * No listener is restored, so an unparcelled model notifies no one until setChangeListener is
     * called.
     */
    protected FilterDataModel(Parcel in) {
        this.minRange = in.readInt();
        this.maxRange = in.readInt();
        this.mMode = in.readInt();
        int tmpCurrentTab = in.readInt();
        this.currentTab = tmpCurrentTab == -1 ? null : TAB_TYPE.values()[tmpCurrentTab];
        int tmpSortType = in.readInt();
        this.sortType = tmpSortType == -1 ? null : SORT_TYPE.values()[tmpSortType];

        // Unchecked cast; the value read back is whatever writeToParcel serialized, possibly null.
        this.filters = (EnumSet<FILTER_TYPE>) in.readSerializable();
        this.storeIds = in.readString();
        this.minPrice = in.readInt();
        this.maxPrice = in.readInt();
    }

    public static final Creator<FilterDataModel> CREATOR = new Creator<FilterDataModel>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public FilterDataModel createFromParcel(Parcel source) {
            return new FilterDataModel(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public FilterDataModel[] newArray(int size) {
            return new FilterDataModel[size];
        }
    };
}
