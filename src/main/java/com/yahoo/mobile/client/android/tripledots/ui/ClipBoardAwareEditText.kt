/*
 * An edit text that lets a listener take over copy and paste from the text context menu. Copy goes
 * to the listener first and falls back to the default action only when the listener returns false
 * or is absent. Paste always runs the default action first and then tells the listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class ClipBoardAwareEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface ClipBoardAwareListener {
        fun onTextCopy(): Boolean
        fun onTextPaste(): Boolean
    }

    companion object {
        private const val ID_COPY = android.R.id.copy
        private const val ID_PASTE = android.R.id.paste
    }

    var clipBoardAwareListener: ClipBoardAwareListener? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        val consumed = when (id) {
            ID_COPY -> clipBoardAwareListener?.onTextCopy() ?: false
            // The paste has already been performed here, so its result counts as consumed
            ID_PASTE -> super.onTextContextMenuItem(id).let { pasted ->
                (clipBoardAwareListener?.onTextPaste() ?: false) || pasted
            }
            else -> false
        }
        // When nothing has consumed a paste, the default handler runs a second time.
        return if (consumed) consumed else super.onTextContextMenuItem(id)
    }
}
