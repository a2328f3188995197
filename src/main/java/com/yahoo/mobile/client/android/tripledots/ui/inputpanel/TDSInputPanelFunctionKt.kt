@file:JvmName("TDSInputPanelFunctionKt")

package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

/**
 * Merge [List] of [TDSInputPanelFunction] with [Set] of the TDSInputPanelFunction.
 *
 * Map all of [TDSInputPanelFunction] in [Set] into map first,
 * and replace illustrated [TDSInputPanelFunction] from [Set] if it exists; otherwise, keep the original one.
 *
 * @param functions  [Set] of [TDSInputPanelFunction]
 * @return [List] of functions
 */
fun List<TDSInputPanelFunction>.replaceFunctions(functions: Set<TDSInputPanelFunction>): List<TDSInputPanelFunction> {
    // If several functions in the set share a tag, the last one iterated wins. Set entries whose
    // tag is not in the receiver are dropped.
    val map = functions.associateBy { it.tag }
    // The receiver's order and size are kept. For example, [im, order] with {order'} gives [im,
    // order'].
    return map {
        map[it.tag] ?: it
    }
}
