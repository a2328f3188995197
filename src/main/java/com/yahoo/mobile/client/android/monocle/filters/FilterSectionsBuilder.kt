/*
 * Backs the filterSections DSL. Each section call runs its block on a fresh FilterOptionsBuilder
 * and appends the resulting config, so sections keep the order in which they are declared.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class FilterSectionsBuilder {

    private val sections = arrayListOf<FilterSectionConfig>()

    fun build(): List<FilterSectionConfig> = sections

    fun section(
        filterType: MNCUiFilter.Type,
        formType: FilterFormType,
        initOptions: FilterOptionsBuilder.() -> Unit
    ) {
        // The options block runs right away, so its strings are resolved at the moment the section
        // is declared.
        sections += FilterSectionConfig(
            filterType,
            formType,
            options = FilterOptionsBuilder().run {
                apply(initOptions)
                build()
            }
        )
    }
}

/**
 * Builds a list of filter sections in the DSL form: `filterSections { section(...) { option(...) } }`.
 */
fun filterSections(init: FilterSectionsBuilder.() -> Unit): List<FilterSectionConfig> = FilterSectionsBuilder().apply(init).build()
