/*
 * Decides whether a search result shows a time-left view for an auction product and whether that
 * view counts down. The decision uses the app property, the product's bid times and the search
 * sort order. Only the Auction property can give a non-default spec. The other three properties
 * get the default spec: hidden, no countdown, zero time.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isTimeLeftAsc

import java.util.concurrent.TimeUnit

class ProductTimeLeftPresentSpecFactory(private val property: MNCAppProperty) {

    /**
     * now defaults to the current wall-clock time in milliseconds; passing a value gives
     * repeatable results.
     */
    fun create(conditionData: MNCSearchConditionData,
               product: MNCProduct,
               now: Long = System.currentTimeMillis()):
            ProductTimeLeftPresentSpec {
        return when (property) {
            MNCAppProperty.Auction ->
                AuctionSpecFactory(conditionData, product).create(now)
            MNCAppProperty.Store, MNCAppProperty.Sas, MNCAppProperty.Yahoo ->
                ProductTimeLeftPresentSpec()
        }
    }

    class AuctionSpecFactory(private val conditionData: MNCSearchConditionData,
                             private val product: MNCProduct) {
        fun create(now: Long): ProductTimeLeftPresentSpec {
            return if (product.isBid &&
                    product.startTime != 0L &&
                    product.endTime != 0L) {
                // endTime is taken as seconds and converted to milliseconds before now is
                // subtracted. The result is negative once the end time has passed.
                val remainTime = TimeUnit.SECONDS.toMillis(product.endTime) - now

                // Countdown is enabled only when results are sorted by time left in ascending
                // order and less than one day remains. Otherwise the time is shown without
                // counting down.
                if (conditionData.isTimeLeftAsc() &&
                        remainTime < TimeUnit.DAYS.toMillis(1)) {
                    ProductTimeLeftPresentSpec(showTimeLeft = true,
                            remainTime = remainTime,
                            enableCountDown = true)
                } else {
                    ProductTimeLeftPresentSpec(showTimeLeft = true,
                            remainTime = remainTime,
                            enableCountDown = false)
                }

            } else {
                ProductTimeLeftPresentSpec()
            }
        }
    }
}
