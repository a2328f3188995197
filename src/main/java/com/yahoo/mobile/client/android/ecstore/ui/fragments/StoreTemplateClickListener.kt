/*
 * Handles a tap on one grid of a store template row. The clicked view's id picks which grid's link
 * to use, and UriUtils first tries to open that link inside the app. If that fails and the link is
 * not empty, a dialog asks the user before the link goes to an outside app through ACTION_VIEW.
 * The tracking event is sent for every tap that gets past the first two checks, whether or not
 * anything opened.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreTemplateViewHolder
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent

/**
 * A tap on a store template's grid in the store's promotion list: the grid's link opens in the app
 * where it can, else (after the user agrees) in an outside browser; each tap is logged.
 */
class StoreTemplateClickListener(private val fragment: ECStorePromotionListFragment) : OnViewHolderClickListener {

    override fun onClicked(event: ViewHolderEvent) {
        // A holder of another type, or a fragment no longer attached to an activity, ends the
        // handler without logging.
        val viewHolder = event.holder as? StoreTemplateViewHolder ?: return
        val activity = fragment.activity ?: return
        val uri = viewHolder.getClickedGridData(event.view.id)?.link
        // The in-app attempt always runs first. A null or empty link shows no dialog, but the tap
        // is still logged below.
        if (!UriUtils.pushFragmentByStoreTemplate(uri, activity) && !uri.isNullOrEmpty()) {
            ECAlertDialogBuilder(activity)
                .setMessage(R.string.sto_open_external_browser_msg)
                .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ ->
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                }
                .setNegativeButton(R.string.sto_filterdlg_cancel, null)
                .show()
        }
        FlurryTracker.logFlurryEvent("storepromots_promotion_click", ECFlurryParams().apply {
            contentId = fragment.viewModel.storeId
            targetId = "na"
            targetName = "storepromots"
        })
    }
}
