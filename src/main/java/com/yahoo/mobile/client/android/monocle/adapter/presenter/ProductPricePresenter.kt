/*
 * Writes a ProductPricePresentSpec into up to three TextViews; the second price and hint views are
 * optional and are skipped when null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.graphics.Paint
import android.view.View
import android.widget.TextView

class ProductPricePresenter(val priceSpec: ProductPricePresentSpec) {
    fun bindTo(priceView1: TextView, priceView2: TextView? = null, priceHintView: TextView? = null) {
        val price1 = priceSpec.price1
        val price2 = priceSpec.price2
        val priceHint = priceSpec.priceHint

        priceView1.text = price1

        if (priceView2 != null) {
            priceView2.text = price2
            // A second price of ten or more characters is hidden; a null one stays visible with
            // empty text.
            priceView2.visibility = if ((price2?.length ?: 0) < 10) View.VISIBLE else View.GONE
            // Clearing the flag as well as setting it matters when a view is bound again, or an
            // old strike would remain.
            if (priceSpec.strikePrice2)
                priceView2.paintFlags = priceView2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            else
                priceView2.paintFlags = priceView2.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        if (priceHintView != null) {
            priceHintView.text = priceHint
            priceHintView.visibility = if (priceHint.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
