/*
 * Builds six filter sections, pairing each MNCUiFilter.Type with a FilterFormType and the options
 * object that supplies its entries.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionsBuilder
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

object StoreFilterSections : (FilterSectionsBuilder) -> Unit {
    override fun invoke(builder: FilterSectionsBuilder) {
        // Only sort is single choice; payment, shipment and type are multiple choice, while price
        // range and location use their own form types.
        builder.section(MNCUiFilter.Type.Sort, FilterFormType.SingleChoice, SortOptions)
        builder.section(MNCUiFilter.Type.PriceRange, FilterFormType.PriceRange, PriceRangeOptions)
        builder.section(MNCUiFilter.Type.Payment, FilterFormType.MultipleChoice, PaymentOptions)
        builder.section(MNCUiFilter.Type.Shipment, FilterFormType.MultipleChoice, ShipmentOptions)
        builder.section(MNCUiFilter.Type.Type, FilterFormType.MultipleChoice, TypeOptions)
        builder.section(MNCUiFilter.Type.Location, FilterFormType.Location, LocationOptions)
    }
}
