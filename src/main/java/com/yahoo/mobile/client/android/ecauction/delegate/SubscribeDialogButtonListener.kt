/*
 * Handles the buttons of the subscribe dialogue built by SubscribeDialogObserver, reaching the
 * channel delegate through that observer. The positive button logs the click and then acts on the
 * subscribe state carried in the dialog data. The negative button opens a web page only when a
 * link is set. Both dismiss the dialog before doing anything else.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribeDialogData
import com.yahoo.mobile.client.android.ecauction.viewmodel.TripleDotsChannelViewModel
import com.yahoo.mobile.client.android.libs.mango.Dialogue

class SubscribeDialogButtonListener(
    private val data: BroadcastSubscribeDialogData,
    private val observer: SubscribeDialogObserver<*>,
    private val context: Context,
    private val fragmentManager: FragmentManager
) : Dialogue.GroupActionButtonClickListener {
    override fun onNeutralButtonClicked(dialog: Dialog?) {

    }

    override fun onPositiveButtonClicked(dialog: Dialog?) {
        // Dismiss runs first, so the dialog closes even when the delegate's view models are null
        // and nothing else happens.
        dialog?.dismiss()
        observer.delegate.tripleDotsChannelViewModel?.also { channelViewModel ->
            channelViewModel.logSubscribeDialogPositiveButtonClicked(data)
        }
        // The branch is chosen by the state stored in the data when the dialogue was built, not by
        // a fresh lookup.
        when (data.subscribeState) {
            TripleDotsChannelViewModel.SubscribeState.ELIGIBLE -> {
                observer.delegate.broadcastRoomViewModel?.also { broadcastRoomViewModel ->
                    broadcastRoomViewModel.createBroadcastRoom()
                }
            }
            TripleDotsChannelViewModel.SubscribeState.SUSPENDED -> {
                observer.delegate.showCustomerServiceDialogue()
            }
            else -> {
                // The page title reuses the positive button's label, resolved from its string
                // resource through the context.
                observer.delegate.show(
                    ECPromotionWebPageFragment.newInstance(
                        data.posBtnLink,
                        context.getString(
                            data.posBtnTextStringRes
                        ),
                        false
                    )
                )
            }
        }
    }

    override fun onNegativeButtonClicked(dialog: Dialog?) {
        dialog?.dismiss()
        // An empty negBtnLink means the negative button only closes the dialog without opening a
        // page.
        data.negBtnLink.takeIf { it.isNotEmpty() }?.let { negBtnLink ->
            observer.delegate
                .show(
                    ECPromotionWebPageFragment.newInstance(
                        negBtnLink,
                        context.getString(
                            data.negBtnTextStringRes
                        ),
                        false
                    )
                )
        }
    }

}
