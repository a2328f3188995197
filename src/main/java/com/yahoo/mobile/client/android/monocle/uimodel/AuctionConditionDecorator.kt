/*
 * Adapts the shared decorator hooks for auction search. A seller-defined category becomes a
 * collection filter, and the filter panel gets a metro-express section and a shipment section.
 * Later selections keep the post-office payment and shipment options in step.
 * createFilterSectionList builds the sections from MNCSearchConditionData, and
 * decorateFilterSection then changes that data's filterSet and the FilterSectionAdapter after each
 * selection.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.label.FilterTypeLabels
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils
import com.yahoo.mobile.client.android.monocle.criteria.SearchCriteria.SearchCriteriaBuilder
import com.yahoo.mobile.client.android.monocle.manager.ConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter

class AuctionConditionDecorator : MNCConditionDecorator() {
    /**
     * Writes the category id into the builder's collection field. Callers must use the returned
     * builder.
     */
    override fun decorateSearchCriteriaForSellerDefinedCategory(category: MNCCategory, criteria: SearchCriteriaBuilder): SearchCriteriaBuilder {
        var c = criteria
        c = c.withCollection(category.id)
        return c
    }

    override fun createFilterSectionList(
            conditionData: MNCSearchConditionData,
            uiFilterSetBasic: MNCUiFilterSetBasic
    ): Map<Int, FilterSectionAdapter.FilterSection>? {
        // When the config manager is disabled, the result is an empty map rather than the base
        // class's null, so no auction sections are built.
        if (!ConfigManager.getInstance().isEnabled) {
            return emptyMap()
        }
        val filterSectionMap = LinkedHashMap<Int,FilterSectionAdapter.FilterSection>()
        val filterSet = conditionData.filterSet
        var isFilterByMetroExpress = conditionData.isFilterByMetroExpress()
        // True only when a shipment option is already chosen and metro express is not. With metro
        // express on, the result is {3: metro}. With it off and a shipment chosen, the result is
        // {4: shipment}. With it off and no shipment chosen, the result is {3: metro, 4:
        // shipment}.
        var isMatchShipmentAndMetro = filterSet?.shipment != null && !filterSet.shipment.isEmpty() && !isFilterByMetroExpress

        if (!isMatchShipmentAndMetro) {
            val metroFilterType = MNCUiFilter.Type.Shipment
            val metroFilterLabel = ResourceUtils.getString(R.string.ymnc_metro_express)
            val metroFilterList: ArrayList<MNCUiFilter> = arrayListOf(
                    MNCUiFilter(R.id.ymnc_filter_shipment_metro, metroFilterLabel)
            )
            val metroFilterSection = FilterSectionAdapter.FilterSection(metroFilterType, metroFilterLabel, metroFilterList)
            // LinkedHashMap keeps insertion order, so key 3 iterates before key 4 when both are
            // present.
            filterSectionMap.put(3, metroFilterSection)
        }

        if (!isFilterByMetroExpress) {
            val shipmentFilterType = MNCUiFilter.Type.Shipment
            val shipmentFilterLabel = FilterTypeLabels.getLabel(shipmentFilterType)
            val shipmentFilterList = uiFilterSetBasic.getData(shipmentFilterType) as ArrayList<MNCUiFilter>
            val shipmentFilterSection = FilterSectionAdapter.FilterSection(shipmentFilterType, shipmentFilterLabel, shipmentFilterList)
            filterSectionMap.put(4, shipmentFilterSection)
        }
        return filterSectionMap
    }

    override fun decorateFilterSection(selectedIndex: Int, conditionData: MNCSearchConditionData, selectedUiFilter: MNCUiFilter, adapter: FilterSectionAdapter) {
        val currentSection: FilterSectionAdapter.FilterSection = adapter.getData(selectedIndex) as FilterSectionAdapter.FilterSection
        val currentSectionTitle: String = currentSection.label

        val filterSet = conditionData.filterSet
        // Here the post-office payment option is toggled while the current section carries the
        // shipment label. The shipment post-office option is then switched on if payment holds
        // post office, and off otherwise. Switching it on also removes the metro-express section.
        // The contains probe uses an empty label, so the result depends on how MNCUiFilter
        // equality treats labels.
        if (selectedUiFilter.id == R.id.ymnc_filter_payment_post_office && currentSectionTitle == FilterTypeLabels.getLabel(MNCUiFilter.Type.Shipment)) {
            if (filterSet!!.payment.contains(MNCUiFilter(R.id.ymnc_filter_payment_post_office, ""))) {
                filterSet.updateFilter(MNCUiFilter(R.id.ymnc_filter_shipment_post_office, ResourceUtils.getString(R.string.ymnc_filter_post_office)), true)
                adapter.notifyItemChanged(selectedIndex)
                removeMetroExpressFilterSection(adapter)
            } else {
                conditionData.filterSet!!.updateFilter(MNCUiFilter(R.id.ymnc_filter_shipment_post_office, ResourceUtils.getString(R.string.ymnc_filter_post_office)), false)
                adapter.notifyItemChanged(selectedIndex)
            }
        }

        // This is the mirror rule: toggling post-office shipment inside the payment section sets
        // the post-office payment option to match whether shipment holds post office.
        if (selectedUiFilter.id == R.id.ymnc_filter_shipment_post_office && currentSectionTitle == FilterTypeLabels.getLabel(MNCUiFilter.Type.Payment)) {
            if (filterSet!!.shipment.contains(MNCUiFilter(R.id.ymnc_filter_shipment_post_office, ""))) {
                filterSet.updateFilter(MNCUiFilter(R.id.ymnc_filter_payment_post_office, ResourceUtils.getString(R.string.ymnc_filter_post_office)), true)
                adapter.notifyItemChanged(selectedIndex)
            } else {
                filterSet.updateFilter(MNCUiFilter(R.id.ymnc_filter_payment_post_office, ResourceUtils.getString(R.string.ymnc_filter_post_office)), false)
                adapter.notifyItemChanged(selectedIndex)
            }
        }

        // These four checks are separate ifs, so one selection can trigger more than one of them.
        // Here, any shipment option other than metro express, picked in the shipment section,
        // removes the metro-express section.
        if (selectedUiFilter.typeById == MNCUiFilter.Type.Shipment && selectedUiFilter.id != R.id.ymnc_filter_shipment_metro) {
            if (currentSectionTitle == FilterTypeLabels.getLabel(MNCUiFilter.Type.Shipment)) {
                removeMetroExpressFilterSection(adapter)
            }
        }

        // When metro express itself is picked and the condition now filters by it, the shipment
        // section at selectedIndex is removed. This matches createFilterSectionList, which omits
        // that section in metro-express mode.
        if (selectedUiFilter.id ==  R.id.ymnc_filter_shipment_metro && conditionData.isFilterByMetroExpress()) {
            if (currentSectionTitle == FilterTypeLabels.getLabel(MNCUiFilter.Type.Shipment)) {
                adapter.remove(selectedIndex)
                adapter.notifyItemRemoved(selectedIndex)
            }
        }
    }

    /**
     * Finds the section by its label. An index of -1 means it is already gone, so repeated calls
     * do nothing.
     */
    private fun removeMetroExpressFilterSection(filterSectionAdapter: FilterSectionAdapter) {
        val metroExpressFilterTitle = ResourceUtils.getString(R.string.ymnc_metro_express)
        val metroExpressFilterIndex = filterSectionAdapter.indexOfLabel(metroExpressFilterTitle)
        if (metroExpressFilterIndex != -1) {
            filterSectionAdapter.remove(metroExpressFilterIndex)
            filterSectionAdapter.notifyItemRemoved(metroExpressFilterIndex)
        }
    }

    /**
     * When the type filters include the biddable option, the bid-count descending sort is passed
     * to updateFilter. An empty type collection skips this.
     */
    override fun decorateFilterSet(filterSet: MNCUiFilterSet) {
        if (!CollectionUtils.isEmpty(filterSet.type) && filterSet.type.contains(MNCUiFilter(R.id.ymnc_filter_type_biddable, ""))) {
            filterSet.updateFilter(MNCUiFilter(R.id.ymnc_filter_sort_bid_count_desc,
                    ResourceUtils.getString(R.string.ymnc_filter_sort_bid_count_desc)))
        }
    }

}
