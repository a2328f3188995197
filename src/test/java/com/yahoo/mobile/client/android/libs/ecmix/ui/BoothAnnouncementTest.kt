/*
 * Checks BoothAnnouncement's collapse toggle. show() builds the view in a fresh activity, sets the
 * text before attaching it, gives it a width of 300 px and idles the looper so that layout runs. A
 * text too long for one line shows the toggle and starts on one line. Passing toggleExpandedState
 * back into setExpandedState flips it between expanded and collapsed, as a tap would.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The booth page's announcement row, driven as the booth adapters do (text, then a toggle tap's state). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BoothAnnouncementTest {

    private fun show(text: String): BoothAnnouncement {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = BoothAnnouncement(activity)
        view.setAnnouncement(text)
        // A fixed 300 px width gives the text a known width to wrap in; the height follows the
        // content.
        activity.setContentView(view, ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT))
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    @Test
    fun aCutAnnouncementShowsItsToggleAndTheToggleExpandsAndCollapsesIt() {
        // Ten copies of the sentence cannot fit one 300 px line, so the announcement is cut and
        // needs the toggle.
        val view = show("Free shipping on every order this week, ".repeat(10))
        val text = view.findViewById<TextView>(R.id.announcement)
        assertEquals(View.VISIBLE, view.toggleHandler.visibility)
        assertEquals(1, text.lineCount)

        // toggleExpandedState is the state a tap would move to; the first pass expands the text.
        view.setExpandedState(view.toggleExpandedState)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(text.lineCount > 1)

        // Feeding the toggled state in again collapses the text back to one line.
        view.setExpandedState(view.toggleExpandedState)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, text.lineCount)
    }

    @Test
    fun aShortAnnouncementHasNoToggle() {
        // "Open" fits on one line, so no toggle is offered.
        assertEquals(View.GONE, show("Open").toggleHandler.visibility)
    }
}
