/*
 * Sends the order ids chosen in the order picker as order message content through the triggering
 * delegate's component provider. Every order from one click gets the same role, buyer or seller,
 * taken from isBuyer. The subscription is added to the delegate's compositeDisposable, and each
 * item is handled on the main thread.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecauction.fragments.ChatOrderPickersContainerFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

public class OrderPickerSendListener(
    private val triggeringDelegate: TripleDotsChannelDelegate
) : ChatOrderPickersContainerFragment.TabPagerAdapter.OnSendSelectedOrdersButtonClickListener {

    @SuppressLint("CheckResult")
    override fun onSendSelectedOrdersButtonClicked(selectedOrders: Set<String>, isBuyer: Boolean) {
        // There is one emission per id, so an empty set sends nothing.
        Observable.fromIterable<String>(selectedOrders)
            .map { orderId ->
                val role = if (isBuyer) {
                    TDSMessageContentOrder.Role.BUYER.value
                } else {
                    TDSMessageContentOrder.Role.SELLER.value
                }
                TDSMessageContentOrder(orderId, role)
            }
            .doOnSubscribe {
                triggeringDelegate.compositeDisposable.add(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Without a component provider the item is dropped; otherwise the send waits
                    // until the provider's fragment is at least started.
                    triggeringDelegate.componentProvider?.let { provider ->
                        provider.fragment.lifecycleScope.launchWhenStarted {
                            provider.sendMessage(it.createMessage(), triggeringDelegate.validationCallback)
                        }
                    }
                },
                { }
            )
    }
}
