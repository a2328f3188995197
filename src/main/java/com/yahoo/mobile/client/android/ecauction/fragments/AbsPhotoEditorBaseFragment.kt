package com.yahoo.mobile.client.android.ecauction.fragments

import android.graphics.Bitmap
import androidx.fragment.app.Fragment

/**
 * A step of the photo editor (such as rotating). The editor asks it for the photo as the step
 * left it and whether it changed the photo; the step tells the editor's listener of each edit.
 */
abstract class AbsPhotoEditorBaseFragment : Fragment() {

    interface EventListener {
        fun onEdited()
    }

    var eventListener: EventListener? = null

    abstract fun getHandledBitmap(listener: (bitmap: Bitmap) -> Unit)

    abstract fun isBitmapEdited(): Boolean
}
