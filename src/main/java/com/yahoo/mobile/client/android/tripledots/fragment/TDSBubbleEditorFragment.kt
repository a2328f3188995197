/*
 * Base class for bubble editors that reports editor events through FragmentEventHub under string
 * keys built from TAG. Subclasses call the protected listener. A system back press is routed to
 * onEditorClosed, which posts ON_EDITOR_CLOSE with Unit.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.listener.TDSBubbleEditorEventListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

abstract class TDSBubbleEditorFragment : Fragment() {

    companion object {
        const val TAG = "TDSBubbleEditorFragment"

        const val ON_EDITOR_CLOSE = "$TAG.onEditorClose"
        const val ON_DATA_CREATED = "$TAG.onDataCreated"
        const val ON_MESSAGE_CREATED = "$TAG.onMessageCreated"
    }

    /**
     * Payload posted under ON_MESSAGE_CREATED, pairing the message with the position read from the
     * arguments.
     */
    class OnMessageCreatedEvent(val message: TDSMessage, val updatePosition: Int)

    /**
     * ===============================
     *      Event Listener
     * ===============================
     */
    protected val listener = object : TDSBubbleEditorEventListener {
        override fun onEditorClosed() {
            FragmentEventHub.call(ON_EDITOR_CLOSE, Unit)
        }

        override fun onDataCreated(data: Any) {
            FragmentEventHub.call(ON_DATA_CREATED, data)
        }

        override fun onMessageCreated(message: TDSMessage) {
            // Gives -1 when there are no arguments or the "update_position" key is absent.
            val updatePosition = arguments?.getInt("update_position", -1) ?: -1
            FragmentEventHub.call(ON_MESSAGE_CREATED, OnMessageCreatedEvent(message, updatePosition))
        }
    }

    /**
     * ===============================
     *      Lifecycle
     * ===============================
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as owner and created enabled, so a back press posts
        // ON_EDITOR_CLOSE through the listener instead of being handled here.
        findNavController().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                listener.onEditorClosed()
            }
        })
    }
}
