/*
 * Checks the Dialogue dialog fragment built through Dialogue.Builder. show() attaches one shared
 * group listener, shows the dialogue on the activity's fragment manager and idles so the
 * transaction runs. The listener records each press in clicks; positive dismisses the Dialog it is
 * handed and keeps it in reported, while negative cancels it. The tests cover the shown title, a
 * hidden subtitle and hidden buttons, the order of the button and cancel callbacks, and which
 * Dialog instance is reported. They also check that a button's own text colour wins over the group
 * colour.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.mango.dialogue.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogueTest {

    /**
     * These fields are built anew for each test method, so clicks starts empty in every test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val clicks = mutableListOf<String>()
    private var reported: Dialog? = null
    private val listener = object : Dialogue.GroupActionButtonClickListener {
        override fun onPositiveButtonClicked(dialog: Dialog?) {
            clicks.add("positive")
            reported = dialog
            // dismiss() closes without cancelling, so an OnCancelListener is not run by this path.
            dialog?.dismiss()
        }

        override fun onNegativeButtonClicked(dialog: Dialog?) {
            clicks.add("negative")
            // cancel() goes through the Dialog's cancel path, which runs the builder's
            // OnCancelListener after this handler.
            dialog?.cancel()
        }

        // Left empty; no test here shows a neutral button.
        override fun onNeutralButtonClicked(dialog: Dialog?) {}
    }

    private fun show(builder: Dialogue.Builder): Dialogue {
        val dialogue = builder.setGroupActionButtonClickListener(listener).build()
        dialogue.show(activity.supportFragmentManager, "dialogue")
        shadowOf(Looper.getMainLooper()).idle()
        return dialogue
    }

    @Test
    fun buttonsReportTheShownDialogAndACancelReachesTheCancelListener() {
        val dialogue = show(
            Dialogue.Builder(0).setTitle("Delete?").setPositiveButtonText("OK").setNegativeButtonText("Cancel")
                .setOnCancelListener { clicks.add("cancelled") }
        )
        val view = dialogue.requireView()
        assertEquals("Delete?", view.findViewById<TextView>(R.id.mango_dialogue_title).text.toString())
        // No subtitle was set, so its view is GONE.
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.mango_dialogue_subtitle).visibility)

        view.findViewById<Button>(R.id.mango_dialogue_negative_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The order shows the negative handler ran first and the cancel listener after it.
        assertEquals(listOf("negative", "cancelled"), clicks)
        // isAdded turns false once the fragment has gone with its dialog.
        assertFalse(dialogue.isAdded)

        val second = show(Dialogue.Builder(0).setPositiveButtonText("OK"))
        // No negative text was set, so the negative button is hidden.
        assertEquals(View.GONE, second.requireView().findViewById<Button>(R.id.mango_dialogue_negative_button).visibility)
        // Taken before the click so it can be compared with the Dialog the listener is handed.
        val shown = second.dialog
        second.requireView().findViewById<Button>(R.id.mango_dialogue_positive_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("positive", clicks.last())
        // The listener received the very instance that was on screen, not a copy or null.
        assertSame(shown, reported)
        assertFalse(second.isAdded)
    }

    @Test
    fun aButtonsOwnColourWinsOverTheGroupColour() {
        val view = show(
            Dialogue.Builder(0).setPositiveButtonText("OK").setNegativeButtonText("Later")
                .setGroupActionButtonTextColorRes(android.R.color.holo_blue_dark)
                .setNegativeButtonTextColorRes(android.R.color.holo_red_dark)
        ).requireView()
        // The positive button has no colour of its own, so it takes the group blue; the negative's
        // own red replaces that blue.
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_blue_dark),
            view.findViewById<Button>(R.id.mango_dialogue_positive_button).currentTextColor)
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_red_dark),
            view.findViewById<Button>(R.id.mango_dialogue_negative_button).currentTextColor)
    }
}
