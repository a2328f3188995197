/*
 * Checks that MNCCameraPreviewViewModelFactory.create throws IllegalStateException with a fixed
 * message in both cases shown: ImageSearchDetectViewModel when no model info is stored, and any
 * ViewModel class the factory does not know. setUp registers the application context first.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MNCCameraPreviewViewModelFactoryTest {

    /**
     * A private class the factory cannot know, used for the second failure case.
     */
    private class OtherViewModel : ViewModel()

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun detectViewModelNeedsStoredModelInfoAndNoOtherIsMade() {
        val factory = MNCCameraPreviewViewModelFactory()

        val noModel = assertThrows(IllegalStateException::class.java) {
            factory.create(ImageSearchDetectViewModel::class.java)
        }
        // The exact message is asserted, so changing its wording breaks this test.
        assertEquals("imageSearchModelInfo is null", noModel.message)

        val other = assertThrows(IllegalStateException::class.java) {
            factory.create(OtherViewModel::class.java)
        }
        assertEquals("ViewModel not found", other.message)
    }
}
