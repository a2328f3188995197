/*
 * Handles the add-to-cart spec chooser for MyAccountFragment by storing a bottom-sheet dialog on
 * the fragment, showing it, and logging add-to-cart clicks. onChooserCreated stores and shows the
 * dialog, a dismiss listener clears the fragment's reference, and onChooserClose leaves hiding to
 * the fragment's hideBottomSheetDialog.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import android.app.Dialog
import android.content.DialogInterface
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartSpecChooserListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartView

class MyAccountAddToCartSpecChooserListener internal constructor(private val fragment: MyAccountFragment) :
    AddToCartSpecChooserListener {
    override fun onChooserCreated(bottomSheetDialog: Dialog) {

        // If the fragment already holds a dialog, that dialog is kept and shown again, and the
        // newly created one is neither stored nor shown.
        if (fragment.bottomSheetDialog == null) {
            fragment.bottomSheetDialog = bottomSheetDialog
            fragment.bottomSheetDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialogInterface: DialogInterface?) {
                    // Clearing the field on dismiss lets the next onChooserCreated store and show
                    // a fresh dialog.
                    fragment.bottomSheetDialog = null
                }
            })
        }
        fragment.bottomSheetDialog?.show()
    }

    override fun onChooserClose() {
        fragment.hideBottomSheetDialog()
    }

    override fun onChooserAddToCartClick(view: AddToCartView, productId: String, productName: String) {
        YI13NTracker.logEvent("profile_repurchase_addtocart_click",
            ECFlurryParams().targetId(productId)
                .targetName(productName)
                .linkPosition(view.getPosition()))


    }

    override fun onChooserBuyNowClick(view: AddToCartView, productId: String, productName: String) {
        // no-op
    }
}
