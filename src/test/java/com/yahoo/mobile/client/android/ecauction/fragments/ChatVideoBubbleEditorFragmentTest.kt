/*
 * Checks that ChatVideoBubbleEditorFragment, once the media picker is confirmed, publishes exactly
 * one message-created event through FragmentEventHub. The event's content must be a video made
 * from the first picked path. A callback registered on the hub for ON_MESSAGE_CREATED under the
 * activity collects the events. The fragment is called directly, without being attached to the
 * activity.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentCallback
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The video bubble editor turns the picked video into a video message for the chat.
 */
@RunWith(RobolectricTestRunner::class)
class ChatVideoBubbleEditorFragmentTest {

    @Test
    fun pickedVideoBecomesAVideoMessage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val created = ArrayList<TDSBubbleEditorFragment.OnMessageCreatedEvent>()
        // The callback is registered before the picker call and the list is checked right after
        // it, so the event must be delivered during that call.
        FragmentEventHub.setCallback(TDSBubbleEditorFragment.ON_MESSAGE_CREATED, activity, object : FragmentCallback {
            override fun onCall(key: String, data: Any) {
                created.add(data as TDSBubbleEditorFragment.OnMessageCreatedEvent)
            }
        })

        // Two paths go in but one event is expected, carrying only the first path as a file Uri:
        // clip.mp4 becomes Uri.fromFile(File("/sdcard/DCIM/clip.mp4")).
        ChatVideoBubbleEditorFragment().onMediaPickerConfirmClicked(listOf("/sdcard/DCIM/clip.mp4", "/sdcard/DCIM/other.mp4"))

        assertEquals(1, created.size)
        val content = created[0].message.content as TDSMessageContentVideo
        assertEquals(Uri.fromFile(File("/sdcard/DCIM/clip.mp4")), content.localVideoUriOrNull)
    }
}
