package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.StringValue
import com.yahoo.mobile.client.android.monocle.filters.config.FilterConfigs
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet

/**
 * # FilterConfigRegistry
 * Stores information about the filters which represent each section, as well as the options in each section.
 *
 * Use [FilterConfigs] to configure.
 */
@Suppress("UsePropertyAccessSyntax")
object FilterConfigRegistry {
    /**
     * Both start empty and are filled only by initSections, so earlier lookups find nothing.
     */
    internal val sections = mutableListOf<FilterSectionConfig>()
    private val valueToIdMap = mutableMapOf<String, Int>()

    @JvmStatic
    fun getSections(): List<FilterSectionConfig> {
        return sections
    }

    @JvmStatic
    fun createFilterSet(): MNCUiFilterSet {
        val filterSet = MNCUiFilterSet()
        // Default filters go in section order, then option order.
        sections.forEach {
            it.options.forEach { o ->
                filterSet.addDefaultFilter(o.createFilter())
            }
        }
        return filterSet
    }

    @JvmStatic
    fun initSections(property: MNCAppProperty) {
        // Cleared first so a repeat call replaces the sections instead of appending to them. The
        // value map is rebuilt afterwards because it derives from them.
        sections.clear()
        sections += FilterConfigs.createSectionConfigs(property)
        setupValueToIdMap()
    }

    /**
     * Resolves the option id for a value string, using the mapping of value -> id built from
     * the configured sections. Returns 0 when the value is unknown.
     */
    @JvmStatic
    fun findIdForValueInPropertyConfig(value: String) : Int {
        // 0 stands for unknown, so an option with id 0 can't be told apart from a miss.
        return valueToIdMap[value] ?: 0
    }

    private fun setupValueToIdMap() {
        valueToIdMap.clear()
        // The first string value found among shipment, payment and extra filter wins, and options
        // with none are skipped. A value shared by two options maps to the later one.
        sections.forEach { section ->
            section.options.forEach { option ->
                val value = FilterConfigUtils.getShipment(option.id) as? StringValue
                    ?: FilterConfigUtils.getPayment(option.id)
                    ?: FilterConfigUtils.getExtraFilter(option.id)
                value?.let { valueToIdMap[it.value] = option.id }
            }
        }
    }

    fun getFormType(filterType: MNCUiFilter.Type): FilterFormType {
        // A configured section decides the form. Only unconfigured types fall back to Cluster as
        // single-choice and everything else as multiple-choice.
        sections.firstOrNull { it.filterType == filterType }?.let { section ->
            return section.formType
        }

        return when (filterType) {
            MNCUiFilter.Type.Cluster -> FilterFormType.SingleChoice
            else -> FilterFormType.MultipleChoice
        }
    }
}
