/*
 * Lists the input forms a filter section can take in the dialog.
 */
package com.yahoo.mobile.client.android.monocle.filters

enum class FilterFormType {
    SingleChoice,
    MultipleChoice,
    PriceRange,
    Location,
    TextInput,
}
