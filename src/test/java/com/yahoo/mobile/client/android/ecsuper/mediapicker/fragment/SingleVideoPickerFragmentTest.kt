/*
 * Opens the single-video picker with a policy URL and checks its hint text. The hint must end with
 * the video policy string, and only that string may carry a clickable span. Clicking the span must
 * report the URL given to newInstance to the listener.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecsuper.mediapicker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleVideoPickerFragmentTest {

    @Test
    fun theHintLinksTheVideoPolicyToTheListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = SingleVideoPickerFragment.newInstance("https://policy.example/video")
        val clicked = mutableListOf<String>()
        picker.setOnVideoPolicyClickListener(object : SingleVideoPickerFragment.OnVideoPolicyClickListener {
            override fun onVideoPolicyClicked(url: String) {
                clicked.add(url)
            }
        })
        picker.show(activity.supportFragmentManager, "picker")
        shadowOf(Looper.getMainLooper()).idle()

        val hint = picker.requireView().findViewById<TextView>(R.id.media_picker_hint)
        assertTrue(hint.text.toString().endsWith(activity.getString(R.string.mp_video_policy)))
        val text = hint.text as Spanned
        // Calling single() on the spans also requires that the hint holds exactly one clickable
        // span.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(activity.getString(R.string.mp_video_policy),
            text.subSequence(text.getSpanStart(links.single()), text.getSpanEnd(links.single())).toString())
        // The span is clicked directly, not through a touch on the TextView, so no layout or touch
        // handling is involved.
        links.single().onClick(hint)
        assertEquals(listOf("https://policy.example/video"), clicked)
    }
}
