/*
 * Holds the search filters picked in the UI, with one mutable list per filter Type and a
 * SparseBooleanArray recording which filter groups count as activated. updateFilter sends a filter
 * to its list by type. It then applies the form-type rule from FilterConfigRegistry: single
 * choice, text input and price range replace the list, while multiple choice and location append
 * only when the filter is absent. The set* methods replace a list without touching the activated
 * flags. resetToDefault clears the lists and refills them from the app's defaults for the search
 * target. Sets can be compared, copied, deep-copied through a Parcel and flattened to text by the
 * stringFilters extensions.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseBooleanArray
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData.SearchTarget
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so every list and the
 * activated map go into the parcel, and deepCopy depends on that.
 */
@Parcelize
data class MNCUiFilterSet(
        private val _sorts: MutableList<MNCUiFilter> = mutableListOf(),
        private val _sources: MutableList<MNCUiFilter> = mutableListOf(),
        private val _payments: MutableList<MNCUiFilter> = mutableListOf(),
        private val _shipments: MutableList<MNCUiFilter> = mutableListOf(),
        private val _attributes: MutableList<MNCUiFilter> = mutableListOf(),
        private val _clusters: MutableList<MNCUiFilter> = mutableListOf(),
        private val _types: MutableList<MNCUiFilter> = mutableListOf(),
        private val _sellerRatings: MutableList<MNCUiFilter> = mutableListOf(),
        private val _locations: MutableList<MNCUiFilter> = mutableListOf(),
        private val _priceRanges: MutableList<MNCUiFilter> = mutableListOf(),
        private val _bidingFilters: MutableList<MNCUiFilter> = mutableListOf(),
        private val _customs: MutableList<MNCUiFilter> = mutableListOf(),
        private val activatedMap: SparseBooleanArray = SparseBooleanArray()
) : IMNCUiFilterSet, Parcelable {

    /**
     * The public getters return the backing lists typed as List rather than copies; getData is the
     * accessor that returns a snapshot.
     */
    val sorts: List<MNCUiFilter> get() = _sorts
    val sources: List<MNCUiFilter> get() = _sources
    val payments: List<MNCUiFilter> get() = _payments
    val shipments: List<MNCUiFilter> get() = _shipments
    val attributes: List<MNCUiFilter> get() = _attributes
    /**
     * Only the first cluster is exposed; setCluster keeps at most one, but updateFilter or
     * addDefaultFilter may append more, depending on the form type.
     */
    val cluster: MNCUiFilter? get() = _clusters.firstOrNull()
    val types: List<MNCUiFilter> get() = _types
    val sellerRatings: List<MNCUiFilter> get() = _sellerRatings
    val locations: List<MNCUiFilter> get() = _locations
    /**
     * Reads only the first price range; setPriceRange and the PriceRange form rule in addOrRemove
     * both clear the list before adding, keeping it at one.
     */
    override val priceRange: MNCUiFilter? get() = _priceRanges.firstOrNull()
    val bidingFilters: List<MNCUiFilter> get() = _bidingFilters
    val customs: List<MNCUiFilter> get() = _customs

    companion object {
        /** Id of the filter that the booth listings request sets on top of the default filters. */
        val BUIDL_EXCLUDE_NO_AD = R.id.ymnc_filter_exclude_no_ad

        @JvmStatic
        fun createDefaultFilterSet(conditionData: MNCSearchConditionData) =
                MNCUiFilterSet().apply {
                    // Starts from an empty set and fills it through resetToDefault, so the result
                    // depends on the search target and the app's configured defaults.
                    resetToDefault(conditionData)
                }
    }

    override fun isActivated(id: Int): Boolean {
        // Keys are the per-type ids from FilterConfigUtils.getActivatedIdByType, written only by
        // addOrRemove and copyFrom; an id never written reads as false.
        return activatedMap.get(id, false)
    }

    override fun hasSort(id: Int): Boolean {
        return sorts.any { it.id == id }
    }

    override fun updateFilter(id: Int, name: String, isAdd: Boolean) {
        // The filter's type, and therefore its target list, comes from what buildUiFilter derives
        // from the id; the name is only attached to the new filter.
        MNCUiFilter.buildUiFilter(id) {
            setName(name)
        }.let {
            addOrRemove(getMutableData(it.type), it, isAdd)
        }
    }

    @JvmOverloads
    fun updateFilter(filter: MNCUiFilter, isAdd: Boolean = true) {
        addOrRemove(getMutableData(filter.type), filter, isAdd)
    }

    private fun getMutableData(type: Type): MutableList<MNCUiFilter> {
        return when (type) {
            Type.Sort -> _sorts
            Type.Source -> _sources
            Type.Type -> _types
            Type.Payment -> _payments
            Type.Shipment -> _shipments
            Type.SellerRating -> _sellerRatings
            Type.Location -> _locations
            Type.Custom -> _customs
            Type.Attribute -> _attributes
            Type.Cluster -> _clusters
            Type.PriceRange -> _priceRanges
            Type.Biding -> _bidingFilters
            else -> mutableListOf()
        }
    }

    fun addDefaultFilter(newFilter: MNCUiFilter) {
        // Appends without a duplicate check and without updating activatedMap, unlike
        // updateFilter.
        getMutableData(newFilter.type).add(newFilter)
    }

    /**
     * This and the other set* methods replace a list's contents but leave activatedMap unchanged,
     * so isActivated can disagree with the lists until updateFilter runs again.
     */
    fun setSort(filter: MNCUiFilter) {
        _sorts.clear()
        _sorts.add(filter)
    }

    fun setPriceRange(priceRange: MNCUiFilter) {
        _priceRanges.clear()
        _priceRanges.add(priceRange)
    }

    fun setLocations(locations: List<MNCUiFilter>) {
        _locations.clear()
        _locations.addAll(locations)
    }

    fun setCustoms(customs: List<MNCUiFilter>) {
        _customs.clear()
        _customs.addAll(customs)
    }

    fun setShipments(shipments: List<MNCUiFilter>) {
        _shipments.clear()
        _shipments.addAll(shipments)
    }

    fun setPayments(payments: List<MNCUiFilter>) {
        _payments.clear()
        _payments.addAll(payments)
    }

    fun setSources(sources: List<MNCUiFilter>) {
        _sources.clear()
        _sources.addAll(sources)
    }

    fun setTypes(types: List<MNCUiFilter>) {
        _types.clear()
        _types.addAll(types)
    }

    fun setSellerRatings(sellerRatings: List<MNCUiFilter>) {
        _sellerRatings.clear()
        _sellerRatings.addAll(sellerRatings)
    }

    fun setSellerRating(sellerRating: MNCUiFilter) {
        _sellerRatings.clear()
        _sellerRatings.add(sellerRating)
    }

    /**
     * Passing null empties the cluster list.
     */
    fun setCluster(cluster: MNCUiFilter?) {
        _clusters.clear()
        if (cluster != null) {
            _clusters.add(cluster)
        }
    }

    fun setType(filter: MNCUiFilter) {
        _types.clear()
        _types.add(filter)
    }

    fun setAttributes(attributes: List<MNCUiFilter>) {
        _attributes.clear()
        _attributes.addAll(attributes)
    }

    fun setBidingFilters(filters: List<MNCUiFilter>) {
        _bidingFilters.clear()
        _bidingFilters.addAll(filters)
    }

    fun hasType(id: Int): Boolean {
        return _types.any { it.id == id }
    }

    fun hasPayment(id: Int): Boolean {
        return payments.any { it.id == id }
    }

    fun hasShipment(id: Int): Boolean {
        return shipments.any { it.id == id }
    }

    fun hasBidingFilter(id: Int): Boolean {
        return bidingFilters.any { it.id == id }
    }

    /**
     * Matches on value rather than id; a null argument matches any custom filter whose value is
     * null.
     */
    fun hasCustom(value: String?): Boolean {
        return customs.any { it.value == value }
    }

    /**
     * Returns a copy, so callers cannot change the set through it, and copyFrom can read from the
     * same set it writes into.
     */
    override fun getData(type: Type) = getMutableData(type).toList()

    fun isEmpty(): Boolean {
        // Checks only the lists; entries in activatedMap do not affect the result.
        return Type.values().all {
            getData(it).isEmpty()
        }
    }

    override fun copyFrom(filterSet: IMNCUiFilterSet) {
        // Only MNCUiFilterSet sources are copied; any other IMNCUiFilterSet leaves this set
        // untouched.
        if (filterSet !is MNCUiFilterSet) return

        Type.values().forEach {
            with(getMutableData(it)) {
                // The snapshot is taken before clear(), so calling copyFrom(this) keeps the data
                // instead of wiping it.
                val data = filterSet.getData(it)
                clear()
                addAll(data)
            }
        }
        // Activated flags are merged, not replaced: keys present only in this set keep their old
        // values.
        filterSet.activatedMap.let {
            val size = it.size()
            for (i in 0 until size) {
                activatedMap.put(it.keyAt(i), it.valueAt(i))
            }
        }
    }

    /**
     * Walks the sorts in order and returns the position in ids of the first sort found there; with
     * sorts [B] and ids [A, B, C] the result is 1, and it is null when no sort id appears.
     */
    override fun findSelection(ids: List<Int>): Int? {
        sorts.forEach { sort ->
            ids.indexOf(sort.id).takeIf { it >= 0 }
                    ?.let { return it }
        }
        return null
    }

    /**
     * Reset the filter set to default
     */
    fun resetToDefault(conditionData: MNCSearchConditionData) = this@MNCUiFilterSet.apply {
        // clearAll empties the lists only, so activated flags from earlier updateFilter calls
        // survive a reset.
        clearAll()
        MonocleEnvironment.appProperty.run {
            when (conditionData.searchTarget) {
                SearchTarget.Product -> {
                    with(filterManager.dialogInitializer) {
                        // Sort
                        conditionData.customDefaultFilterSet?.sort?.let {
                            setSort(MNCUiFilter.buildUiFilter(it))
                        } ?: setSort(getDefaultSort(conditionData))
                        // Type
                        defaultType?.let { setType(it) }
                        // Price range
                        setPriceRange(MNCUiFilter.buildUiFilter {
                            // Product searches always get a price range, built from the configured
                            // default minimum and maximum.
                            priceRange(defaultMinPrice, defaultMaxPrice)
                        })
                        // Seller rating
                        defaultSellerRating?.let { setSellerRating(it) }
                        // Cluster
                        defaultCluster?.let { setCluster(it) }
                    }
                }
                // Merchant searches get only a default sort; every other target is left with all
                // lists empty.
                SearchTarget.Merchant -> {
                    // Sort
                    setSort(MNCUiFilter.buildUiFilter(filterBarConfig.getDefaultMerchantSortId()))
                }
                else -> {
                }
            }
        }
    }

    fun clearAll() {
        // Goes through getMutableData, so only types with a backing list are actually cleared.
        Type.values().forEach { type->
            getMutableData(type).clear()
        }
    }

    /**
     * Applies the add or remove rule for the filter's form type and then records whether that
     * type's group is active under its activated id.
     */
    private fun addOrRemove(list: MutableList<MNCUiFilter>, filter: MNCUiFilter, isAdd: Boolean) {
        with(filter.type) {
            // All filters of one type share this single flag, so the flag covers the whole group,
            // not the individual filter.
            val activatedId = FilterConfigUtils.getActivatedIdByType(this)
            if (isAdd) {
                var needClearAll = false
                var needAdd = false
                var isActivated = false
                // Decide by the form type of the filter
                when (FilterConfigRegistry.getFormType(this)) {
                    FilterFormType.SingleChoice -> {
                        // Single choice filter only keep 1 filter
                        needClearAll = true
                        needAdd = true
                        isActivated = true
                    }
                    FilterFormType.TextInput -> {
                        // Text input filter only keep 1 filter
                        needClearAll = true
                        needAdd = true
                        isActivated = true
                    }
                    FilterFormType.PriceRange -> {
                        needClearAll = true
                        needAdd = true
                        // A price range equal to the default range is stored but not counted as
                        // activated.
                        isActivated = !filter.isDefaultPriceRange()
                    }
                    FilterFormType.MultipleChoice -> {
                        needClearAll = false
                        // Multiple-choice lists skip a filter that is already present, leaving the
                        // flag set to true.
                        needAdd = !list.hasFilter(filter)
                        isActivated = true
                    }
                    FilterFormType.Location -> {
                        needClearAll = false
                        needAdd = !list.hasFilter(filter)
                        isActivated = true
                    }
                }

                // If the form type is none of the cases above, all three flags stay false: nothing
                // is added and the group is recorded as not activated.
                if (needClearAll) {
                    list.clear()
                }

                if (needAdd) {
                    list.add(filter)
                }
                activatedMap.put(activatedId, isActivated)
            } else {
                // After removal the group stays activated only while its list still holds a
                // filter; removing the last one turns the flag off.
                list.removeFilter(filter)
                activatedMap.put(activatedId, list.isNotEmpty())
            }
        }
    }

    /**
     * Compare two filter sets and check if they identical to each other, ignoring the [excludeTypes]
     */
    fun isSameAs(other: MNCUiFilterSet, excludeTypes: Set<Type>): Boolean {
        // Compares list by list with isNotSameAs and returns at the first difference; excluded
        // types are skipped and activatedMap is never compared.
        Type.values().forEach { type ->
            if (!excludeTypes.contains(type)) {
                when (type) {
                    Type.Sort ->
                        if (_sorts.isNotSameAs(other._sorts)) return false
                    Type.Source ->
                        if (_sources.isNotSameAs(other._sources)) return false
                    Type.Type ->
                        if (_types.isNotSameAs(other._types)) return false
                    Type.Payment ->
                        if (_payments.isNotSameAs(other._payments)) return false
                    Type.Shipment ->
                        if (_shipments.isNotSameAs(other._shipments)) return false
                    Type.SellerRating ->
                        if (_sellerRatings.isNotSameAs(other._sellerRatings)) return false
                    Type.Location ->
                        if (_locations.isNotSameAs(other._locations)) return false
                    Type.PriceRange ->
                        if (_priceRanges.isNotSameAs(other._priceRanges)) return false
                    Type.Custom ->
                        if (_customs.isNotSameAs(other._customs)) return false
                    Type.Attribute ->
                        if (_attributes.isNotSameAs(other._attributes)) return false
                    Type.Cluster ->
                        if (_clusters.isNotSameAs(other._clusters)) return false
                    Type.Biding ->
                        if (_bidingFilters.isNotSameAs(other._bidingFilters)) return false
                    else -> {
                    }
                }
            }
        }
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Round-trips the set through a Parcel, so the lists and activated map in the copy are
     * separate objects from those in this set.
     */
    fun deepCopy(): MNCUiFilterSet {
        val parcel = Parcel.obtain()
        parcel.writeValue(this)
        parcel.setDataPosition(0)
        // The class loader is passed so readValue can resolve the parcelled MNCUiFilterSet class.
        val copy = parcel.readValue(MNCUiFilterSet::class.java.classLoader) as MNCUiFilterSet
        parcel.recycle()
        return copy
    }
}

/**
 * Builds "title-value," per filter, then drops the text from the last comma on. For example, title
 * T with types a and b gives "T-a,T-b"; an empty list gives "" because substringBeforeLast returns
 * the whole string when there is no comma.
 */
fun MNCUiFilterSet.stringFilters(filterType: MNCUiFilter.Type): String {
    val title = FilterConfigUtils.getTitle(filterType)
    var string = ""
    when (filterType) {
        MNCUiFilter.Type.Type -> {
            types.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Source -> {
            sources.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Sort -> {
            sorts.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.PriceRange -> {
            priceRange?.let {
                // Price ranges print as "title-min~max", using the first price range only.
                string += "$title-${it.minPrice}~${it.maxPrice},"
            }
        }
        MNCUiFilter.Type.Biding -> {
            bidingFilters.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Payment -> {
            payments.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Shipment -> {
            shipments.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Location -> {
            locations.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.SellerRating -> {
            sellerRatings.forEach { string += "$title-${it.value}," }
        }
        MNCUiFilter.Type.Cluster -> {
            cluster?.let {
                // Cluster, attribute and custom entries are written without the title prefix in
                // this overload.
                string += "${it.value},"
            }
        }
        MNCUiFilter.Type.Attribute -> {
            attributes.forEach { string += "${it.value}," }
        }
        MNCUiFilter.Type.Custom -> {
            customs.forEach { string += "${it.value}," }
        }
        else -> {
        }
    }
    return string.substringBeforeLast(',')
}

/**
 * Concatenates every group in a fixed order into one comma-separated string, with the trailing
 * comma removed as in the per-type overload.
 */
fun MNCUiFilterSet.stringFilters(): String {
    var string = ""
    var title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Type)
    types.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Source)
    sources.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Sort)
    sorts.forEach { string += "$title-${it.value}," }
    priceRange?.let {
        title = FilterConfigUtils.getTitle(MNCUiFilter.Type.PriceRange)
        string += "$title-${it.minPrice}~${it.maxPrice},"
    }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Biding)
    bidingFilters.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Payment)
    payments.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment)
    shipments.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Location)
    locations.forEach { string += "$title-${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.SellerRating)
    sellerRatings.forEach { string += "$title-${it.value}," }
    // Cluster and attribute values carry no title here, but customs below do get one, unlike the
    // per-type overload.
    cluster?.let {
        string += "${it.value},"
    }
    attributes.forEach { string += "${it.value}," }
    title = FilterConfigUtils.getTitle(MNCUiFilter.Type.Custom)
    customs.forEach { string += "$title-${it.value}," }
    return string.substringBeforeLast(',')
}
