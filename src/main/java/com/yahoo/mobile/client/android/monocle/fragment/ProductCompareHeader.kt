/*
 * Holds one comparison column's header: the product, its price and mask presenters from
 * ProductCompareDataBuilder, and a mutable selected flag that starts false.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

data class ProductCompareHeader(val product: MNCProduct,
                                val pricePresenter: ProductPricePresenter,
                                val maskPresenter: ProductMaskPresenter,
                                var selected: Boolean = false)
