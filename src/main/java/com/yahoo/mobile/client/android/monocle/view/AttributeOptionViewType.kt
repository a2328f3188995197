/*
 * Row kinds for the attribute option list; each ordinal serves as the RecyclerView view type.
 */
package com.yahoo.mobile.client.android.monocle.view

internal enum class AttributeOptionViewType {
    Cluster,
    CheckBox,
    Color
}
