/*
 * Callbacks for the cluster sheet: getTotalCount answers asynchronously through the Consumer, and
 * onOkButtonClick receives the chosen strategy.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet

import com.yahoo.mobile.client.android.ecshopping.ui.cluster.AttributeDisplayStrategy
import java.util.function.Consumer

interface ClusterAttributeBottomSheetListener {
    fun getTotalCount(attributeDisplayStrategy: AttributeDisplayStrategy, countConsumer: Consumer<Int>)
    fun onOkButtonClick(attributeDisplayStrategy: AttributeDisplayStrategy)
}
