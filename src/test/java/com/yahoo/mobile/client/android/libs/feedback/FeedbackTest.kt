/*
 * Checks FeedbackManager and its FeedbackActivity form. After init with the application, the
 * manager reports the activity in front, and startFeedback starts the form from that activity. The
 * form's submit button is enabled only once the comment is not blank. With no user list, the
 * custom email field is shown, and submitting an invalid address shows a toast and keeps the form
 * open.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun startFeedbackOpensTheFormOverTheActivityInFront() {
        FeedbackManager.getInstance().init(RuntimeEnvironment.getApplication(), "product")
        val front = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity just built and resumed is the one the manager returns as current.
        assertEquals(front, FeedbackManager.getInstance().activity)

        FeedbackManager.getInstance().startFeedback()

        // The start is recorded on the front activity, so the form opens over it.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(front).nextStartedActivity.component?.className)
    }

    @Test
    fun theFormSendsOnlyWithADescriptionAndAValidCustomEmail() {
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Idling runs posted work so the form's views are in place before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val submit = form.findViewById<TextView>(R.id.feedback_fragment_tv_submit)
        assertFalse(submit.isEnabled)

        // A comment of only spaces counts as empty, so submit stays disabled.
        form.findViewById<EditText>(R.id.feedback_fragment_et_comments).setText("  ")
        assertFalse(submit.isEnabled)
        form.findViewById<EditText>(R.id.feedback_fragment_et_comments).setText("The cart is empty")
        assertTrue(submit.isEnabled)

        // No user list is given, so the form asks for an address of its own.
        val email = form.findViewById<EditText>(R.id.feedback_fragment_et_custom_email)
        assertEquals(View.VISIBLE, email.visibility)
        email.setText("not an address")
        submit.performClick()
        // The invalid address is refused with the feedback_enter_valid_email toast.
        assertEquals(form.getString(R.string.feedback_enter_valid_email), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
    }
}
