package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionsBuilder
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Definition of all the filter categories and those children options which are the available
 * selections for users to interact.
 */
internal object FilterSectionsConfig : (FilterSectionsBuilder) -> Unit {
  override fun invoke(builder: FilterSectionsBuilder) {
    // Each section binds a filter type to a form type and to the object that adds its options;
    // sections are declared in the order Sort, Source, PriceRange.
    builder.apply {
      // Sort
      section(
          MNCUiFilter.Type.Sort,
          FilterFormType.SingleChoice,
          SortOptions
      )

      // Source
      section(
          MNCUiFilter.Type.Source,
          FilterFormType.MultipleChoice,
          SourceOptions
      )

      // Item price
      section(
          MNCUiFilter.Type.PriceRange,
          FilterFormType.PriceRange,
          PriceRangeOptions
      )
    }
  }
}
