/*
 * Pushes the listings picker onto the navigation controller as a child page, then waits for either
 * its send or its destruction. A send sets isListingPicked and fetches that listing's details
 * through ApiClient. The result arrives on the main thread and becomes a listing message; an empty
 * result or an error closes the editor instead. The picker's ON_DESTROY closes the editor only
 * when nothing was picked, so a send is not also treated as a dismissal. The pending request is
 * held in compositeDisposable and cleared in onDestroy.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The chat's listing bubble editor: the listings picker (the user's own listings, one pick); the
 * picked listing's details become a listing message, and closing the picker without a pick closes
 * the editor.
 */
class ChatListingBubbleEditorFragment : TDSBubbleEditorFragment() {

    /**
     * Set before the details request starts, and read by the picker's lifecycle observer to tell a
     * dismissal from a send.
     */
    private var isListingPicked = false
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        // The arguments mean: no peer, no channel id, no peer tab (showRecent false), and single
        // selection.
        val picker = ChatListingsPickersContainerFragment.newInstance(null, null, false, false)
        picker.setOnSendSelectedListingsButtonClickListener(object : ChatListingsPickersContainerFragment.SendButtonEventListener {
            override fun onSendButtonFound(button: CapsuleButton) {
            }

            override fun onSendSelectedListingsButtonClicked(selectedListings: Set<String>) {
                // An empty set returns without setting isListingPicked, so when the container then
                // pops itself, the ON_DESTROY observer closes the editor.
                if (selectedListings.isEmpty()) return
                isListingPicked = true
                // Only the first id of the set is used for the message.
                createListingMessage(selectedListings.first())
            }
        })
        picker.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && !isListingPicked) listener.onEditorClosed()
        })
        // Without an activity or navigation controller the picker can't be shown, so the editor
        // closes at once.
        activity?.findNavigationController()?.pushChildFragment(picker) ?: listener.onEditorClosed()
    }

    override fun onDestroy() {
        // Clearing disposes an in-flight details request, so its callbacks can't reach the
        // listener after this fragment is destroyed.
        compositeDisposable.clear()
        super.onDestroy()
    }

    private fun createListingMessage(listingId: String) {
        compositeDisposable.add(
            ApiClient.getMultiProductDetail(listOf(listingId), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listings ->
                    val listing = listings.firstOrNull()
                    // No listing returned for the id ends the editor without a message.
                    if (listing == null) {
                        listener.onEditorClosed()
                    } else {
                        listener.onMessageCreated(with(AucTripleDotsUtils) { listing.toMessageContent() }.createMessage())
                    }
                }, { error ->
                    LogErrorConsumer(TAG).accept(error)
                    // The error is logged and also ends the editor; once isListingPicked is set,
                    // the lifecycle observer will not close it.
                    listener.onEditorClosed()
                })
        )
    }

    companion object {
        private const val TAG = "ChatListingBubbleEditorFragment"
    }
}
