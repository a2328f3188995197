/*
 * UI filter for a product attribute or cluster value, adding an attribute name and an item count
 * to MNCUiFilter's id, name and value. When parcelled, attribute and count are appended after the
 * parent's fields. Equality and hashing rest on id and value only. The static helpers turn the
 * service's MNCSndFilter entries into lists of these filters, grouped in a LinkedHashMap by filter
 * title in input order.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.filter.helper.FilterHelper;
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter;
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterItem;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MNCUiAttributeFilter extends MNCUiFilter {

    private String attribute;
    private int count; // this is the count for attribute item.


    public MNCUiAttributeFilter(int id, String name) {
        super(id, name);
    }

    public MNCUiAttributeFilter(int id, String name, String value, String attribute) {
        super(id, name, value);
        this.attribute = attribute;
    }

    public MNCUiAttributeFilter(int id, String name, String value, String attribute, int count) {
        super(id, name, value);
        this.attribute = attribute;
        this.count = count;
    }

    /**
     * Reads the parent's fields first, then attribute and count, matching writeToParcel's order.
     */
    public MNCUiAttributeFilter(Parcel in) {
        super(in);
        attribute = in.readString();
        count = in.readInt();
    }


    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(attribute);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<MNCUiAttributeFilter> CREATOR = new Parcelable.Creator<MNCUiAttributeFilter>() {
        public MNCUiAttributeFilter createAttributeFromParcel(Parcel in) {
            return new MNCUiAttributeFilter(in);
        }

        public MNCUiAttributeFilter[] newAttributeArray(int size) {
            return new MNCUiAttributeFilter[size];
        }

        @Override
        public MNCUiAttributeFilter createFromParcel(Parcel source) {
            return createAttributeFromParcel(source);
        }

        @Override
        public MNCUiAttributeFilter[] newArray(int size) {
            return newAttributeArray(size);
        }
    };

    /**
     * Hashes the id text joined with the value. For example, id 7 and value "Color_Red" give the
     * key "7Color_Red". Objects that are equal by id and value therefore share a hash.
     */
    @Override
    public int hashCode() {
        String key = String.valueOf(getId()) + getValue();
        return key.hashCode();
    }

    /**
     * Accepts any MNCUiFilter, not only this subclass, and compares only id and value; attribute
     * and count are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof MNCUiFilter)){
            return false;
        }

        MNCUiFilter filter = (MNCUiFilter)obj;
        return filter.getId() == this.getId() && filter.getValue().equals(this.getValue());
    }


    // -------------- Util of convert to MNCUiFilter from MNCSndFilter for Dynamic Filters --------------- //


    /**
     * Convenient method to translate the dynamic filter data returned by service to MNC friendly filter objects.
     * The converted MNCUiFilters are organized by filter titles.
     */
    public static LinkedHashMap<String, List<MNCUiFilter>> convertUIFilters(List<MNCSndFilter> filters) {
        // Null or empty input yields null rather than an empty map.
        if (CollectionUtils.isEmpty(filters)) {
            return null;
        }

        LinkedHashMap<String, List<MNCUiFilter>> uiFilters = new LinkedHashMap<>();
        for (MNCSndFilter snd : filters) {
            // A non-cluster entry with null attributes is skipped. Cluster attributes take their
            // items from getClusters.
            if (snd == null || (!snd.isClusterAttribute() && snd.getAttributes() == null)) {
                continue;
            }
            List<MNCUiFilter> attrs = convertUIFilter(snd);
            // Keys are titles. A repeated title replaces the earlier list but keeps the first
            // key's position in the map's order.
            uiFilters.put(snd.getTitle(), attrs);
        }
        // Returns null when every entry was skipped.
        return CollectionUtils.isEmpty(uiFilters) ? null : uiFilters;
    }

    /**
     * Convenient method to translate the SND filter data returned by service to MNC friendly filter objects.
     */
    public static List<MNCUiFilter> convertUIFilter(MNCSndFilter filter) {
        List<MNCUiFilter> list = new ArrayList<>();
        // Null input gives an empty list, not null.
        if (filter == null) {
            return list;
        }
        MNCUiFilter uiFilter;

        // Cluster filters produce entries whose name and value are the same text, with the default
        // filter from FilterHelper placed first.
        if (filter.isClusterAttribute()) {
            if (filter.getClusters() != null) {
                for (MNCSndFilterItem item : filter.getClusters()) {
                    uiFilter = new MNCUiAttributeFilter(R.id.ymnc_filter_cluster, item.getName(), item.getName(),
                            filter.getTitle(), item.getCount());
                    list.add(uiFilter);
                }
            } else {
                // With no cluster items, one entry is built from the filter's own value.
                uiFilter = new MNCUiAttributeFilter(R.id.ymnc_filter_cluster, filter.getValue(), filter.getValue(),
                        filter.getTitle());
                list.add(uiFilter);
            }
            // Added after the loop at index 0, so it comes before the cluster entries. For
            // example, clusters A and B give [default, A, B].
            list.add(0, FilterHelper.createDefaultFilter()); // prepend the default entry
        } else if (!filter.isClusterAttribute() && filter.getAttributes() != null) {
            for (MNCSndFilterItem item : filter.getAttributes()) {
                // The value joins title and item name with an underscore, so title "Size" and item
                // "L" give "Size_L". Items sharing a name under different titles therefore stay
                // unequal. Count stays 0.
                uiFilter = new MNCUiAttributeFilter(R.id.ymnc_filter_attribute, item.getName(), filter.getTitle() + "_" + item.getName(), filter.getTitle());
                list.add(uiFilter);
            }
        }
        // A non-cluster filter with null attributes ends here with an empty list.
        return list;
    }
}
