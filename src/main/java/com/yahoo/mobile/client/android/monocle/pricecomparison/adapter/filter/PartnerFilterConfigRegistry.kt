/*
 * Declares the partner-mode filter sections through the filterSections builder: a single-choice
 * sort with three options, a price range, and an excluded-keyword text input. The list is built
 * lazily on first access and then shared. getFormType reads a section's form type from that list.
 * createFilterSet turns every option into a default filter.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig
import com.yahoo.mobile.client.android.monocle.filters.filterSections
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Registry of the filter sections for partner-mode filters.
 */
object PartnerFilterConfigRegistry {

    val sections: List<FilterSectionConfig> by lazy {
        filterSections {
            section(MNCUiFilter.Type.Sort, FilterFormType.SingleChoice) {
                option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
                option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_price_asc)
                option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_price_desc)
            }
            section(MNCUiFilter.Type.PriceRange, FilterFormType.PriceRange) {
                option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
            }
            section(MNCUiFilter.Type.ExcludedKeyword, FilterFormType.TextInput) {
                option(R.string.ymnc_filter_excluded_keyword, R.id.ymnc_filter_excluded_keyword)
            }
        }
    }

    /**
     * Returns the form type of the section for [filterType], or a default form type if no section matches.
     */
    fun getFormType(filterType: MNCUiFilter.Type): FilterFormType {
        // A listed type returns its section's form type; for example, Sort gives SingleChoice. The
        // fallback applies only to types with no section, and any type other than PriceRange or
        // ExcludedKeyword falls back to MultipleChoice.
        return sections.find { it.filterType == filterType }?.formType
            ?: when (filterType) {
                MNCUiFilter.Type.PriceRange -> FilterFormType.PriceRange
                MNCUiFilter.Type.ExcludedKeyword -> FilterFormType.TextInput
                else -> FilterFormType.MultipleChoice
            }
    }

    /**
     * Creates a new [MNCPartnerUiFilterSet] with all filters initialized to defaults.
     */
    fun createFilterSet(): MNCPartnerUiFilterSet {
        val filters = MNCPartnerUiFilterSet()
        // Each option yields one default filter, so the sections above produce five: three sort
        // options, one price range and one excluded keyword.
        sections.forEach { section ->
            section.options.forEach { option ->
                filters.addDefaultFilter(MNCUiFilter.buildUiFilter {
                    id = option.id
                    name = option.displayName
                    value = ""
                })
            }
        }
        return filters
    }

}
