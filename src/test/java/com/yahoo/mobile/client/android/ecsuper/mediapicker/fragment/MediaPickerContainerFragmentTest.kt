/*
 * Fills a media store content provider with two pictures, opens the multi-image picker as a
 * dialog, and checks the grid order and the confirmed selection. The pictures are read on another
 * thread. So the test repeatedly drains the main looper, finds the first visible RecyclerView, and
 * keeps the child tiles that have a content description, until two tiles appear or 200 rounds
 * pass. Tapping the older tile and then the action button must hand exactly that tile's path to
 * the listener.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment

import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.DeviceMediaStore
import com.yahoo.mobile.client.android.ecsuper.mediapicker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The picker lists the device's pictures from its media store, newest first, and hands over the ones picked. */
@RunWith(RobolectricTestRunner::class)
class MediaPickerContainerFragmentTest {

    @Test
    fun theDevicesPicturesAreListedNewestFirstAndPicked() {
        // Registers DeviceMediaStore under the media store authority, so the inserts below and the
        // picker's queries both reach it.
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        // Taken times of 1000 and 2000 fix the expected order: 2000 is newer, so new.jpg must come
        // first.
        for ((name, taken) in listOf("old.jpg" to 1000L, "new.jpg" to 2000L)) {
            RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                // The _data value is the file path that the listener receives once a tile is
                // picked and confirmed.
                put("_data", "/sdcard/Pictures/$name")
                put("datetaken", taken)
                put("bucket_id", 1)
                put("bucket_display_name", "Pictures")
            })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = MultiImagePickerFragment.newInstance(2)
        val confirmed = mutableListOf<List<String>>()
        picker.setMediaPickerEventListener(object : AbsMediaPickerFragment.MediaPickerEventListener {
            override fun onMediaPickerConfirmClicked(mediaPathList: List<String>) {
                confirmed.add(mediaPathList)
            }
        })
        picker.show(activity.supportFragmentManager, "picker")
        // the media store is read on a thread of its own
        var tiles = emptyList<View>()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            val grid = picker.view?.let { find(it) }
            // Only children with a content description count as picture tiles, and any other child
            // in the grid is ignored.
            tiles = grid?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.filter { it.contentDescription != null } }.orEmpty()
            if (tiles.size == 2) break
            Thread.sleep(10)
        }
        assertEquals(listOf("new.jpg", "old.jpg"), tiles.map { it.contentDescription })

        // Picks the second tile, old.jpg, so the confirmed list must hold that path and nothing
        // else.
        tiles[1].performClick()
        picker.requireView().findViewById<Button>(R.id.media_picker_action_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf("/sdcard/Pictures/old.jpg")), confirmed)
    }

    /**
     * Depth-first search that returns the first visible RecyclerView, skipping any hidden list
     * elsewhere in the picker.
     */
    private fun find(view: View): RecyclerView? = when {
        view is RecyclerView && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
