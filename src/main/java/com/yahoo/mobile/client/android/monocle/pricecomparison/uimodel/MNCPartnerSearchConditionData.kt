/*
 * Holds the state of a partner price-comparison search (keyword, UI spec, filter set, paging,
 * product fields, space id) and can be passed in a Parcel. Values live in private constructor
 * properties behind public accessors, and price, page and pageSize can be set only within the
 * module. applyAvailableSort falls back to the default filter set when no known sort is chosen,
 * and clone builds a copy through a Parcel round trip.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel

import android.os.Parcel
import android.os.Parcelable

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCPartnerSearchConditionData(
    private var _keyword: String? = null,

    var uiSpec: MNCSearchUiSpec = MNCSearchUiSpec(),

    val filterSet: MNCPartnerUiFilterSet = MNCPartnerUiFilterSet(),

    private var _page: Int = 1,

    private var _pageSize: Int = 20,

    private var _productGroupId: String? = null,

    private var _encodedTitle: String? = null,

    private var _image: String? = null,

    private var _price: Int = 0,

    var spaceId: String? = null

) : MNCConditionData(), Parcelable {

    var price: Int
        get() = _price
        internal set(value) { _price = value }

    var page: Int
        get() = _page
        internal set(value) { _page = value }

    var pageSize: Int
        get() = _pageSize
        internal set(value) { _pageSize = value }

    override var keyword: String?
        get() = _keyword
        set(value) { _keyword = value }

    var encodedTitle: String?
        get() = _encodedTitle
        set(value) { _encodedTitle = value }

    var productGroupId: String?
        get() = _productGroupId
        set(value) { _productGroupId = value }

    var image: String?
        get() = _image
        set(value) { _image = value }

    /**
     * Gives the keyword, or an empty string when it is null or empty, so callers never get null.
     */
    val searchableKeyword: String
        get() = buildString {
            val keyword = this@MNCPartnerSearchConditionData.keyword

            if (!keyword.isNullOrEmpty()) {
                append(keyword)
            }
        }

    /**
     * A null or empty keyword gives an empty hint; otherwise the keyword is formatted into the
     * price-compare string resource.
     */
    override val hintText: String get() = keyword?.let {
        if (it.isNotEmpty()) {
            string(R.string.ymnc_search_price_compare, it)
        } else {
            ""
        }
    } ?: ""

    fun applyDefaultFilterSet(): MNCPartnerUiFilterSet = filterSet.resetToDefault()

    // Deep copy through a Parcel round trip.
    public override fun clone(): MNCPartnerSearchConditionData {
        val parcel = Parcel.obtain()
        parcel.writeValue(this)
        // Rewinds to the start so readValue reads the object just written rather than past its
        // end.
        parcel.setDataPosition(0)
        val clone = parcel.readValue(
            MNCPartnerSearchConditionData::class.java.classLoader
        ) as MNCPartnerSearchConditionData
        parcel.recycle()
        return clone
    }

    fun applyAvailableSort() {
        val leftSorts = FilterBarConfig.leftSortIds

        val priceSorts = FilterBarConfig.priceSortIds

        // The default is applied only when none of the left sort ids and none of the price sort
        // ids is set in filterSet; the returned set is discarded.
        val useDefaultSort = leftSorts.none { filterSet.hasSort(it) } && priceSorts.none { filterSet.hasSort(it) }

        if (useDefaultSort) {
            applyDefaultFilterSet()
        }
    }
}
