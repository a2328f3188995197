/*
 * Declares five filter sections by calling section once per filter type. Each call pairs the type
 * with a form type and the options object that fills that section.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionsBuilder
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object SasSectionConfigs : (FilterSectionsBuilder) -> Unit {
    override fun invoke(builder: FilterSectionsBuilder) {
        // Sort is the only single-choice section; shipment, payment and type allow several
        // selections, and price range uses its own form type.
        builder.section(MNCUiFilter.Type.Sort, FilterFormType.SingleChoice, SasSortSectionOptions)

        builder.section(MNCUiFilter.Type.PriceRange, FilterFormType.PriceRange, SasPriceRangeSectionOptions)

        builder.section(MNCUiFilter.Type.Shipment, FilterFormType.MultipleChoice, SasShipmentSectionOptions)

        builder.section(MNCUiFilter.Type.Payment, FilterFormType.MultipleChoice, SasPaymentSectionOptions)

        builder.section(MNCUiFilter.Type.Type, FilterFormType.MultipleChoice, SasTypeSectionOptions)
    }
}
