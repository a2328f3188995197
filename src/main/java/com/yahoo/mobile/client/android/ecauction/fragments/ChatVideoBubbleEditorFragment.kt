/*
 * Shows a single-video picker dialog once, when the view is first created, after checking media
 * permission. A confirmed path becomes a video message carrying a file URI. A fragment lifecycle
 * callback on childFragmentManager closes the editor when the picker is destroyed without a
 * message. isMessageCreated is set before onMessageCreated, so that callback can tell a send from
 * a dismissal.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.AbsMediaPickerFragment
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.SingleVideoPickerFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import java.io.File

/**
 * The chat's video bubble editor: the user picks one video, which becomes a video message (the
 * chat uploads it); closing the picker without a pick closes the editor.
 */
class ChatVideoBubbleEditorFragment : TDSBubbleEditorFragment(), AbsMediaPickerFragment.MediaPickerEventListener {

    /**
     * Read by the destroy callback, and stays true once a video has been sent.
     */
    private var isMessageCreated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, neither the destroy callback nor a new picker is set up.
        if (savedInstanceState != null) return
        if (!PermissionUtils.hasMediaPickerPermission(activity)) {
            listener.onEditorClosed()
            return
        }
        // The false flag means only direct children of childFragmentManager trigger the callback,
        // not fragments nested inside them.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is SingleVideoPickerFragment && !isMessageCreated) listener.onEditorClosed()
            }
        }, false)
        SingleVideoPickerFragment.newInstance().let {
            it.setMediaPickerEventListener(this)
            it.show(childFragmentManager, it.hashCode().toString())
        }
    }

    override fun onMediaPickerConfirmClicked(mediaPathList: List<String>) {
        // An empty list returns without a message; the editor then closes only when the picker is
        // destroyed.
        val path = mediaPathList.firstOrNull() ?: return
        isMessageCreated = true
        val content = TDSMessageContentVideo(null, null, null, null).apply {
            localVideoUri = Uri.fromFile(File(path)).toString()
        }
        listener.onMessageCreated(content.createMessage())
    }
}
