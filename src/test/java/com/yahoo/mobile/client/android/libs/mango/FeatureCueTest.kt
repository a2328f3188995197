/*
 * Checks that a FeatureCue built to match the status bar to its highlight background, then
 * dismissed without ever being shown, leaves the window's status bar colour as it was.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureCueTest {

    @Test
    fun aCueDismissedBeforeItWasShownKeepsTheStatusBarColour() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A known starting colour to compare against after the dismissal.
        activity.window.statusBarColor = Color.BLUE
        val cue = FeatureCue.Builder(activity, View(activity))
            .setTitleText("New")
            .showHighlightBackground()
            .syncStatusBarColorWithHighlightBackgroundColor(activity.window)
            .build()

        // dismiss() is called before any show().
        cue.dismiss()

        assertEquals(Color.BLUE, activity.window.statusBarColor)
    }
}
