/*
 * Shows a single-image picker as a child dialog once, when the view is first created, and turns
 * the picker's callbacks into editor listener calls. A selected path becomes an image message, and
 * a dismissal ends the editor. Without media permission, the editor closes before any picker is
 * shown.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage

/**
 * The chat's image bubble editor: the user picks one image, which becomes an image message (the
 * chat uploads it); closing the picker closes the editor.
 */
class ChatImageBubbleEditorFragment : TDSBubbleEditorFragment(), SingleImagePickerFragment.EventListener {

    /**
     * An empty FrameLayout is enough, since the editor draws nothing itself and only hosts the
     * picker dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a saved state, the child fragments come back through the fragment manager, so no
        // new picker is shown here.
        if (savedInstanceState != null) return
        if (!PermissionUtils.hasMediaPickerPermission(activity)) {
            listener.onEditorClosed()
            return
        }
        SingleImagePickerFragment.newInstance().let { it.show(childFragmentManager, it.hashCode().toString()) }
    }

    override fun onSingleImagePickerSelected(localPath: String) {
        listener.onMessageCreated(TDSMessageContentImage().apply { localImagePath = localPath }.createMessage())
    }

    override fun onSingleImagePickerDismissed() {
        listener.onEditorClosed()
    }
}
