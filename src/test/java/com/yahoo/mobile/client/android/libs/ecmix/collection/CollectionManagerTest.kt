/*
 * Runs a CollectionManager on the main scope over a fake repository that refuses only the id
 * sold-out. Idling the main looper runs its coroutines. The first test checks adds that show at
 * once, rollback on refusal and one callback per add. The second checks that clear during a
 * pending preload releases anyone waiting and discards the late result.
 */
package com.yahoo.mobile.client.android.libs.ecmix.collection

import android.os.Looper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollectionManagerTest {

    /**
     * Add throws only for sold-out, the removes do nothing, and preload returns the single item
     * kept.
     */
    private val repository = object : CollectionRepository {
        override suspend fun addItem(item: CollectionItem) {
            if (item.id == "sold-out") throw IllegalStateException("refused")
        }

        override suspend fun removeItem(item: CollectionItem) {}

        override suspend fun batchRemoveItems(items: List<CollectionItem>) {}

        override suspend fun preloadItems() = listOf(CollectionItem("kept", "old"))
    }

    @Test
    fun anAddShowsAtOnceAndIsUndoneWhenTheRepositoryRefusesIt() {
        val manager = CollectionManager(MainScope(), repository)
        val errors = mutableListOf<Throwable?>()
        manager.preloadItems()
        // Lets the preload finish, so kept is present before the adds.
        shadowOf(Looper.getMainLooper()).idle()

        manager.add(CollectionItem("shoe", "a shoe"), object : CollectionManager.OnTaskCompleteListener {
            override fun onComplete(error: Throwable?) {
                errors.add(error)
            }
        })
        manager.add(CollectionItem("sold-out", null), object : CollectionManager.OnTaskCompleteListener {
            override fun onComplete(error: Throwable?) {
                errors.add(error)
            }
        })
        // The repository calls have not run yet, so this reflects the local add alone.
        assertTrue(manager.contains("sold-out"))

        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(manager.contains("kept"))
        assertTrue(manager.contains("shoe"))
        assertFalse(manager.contains("sold-out"))
        // One callback per add, in call order: null for shoe, then the repository's exception for
        // sold-out.
        assertEquals(2, errors.size)
        assertNull(errors[0])
        assertEquals("refused", errors[1]?.message)
    }

    @Test
    fun aClearDuringThePreloadResumesItsWaitersAndDropsWhatTheLoadBrings() {
        val loaded = CompletableDeferred<List<CollectionItem>>()
        // Delegates every call to the fake except preload, which suspends until loaded is
        // completed.
        val manager = CollectionManager(MainScope(), object : CollectionRepository by repository {
            override suspend fun preloadItems() = loaded.await()
        })
        manager.preloadItems()
        var waited = false
        MainScope().launch {
            manager.awaitPreloadItems()
            waited = true
        }
        // Starts both the preload and the waiter. Both stay suspended on loaded.
        shadowOf(Looper.getMainLooper()).idle()

        manager.clear()
        shadowOf(Looper.getMainLooper()).idle()
        // The load completes after clear, so its item must not appear.
        loaded.complete(listOf(CollectionItem("signed-out", "old")))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(waited)
        assertFalse(manager.contains("signed-out"))
    }
}
