/*
 * Handles the listing picker's send button. For broadcast channels it relabels the button, and on
 * click it fetches details for all chosen listing ids in one request. It then maps each listing to
 * message content and passes each result, on the main thread, to a consumer built from the
 * triggering delegate. The subscription itself goes to another object built from the same
 * delegate.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.annotation.SuppressLint
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.ChatListingsPickersContainerFragment
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import io.reactivex.android.schedulers.AndroidSchedulers

public class ListingPickerSendListener(
    private val triggeringDelegate: TripleDotsChannelDelegate,
    private val channelType: TDSChannelType?
) : ChatListingsPickersContainerFragment.SendButtonEventListener {

    override fun onSendButtonFound(button: CapsuleButton) {
        // Any other channel type, or a null one, leaves the button text as it is.
        if (channelType == TDSChannelType.BROADCAST) {
            button.setText(R.string.auc_broadcast_preview_confirm)
        }
    }

    /**
     * @param selectedListings a set of listing ids of which are selected by user
     */
    @SuppressLint("CheckResult")
    override fun onSendSelectedListingsButtonClicked(selectedListings: Set<String>) {
        val listingObservable = ApiClient.getInstance().getMultiProductDetail(
            selectedListings.toList(), false
        ).flattenAsObservable { listingList -> listingList }

        listingObservable
            .map { listing -> with(AucTripleDotsUtils) { listing.toMessageContent() } }
            .doOnSubscribe(ListingDisposableAdder(triggeringDelegate))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ListingSendConsumer(triggeringDelegate), { })

    }
}
