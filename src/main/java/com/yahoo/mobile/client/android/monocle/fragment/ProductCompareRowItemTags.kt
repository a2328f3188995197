/*
 * One tag cell of the compare table: the tag presenters to show, an optional height and a
 * selection flag.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagPresenter

data class ProductCompareRowItemTags(
        val tagPresenters: List<ProductTagPresenter>,
        val itemHeight: Int? = null,
        var selected: Boolean = false
)
