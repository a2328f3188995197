/*
 * Builds the CapsuleButton.Config for a footer button from its FooterButtonAction and a given
 * corner radius. Every button uses the large size with zero horizontal padding. Only the style
 * depends on the action: BID reads its fill color from the orange capsule style, and a fixed set
 * of other actions get the default fill. ADD_TO_CART gets a hollow style, and any other action is
 * rejected with an exception.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.ProductFooterView.FooterButtonAction
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

fun getCapsuleButtonConfig(footerButtonAction: FooterButtonAction, radius: CapsuleButton.Radius) =
    CapsuleButton.Config().apply {
        size = CapsuleButton.Size.LARGE().apply {
            paddingStart = 0
            paddingEnd = 0
        }
        this.radius = radius
        style = when (footerButtonAction) {
            FooterButtonAction.BID -> {
                // Reads from the application context, so the color comes from the app theme, not
                // from any activity theme.
                val attributes = ContextRegistry.getApplicationContext().obtainStyledAttributes(
                        R.style.Widget_Mango_CapsuleButton_Orange,
                        R.styleable.CapsuleButton)
                // Falls back to auc_capsule_button_orange when the style does not set
                // mangoCapsuleFillColor.
                val colorInt = attributes.getColor(
                        R.styleable.CapsuleButton_mangoCapsuleFillColor,
                        color(R.color.auc_capsule_button_orange)
                )
                // The TypedArray must be recycled once the color is read, and it is no longer used
                // after this.
                attributes.recycle()
                CapsuleButton.Style.FILL(null, colorInt)
            }
            FooterButtonAction.BID_END,
            FooterButtonAction.BID_IMMEDIATE,
            FooterButtonAction.BUY_NOW,
            FooterButtonAction.CHECKOUT,
            FooterButtonAction.PAYMENT,
            FooterButtonAction.CHECK_ORDER -> CapsuleButton.Style.FILL()
            FooterButtonAction.ADD_TO_CART -> CapsuleButton.Style.HOLLOW()
            else -> {
                // Callers may pass only the actions listed above; any other FooterButtonAction
                // fails here at config time.
                throw IllegalArgumentException("Undefined config or not a CapsuleButton!")
            }
        }
    }
