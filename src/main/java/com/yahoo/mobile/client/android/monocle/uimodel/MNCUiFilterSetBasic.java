/*
 * Holds a user's search filters by category: each category is a list of filters, except price
 * range, which is a single filter. Static builders create starting sets from app configuration.
 * updateFilter then routes each filter to its category by type id, creating the list on first use,
 * and adds or removes the filter there. equals and hashCode work on the category fields and treat
 * null and empty lists alike; a second equals can skip chosen categories. toString adds the
 * activation map to the base JSON, which leaves HashMap fields out.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.filter.factory.AllFilterFactory;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Contains a series of MNCUiFilter objects.
 */
public class MNCUiFilterSetBasic  extends MNCUiDataModel {
    private static final String TAG = "MNCUiFilterSetBasic";
    /**
     * Each category list stays null until a setter or updateFilter creates it, so readers of the
     * getters must handle null.
     */
    protected ArrayList<MNCUiFilter> sort;
    protected ArrayList<MNCUiFilter> type;
    protected ArrayList<MNCUiFilter> source;
    protected ArrayList<MNCUiFilter> payment;
    protected ArrayList<MNCUiFilter> thirdPartyPayment;
    protected ArrayList<MNCUiFilter> shipment;
    /**
     * Seller-rating buckets reuse the min/max range filter type; initRatings builds them from
     * known rating ids.
     */
    protected ArrayList<MNCUiPriceRangeFilter> sellerRating;
    /**
     * The only single-valued category. updateFilter never touches it, so it changes only through
     * setPriceRange.
     */
    protected MNCUiPriceRangeFilter priceRange;
    protected ArrayList<MNCUiAttributeFilter> attribute;
    protected ArrayList<MNCUiAttributeFilter> location;
    protected ArrayList<MNCUiAttributeFilter> cluster;
    protected ArrayList<MNCUiOptionalFilter> custom;
    /**
     * In this file only toString reads this map. The base JSON skips it because its declared class
     * is HashMap, which is why toString appends it by hand.
     */
    protected HashMap<Integer, Boolean> isActivatedHashMap = new HashMap<>();
    /**
     * Getters return the stored lists themselves, so a caller that changes a returned list changes
     * this set.
     */
    public ArrayList<MNCUiFilter> getSort() {
        return sort;
    }

    public ArrayList<MNCUiFilter> getSource() {
        return source;
    }

    public ArrayList<MNCUiFilter> getPayment() {
        return payment;
    }

    public ArrayList<MNCUiFilter> getShipment() {
        return shipment;
    }

    public ArrayList<MNCUiFilter> getThirdPartyPayment() {
        return thirdPartyPayment;
    }

    public ArrayList<MNCUiAttributeFilter> getAttribute() {
        return attribute;
    }

    public ArrayList<MNCUiAttributeFilter> getCluster() {
        return cluster;
    }

    public ArrayList<MNCUiFilter> getType() {
        return type;
    }

    public ArrayList<MNCUiPriceRangeFilter> getSellerRating() {
        return sellerRating;
    }

    public ArrayList<MNCUiAttributeFilter> getLocation() {
        return location;
    }

    public void setLocation(ArrayList<MNCUiAttributeFilter> location) {
        this.location = location;
    }

    public void setSort(ArrayList<MNCUiFilter> sort) {
        this.sort = sort;
    }

    public void setSource(ArrayList<MNCUiFilter> source) {
        this.source = source;
    }

    public void setPayment(ArrayList<MNCUiFilter> payment) {
        this.payment = payment;
    }

    public void setThirdPartyPayment(ArrayList<MNCUiFilter> thirdPartyPayment) {
        this.thirdPartyPayment = thirdPartyPayment;
    }

    public void setShipment(ArrayList<MNCUiFilter> shipment) {
        this.shipment = shipment;
    }

    public void setAttribute(ArrayList<MNCUiAttributeFilter> attribute) {
        this.attribute = attribute;
    }

    public void setType(ArrayList<MNCUiFilter> type) {
        this.type = type;
    }

    public void setPriceRange(MNCUiPriceRangeFilter priceRange) {
        this.priceRange = priceRange;
    }

    public void setSellerRating(ArrayList<MNCUiPriceRangeFilter> sellerRating) {
        this.sellerRating = sellerRating;
    }

    public void setCluster(ArrayList<MNCUiAttributeFilter> cluster) {
        this.cluster = cluster;
    }

    public MNCUiPriceRangeFilter getPriceRange() {
        return priceRange;
    }

    public void setCustom(ArrayList<MNCUiOptionalFilter> custom) {
        this.custom = custom;
    }

    public ArrayList<MNCUiOptionalFilter> getCustom() {
        return custom;
    }

    /**
     * Returns the list for a filter type as a raw ArrayList, so that lists of different element
     * types share one return type. PriceRange and any type not listed fall to default and give
     * null. A null result can therefore mean either no list yet or a category without a list.
     */
    public ArrayList getData(MNCUiFilter.Type type) {
        switch (type) {
            case Sort:
                return getSort();
            case Source:
                return getSource();
            case Type:
                return getType();
            case Payment:
                return getPayment();
            case ThirdPartyPayment:
                return getThirdPartyPayment();
            case Shipment:
                return getShipment();
            case SellerRating:
                return getSellerRating();
            case Location:
                return getLocation();
            case Custom:
                return getCustom();
            case Attribute:
                return getAttribute();
            case Cluster:
                return getCluster();
            default:
                return null;
        }
    }

    /**
     * Generate the default MNCUiFilterSet if it is passed a null search condition then
     * it will just get the default filter set (that is isDefault equals true)
     */
    public static MNCUiFilterSet getDefaultFilterSet(MNCSearchConditionData searchConditionData) {
        // The factory is fetched before the null check, so the app configuration chain is reached
        // even when no condition is given.
        AllFilterFactory allFilterFactory = MonocleApp.getInstance().getCore().getConfig().getFilterConfig().getAllFilterFactory();

        MNCUiFilterSet defaultFilterSet = new MNCUiFilterSet();
        // With a null condition the result is a set with only the default flag set: no sort, no
        // price range, every list null.
        if (null == searchConditionData) {
            defaultFilterSet.setIsDefault(true);
            return defaultFilterSet;
        }
        ArrayList<MNCUiFilter> sortFilters = new ArrayList<>();
        MNCUiFilter sortFilter;

        // Without a custom default set, the factory builds the sort filter from the condition.
        // With one, the custom set's stored sort int becomes the filter id and the name is null.
        if (null == searchConditionData.getCustomDefaultFilterSet()) {
            sortFilter = allFilterFactory.createDefaultSortFilter(searchConditionData);
            sortFilters.add(sortFilter);
        } else {
            sortFilter = new MNCUiFilter(searchConditionData.getCustomDefaultFilterSet().getSort(),null);
            sortFilters.add(sortFilter);
        }
        defaultFilterSet.setSort(sortFilters);

        // The type and cluster lists are set only when the factory returns a filter; otherwise
        // those fields stay null.
        MNCUiFilter typeFilter = allFilterFactory.createDefaultTypeFilter();
        if (typeFilter != null)
            defaultFilterSet.setType(new ArrayList<>(Collections.singletonList(typeFilter)));

        // The price range always takes the factory's default min and max. Its label comes from the
        // application context's resources.
        defaultFilterSet.setPriceRange(new MNCUiPriceRangeFilter(R.id.ymnc_filter_price_range, ContextRegistry.getApplicationContext().getString(R.string.ymnc_filter_price_range),
                allFilterFactory.getDefaultMinPrice(), allFilterFactory.getDefaultMaxPrice()));

        // Nothing is added when the factory has no refine filter.
        final MNCUiFilter refineFilter = allFilterFactory.createDefaultRefineFilter();
        if (null != refineFilter) {
            defaultFilterSet.updateFilter(refineFilter);
        }

        MNCUiAttributeFilter clusterFilter = allFilterFactory.createDefaultClusterFilter();
        if (clusterFilter != null)
            defaultFilterSet.setCluster(new ArrayList<>(Collections.singletonList(clusterFilter)));

        defaultFilterSet.setIsDefault(true);
        return defaultFilterSet;
    }

    /**
     * Builds a merchant-search default that holds only a sort filter. Its id is the store
     * configuration's default sort id and its name is null; every other category stays null.
     */
    public static MNCUiFilterSet createDefaultFilterSetForSearchMerchant() {
        int defaultSortValue = MonocleApp.getInstance().getCore().getConfig().getStoreProxy().getDefaultSortFilterId();

        MNCUiFilterSet defaultFilterSet = new MNCUiFilterSet();
        ArrayList<MNCUiFilter> sortFilters = new ArrayList<>();
        MNCUiFilter sortFilter = new MNCUiFilter(defaultSortValue, null);
        sortFilters.add(sortFilter);
        defaultFilterSet.setSort(sortFilters);
        defaultFilterSet.setIsDefault(true);

        return defaultFilterSet;
    }

    /**
     * Adds the filter to its category when selected is true and removes it when false, with the
     * category picked by getTypeById. A null filter is ignored. A missing list is created even for
     * a removal, so after deselecting from a null category the list is empty, which equals and
     * hashCode treat the same as null.
     */
    public void updateFilter(MNCUiFilter filter, boolean selected) {
        if (filter == null) {
            return;
        }

        switch (filter.getTypeById()) {
            case Sort:
                if (sort == null) {
                    sort = new ArrayList<>();
                }
                updateFilterArray(sort, filter, selected);
                break;
            case Type:
                if (type == null) {
                    type = new ArrayList<>();
                }
                updateFilterArray(type, filter, selected);
                break;

            case Source:
                if (source == null) {
                    source = new ArrayList<>();
                }
                updateFilterArray(source, filter, selected);
                break;
            case Payment:
                if (payment == null) {
                    payment = new ArrayList<>();
                }
                updateFilterArray(payment, filter, selected);
                break;
            case ThirdPartyPayment:
                if (thirdPartyPayment == null) {
                    thirdPartyPayment = new ArrayList<>();
                }
                updateFilterArray(thirdPartyPayment, filter, selected);
                break;
            case Shipment:
                if (shipment == null) {
                    shipment = new ArrayList<>();
                }
                updateFilterArray(shipment, filter, selected);
                break;
            case SellerRating:
                if (sellerRating == null) {
                    sellerRating = new ArrayList<>();
                }
                // initRatings runs before the select step, only when the filter is not yet in the
                // list. For a known rating id it adds a range filter built from that id.
                if (selected && !sellerRating.contains(filter)) {
                    initRatings(sellerRating, filter);
                }
                // Whether initRatings ran or not, the final add-or-remove step is the same as for
                // the other lists.
                updateFilterArray(sellerRating, filter, selected);
                break;
            case Location:
                if (location == null) {
                    location = new ArrayList<>();
                }
                updateFilterArray(location, filter, selected);
                break;
            case Custom:
                if (custom == null) {
                    custom = new ArrayList<>();
                }
                updateFilterArray(custom, filter, selected);
                break;
            case Attribute:
                if (attribute == null) {
                    attribute = new ArrayList<>();
                }
                updateFilterArray(attribute, filter, selected);
                break;
            // Unlike the other categories, the cluster list is replaced on every call. Selecting
            // leaves exactly that one filter, and deselecting leaves an empty list.
            case Cluster:
                cluster = new ArrayList<>();
                updateFilterArray(cluster, filter, selected);
                break;
            // Price range is left alone here; only setPriceRange changes it.
            case PriceRange:
                break;
            // Any type without a case is only logged, and the set is unchanged.
            default:
                Log.e(TAG, "MNCUiFilter type not supported.");
        }
    }

    /**
     * Maps a known seller-rating id to a range filter with fixed bounds, keeping the filter's id
     * and name. For example, the 100-to-1000 id gives min 100, max 100; the "above" ids use -1 as
     * the max, and the "all" id uses -1 for both. An id matching none of these adds nothing.
     */
    protected void initRatings(ArrayList<MNCUiPriceRangeFilter> filterArray, MNCUiFilter filter) {
        if (filter.getId() == R.id.ymnc_filter_seller_rating_1_to_100) {
            filterArray.add(new MNCUiPriceRangeFilter(filter.getId(), filter.getName(), 1, 100));
        } else if (filter.getId() == R.id.ymnc_filter_seller_rating_100_to_1000) {
            filterArray.add(new MNCUiPriceRangeFilter(filter.getId(), filter.getName(), 100, 1000));
        } else if (filter.getId() == R.id.ymnc_filter_seller_rating_1000_to_10000) {
            filterArray.add(new MNCUiPriceRangeFilter(filter.getId(), filter.getName(), 1000,
                    10000));
        } else if (filter.getId() == R.id.ymnc_filter_seller_rating_above_100) {
            filterArray.add(new MNCUiPriceRangeFilter(filter.getId(), filter.getName(), 100,
                    -1));
        } else if (filter.getId() == R.id.ymnc_filter_seller_rating_above_1000) {
            filterArray.add(new MNCUiPriceRangeFilter(filter.getId(), filter.getName(), 1000,
                    -1));
        } else if (filter.getId() == R.id.ymnc_filter_seller_rating_above_10000) {
            filterArray.add(new MNCUiPriceRangeFilter(filter.getId(), filter.getName(), 10000,
                    -1));
        } else if (filter.getId() == R.id.ymnc_filter_seller_rating_all) {
            filterArray.add(new MNCUiPriceRangeFilter(filter.getId(), filter.getName(),
                    -1, -1));
        }
    }

    /**
     * Takes a raw list so that every category can share it. Selecting adds the filter only if an
     * equal one is not already there, so selecting twice keeps a single entry. Deselecting removes
     * the first equal element. Both checks use the filter's equals, so for range filters any entry
     * with the same min and max matches.
     */
    protected void updateFilterArray(ArrayList filterArray, MNCUiFilter filter, boolean selected) {
        if (selected) {
            if (!filterArray.contains(filter))
                filterArray.add(filter);
        } else {
            filterArray.remove(filter);
        }
    }

    @Override
    public String toString() {
        final StringBuilder jsonStringBuilder = new StringBuilder(super.toString());
        // the activation map is not serialized, so it is appended sorted before the closing brace
        if (isActivatedHashMap != null) {
            // TreeMap prints entries in key order, so keys 7 and 3 give {3=true, 7=false} whatever
            // the hash order. The text goes just before the last closing brace with no separator
            // added.
            jsonStringBuilder.insert(jsonStringBuilder.lastIndexOf("}"), new TreeMap<>(isActivatedHashMap));
        }

        return jsonStringBuilder.toString();
    }

    /**
     * Returns exactly what toString returns.
     */
    @Deprecated
    public String debugLog() {
        return toString();
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, with a multiplier of 32. A null field
        // or an empty list adds 0.
        int hashcode = 1;
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(sort) ? sort.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(type) ? type.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(source) ? source.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(payment) ? payment.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(thirdPartyPayment) ? thirdPartyPayment.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(shipment) ? shipment.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(sellerRating) ? sellerRating.hashCode() : 0);
        // priceRange hashes only its min and max, matching the way equals compares ranges.
        hashcode = 32 * hashcode + ((priceRange != null) ? priceRange.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(attribute) ? attribute.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(cluster) ? cluster.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(location) ? location.hashCode() : 0);
        hashcode = 32 * hashcode + (!CollectionUtils.isEmpty(custom) ? custom.hashCode() : 0);
        return hashcode;
    }

    /**
     * Compares the twelve category fields through isEqual; isActivatedHashMap takes no part. Lists
     * must hold equal filters in the same order, so [a, b] and [b, a] are unequal, while a null
     * list and an empty one count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        MNCUiFilterSetBasic filterSet = (MNCUiFilterSetBasic)obj;

        return isEqual(filterSet.getSort(), this.getSort()) &&
                isEqual(filterSet.getType(), this.getType()) &&
                isEqual(filterSet.getSource(), this.getSource()) &&
                isEqual(filterSet.getPayment(), this.getPayment()) &&
                isEqual(filterSet.getThirdPartyPayment(), this.getThirdPartyPayment()) &&
                isEqual(filterSet.getShipment(), this.getShipment()) &&
                isEqual(filterSet.getSellerRating(), this.getSellerRating()) &&
                isEqual(filterSet.getPriceRange(), this.getPriceRange()) &&
                isEqual(filterSet.getAttribute(), this.getAttribute()) &&
                isEqual(filterSet.getCluster(), this.getCluster()) &&
                isEqual(filterSet.getLocation(), this.getLocation()) &&
                isEqual(filterSet.getCustom(), this.getCustom());
    }

    /**
     * Walks every MNCUiFilter.Type value and compares the matching field unless that type is in
     * ignoredTypes, returning false at the first difference. For example, ignoring Sort lets two
     * sets that differ only in sort compare equal. PriceRange has its own case here, so it can be
     * ignored too. ignoredTypes must be non-null, since contains is called on it for every type.
     */
    public boolean equals (MNCUiFilterSetBasic compareTarget, Set<MNCUiFilter.Type> ignoredTypes) {
        if (null == compareTarget) {
            return false;
        }
        for (MNCUiFilter.Type filterType : MNCUiFilter.Type.values()) {
            if (ignoredTypes.contains((filterType)))
                continue;
            boolean result;
            switch (filterType) {
                case Sort:
                    result = isEqual(compareTarget.getSort(), this.getSort());
                    break;
                case Source:
                    result = isEqual(compareTarget.getSource(), this.getSource());
                    break;
                case Type:
                    result = isEqual(compareTarget.getType(), this.getType());
                    break;
                case Payment:
                    result = isEqual(compareTarget.getPayment(), this.getPayment());
                    break;
                case ThirdPartyPayment:
                    result = isEqual(compareTarget.getThirdPartyPayment(), this.getThirdPartyPayment());
                    break;
                case Shipment:
                    result = isEqual(compareTarget.getShipment(), this.getShipment());
                    break;
                case SellerRating:
                    result = isEqual(compareTarget.getSellerRating(), this.getSellerRating());
                    break;
                case Location:
                    result = isEqual(compareTarget.getLocation(), this.getLocation());
                    break;
                case Custom:
                    result = isEqual(compareTarget.getCustom(), this.getCustom());
                    break;
                case Attribute:
                    result = isEqual(compareTarget.getAttribute(), this.getAttribute());
                    break;
                case Cluster:
                    result = isEqual(compareTarget.getCluster(), this.getCluster());
                    break;
                case PriceRange:
                    result = isEqual(compareTarget.getPriceRange(), this.getPriceRange());
                    break;
                default:
                    // unknown MNCUiFilter.Type, ignore it
                    result = true;
            }
            if (!result)
                return false;
        }
        return true;
    }

    /**
     * Two lists are compared with List.equals, meaning the same elements in the same order. If
     * either side is null, the null rules below decide; two nulls are always equal. Otherwise
     * single values such as priceRange match by identity or by equals, so two range filters with
     * the same bounds match.
     */
    private static boolean isEqual(Object obj1, Object obj2) {
        if (obj1 instanceof List && obj2 instanceof List) {
            return obj1.equals(obj2);
        }
        if (null == obj1 || null == obj2) {
            // a non-list value never equals null
            if (obj1 != null && !(obj1 instanceof List) || obj2 != null && !(obj2 instanceof List)) {
                return false;
            }
            // a null list counts the same as an empty one
            if (CollectionUtils.isEmpty((List) obj1) == CollectionUtils.isEmpty((List) obj2)) {
                return true;
            } else {
                return false;
            }
        } else if (obj1 == obj2 || null != obj1 && obj1.equals(obj2)) {
            return true;
        } else {
            return false;
        }
    }
}
