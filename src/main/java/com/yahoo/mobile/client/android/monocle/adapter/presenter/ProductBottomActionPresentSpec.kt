/*
 * Holds the choices for a product cell's bottom actions. The two fields marked IdRes name the view
 * ids for the right and center slots, or View.NO_ID when empty. The flags say which buttons show,
 * and the optional factory and product are for a custom bottom-right view.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.annotation.IdRes
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCExtraViewFactory
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

data class ProductBottomActionPresentSpec(
    @IdRes val bottomRightAction: Int = View.NO_ID,
    @IdRes val bottomCenterAction: Int = View.NO_ID,
    val showLikeButton: Boolean = false,
    val showSimilarButton: Boolean = false,
    val showSourceButton: Boolean = false,
    val showMoreButton: Boolean = false,
    val showBottomRightView: Boolean = false,
    val bottomRightViewFactory: IMNCExtraViewFactory? = null,
    val product: MNCProduct? = null
)
