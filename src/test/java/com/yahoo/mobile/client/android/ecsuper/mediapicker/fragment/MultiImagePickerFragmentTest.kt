/*
 * Opens the multi-image picker as a dialog with no media loaded and checks that its confirm button
 * follows the selection. A selection is made in two steps: the item is toggled in the settings'
 * multi-media selector, then the fragment is told that it was selected. After that, confirm is
 * enabled. Clicking confirm hands the path to the listener and removes the picker.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecsuper.mediapicker.R
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MultiImagePickerFragmentTest {

    @Test
    fun confirmIsEnabledOnlyWithAPickAndHandsThePickedPathsOver() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = MultiImagePickerFragment.newInstance(2)
        val confirmed = mutableListOf<List<String>>()
        picker.setMediaPickerEventListener(object : AbsMediaPickerFragment.MediaPickerEventListener {
            override fun onMediaPickerConfirmClicked(mediaPathList: List<String>) {
                confirmed.add(mediaPathList)
            }
        })
        picker.show(activity.supportFragmentManager, "picker")
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = picker.requireView().findViewById<Button>(R.id.media_picker_action_button)
        // With nothing picked, confirm starts disabled.
        assertFalse(confirm.isEnabled)

        val photo = MediaItem(id = 7, path = "/sdcard/DCIM/a.jpg")
        picker.mediaPickerSettings.multiMediaSelector.tapSelection(photo)
        picker.onMediaItemSelected(photo, isFromCamera = false)
        assertTrue(confirm.isEnabled)

        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf("/sdcard/DCIM/a.jpg")), confirmed)
        // After confirming, the dialog fragment is no longer added to its activity.
        assertFalse(picker.isAdded)
    }
}
