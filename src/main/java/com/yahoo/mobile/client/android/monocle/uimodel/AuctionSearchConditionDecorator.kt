package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter

/**
 * Decorator for auction specific search conditions
 */
object AuctionSearchConditionDecorator : DefaultSearchConditionDecorator() {

    /**
     * remove metro express section from the adapter, if present
     */
    private fun removeMetroExpressFilterSection(
        adapter: FilterSectionAdapter) {
        // The section is found by its displayed title, so this lookup only works if the title
        // matches the one set when the section was built; -1 means it is absent.
        val pos = adapter.getPositionByTitle(string(R.string.ymnc_metro_express))
        if (pos != -1) {
            adapter.removeAt(pos)
            adapter.notifyItemRemoved(pos)
        }
    }

    override fun createFilterSectionList(
        conditionData: MNCSearchConditionData,
        filtersConfiguration: MNCUiFilterSet
    ): Map<Int, FilterSectionData>? {
        val enableMetroExpress = MNCConfigManager.getInstance().isEnableMetroExpress
        // With metro express disabled, no sections are returned at all, not even the default
        // shipment section. The result is an empty map, not null.
        if (!enableMetroExpress) return emptyMap()

        // mutableMapOf keeps insertion order, so the metro express entry (key 3) comes before the
        // shipment entry (key 4).
        val linkedHashMap = mutableMapOf<Int, FilterSectionData>()
        val filterSet = conditionData.filterSet

        // Metro express section
        // Shown when no shipment is selected yet, or when the current filters are from metro express
        val currentFilterByMetro = conditionData.isFilterByMetroExpress()
        val currentFilters = filterSet.shipments

        // For example, with shipments null or empty, both sections are returned. With a non-metro
        // shipment selected, only the shipment section is returned.
        if (currentFilters.isNullOrEmpty() || currentFilterByMetro) {
            val mnTitle = string(R.string.ymnc_metro_express)

            val metroExpressSection = FilterSectionData(
                type = MNCUiFilter.Type.Shipment,
                title = mnTitle,
                uiFilters = listOf(
                    MNCUiFilter.buildUiFilter(
                        id = R.id.ymnc_filter_shipment_metro
                    ) {
                        name = mnTitle
                    }
                )
            )
            linkedHashMap[3] =
                metroExpressSection
        }

        // filtered by metro express: the default shipment section is not shown
        if (currentFilterByMetro) {
            // Only the metro express section is returned here.
            return linkedHashMap
        }

        val shipmentTitle = FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment)
        val shipmentSection = FilterSectionData(
            type = MNCUiFilter.Type.Shipment,
            title = shipmentTitle,
            uiFilters = filtersConfiguration.getData(MNCUiFilter.Type.Shipment)
        )
        linkedHashMap[4] = shipmentSection
        return linkedHashMap
    }

    /**
     * Keeps the post office shipment and payment filters in sync and
     * updates the metro express and shipment sections
     */
    override fun decorateFilterSection(
        conditionData: MNCSearchConditionData,
        selectedFilter: MNCUiFilter,
        adapter: FilterSectionAdapter
    ) {
        // Titles are copied first because sections are removed from the adapter during the loop.
        // The check below skips titles that are no longer present.
        val titles = mutableListOf<String>()
        for (j in 0 until adapter.size) {
            titles.add(adapter[j].title)
        }
        val filterSet = conditionData.filterSet
        for (i in 0 until titles.size) {
            val title = titles[i]
            if (adapter.getPositionByTitle(title) >= 0) {

                // the section is shipment and the post office payment option was selected
                if (selectedFilter.id == R.id.ymnc_filter_payment_post_office &&
                    title == FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment)
                ) {
                    // This reads the filter set after the selection was applied, so the shipment
                    // follows the current payment state, not the toggle direction.
                    val payment = filterSet.hasPayment(R.id.ymnc_filter_payment_post_office)

                    // the payment is post office -> add post office shipment and remove metro express
                    if (payment) {
                        filterSet.updateFilter(MNCUiFilter.buildUiFilter(
                            id = R.id.ymnc_filter_shipment_post_office
                        ) {
                            name = string(R.string.ymnc_filter_post_office)
                        }, true)
                        adapter.notifyItemChanged(i)
                        // Choosing post office payment also drops the metro express section, which
                        // then stays removed.
                        removeMetroExpressFilterSection(adapter = adapter)
                    } else {

                        // the payment is not post office -> remove post office shipment
                        filterSet.updateFilter(MNCUiFilter.buildUiFilter(
                            id = R.id.ymnc_filter_shipment_post_office
                        ) {
                            name = string(R.string.ymnc_filter_post_office)
                        }, false)
                        adapter.notifyItemChanged(i)
                    }
                }

                // the section is payment and the post office shipment option was selected
                if (selectedFilter.id == R.id.ymnc_filter_shipment_post_office &&
                    title == FilterConfigUtils.getTitle(MNCUiFilter.Type.Payment)
                ) {
                    // As with payment, this mirrors the current shipment state onto the post
                    // office payment.
                    val shipment = filterSet.hasShipment(R.id.ymnc_filter_shipment_post_office)

                    // the shipment is post office -> add post office payment
                    if (shipment) {
                        filterSet.updateFilter(MNCUiFilter.buildUiFilter(
                            id = R.id.ymnc_filter_payment_post_office
                        ) {
                            name = string(R.string.ymnc_filter_post_office)
                        }, true)
                        adapter.notifyItemChanged(i)
                    } else {

                        // the shipment is not post office -> remove post office payment
                        filterSet.updateFilter(MNCUiFilter.buildUiFilter(
                            id = R.id.ymnc_filter_payment_post_office
                        ) {
                            name = string(R.string.ymnc_filter_post_office)
                        }, false)
                        adapter.notifyItemChanged(i)
                    }
                }

                // remove the metro express to prevent a filter appears at two sections
                if (selectedFilter.type == MNCUiFilter.Type.Shipment &&
                    selectedFilter.id != R.id.ymnc_filter_shipment_metro &&
                    title == FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment)) {
                    // Any shipment choice other than metro express removes the metro express
                    // section.
                    removeMetroExpressFilterSection(adapter = adapter)
                }

                // metro express selected -> remove the default shipment section
                if (selectedFilter.id == R.id.ymnc_filter_shipment_metro &&
                    conditionData.isFilterByMetroExpress() &&
                    title == FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment)
                ) {
                    // The shipment section is dropped only while metro express is still active, so
                    // deselecting metro express keeps it.
                    adapter.removeAt(i)
                    adapter.notifyItemRemoved(i)
                }
            }
        }
    }

    override fun decorateFilterSet(filterSet: MNCUiFilterSet) {
        // The bid count sort is added only when the biddable type is not selected.
        if (!filterSet.hasType(R.id.ymnc_filter_type_biddable)) {
            filterSet.updateFilter(MNCUiFilter.buildUiFilter(
                id = R.id.ymnc_filter_sort_bid_count_desc
            ) {
                name = string(R.string.ymnc_filter_sort_bid_count_desc)
            })
        }
    }
}
