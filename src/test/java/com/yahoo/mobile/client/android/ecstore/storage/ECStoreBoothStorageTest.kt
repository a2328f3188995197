/*
 * Exercises the store booth storage singleton in one sequence of calls on the registered
 * application context: visits counted per store id, the reminded flag, the shortcut flag, and
 * finally the never-remind click. Every assertion reads the same shared state, so the steps only
 * hold in this order.
 */
package com.yahoo.mobile.client.android.ecstore.storage

import com.yahoo.mobile.client.android.ecstore.ui.fragments.NeverRemindClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/**
 * The add-favorite reminder of a store booth: due after the third visit, once per store, never
 * again after "never remind"; a shortcut is remembered per store.
 */
@RunWith(RobolectricTestRunner::class)
class ECStoreBoothStorageTest {

    @Test
    fun reminderIsDueOnTheThirdVisitOncePerStore() {
        // Registered before getInstance, so the storage fetched next has an application context
        // behind it.
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        val storage = ECStoreBoothStorage.getInstance()

        // Two visits leave s1 short of due; the third visit, two lines down, makes it due.
        repeat(2) { storage.recordBrowseStore("s1") }
        assertFalse(storage.isNeedRemind("s1"))
        storage.recordBrowseStore("s1")
        assertTrue(storage.isNeedRemind("s1"))
        assertFalse(storage.isReminded("s1"))
        storage.setReminded("s1")
        assertTrue(storage.isReminded("s1"))
        assertFalse(storage.isReminded("s2"))

        storage.setShortCutAdded("s2")
        assertTrue(storage.isShortCutAdded("s2"))
        assertFalse(storage.isShortCutAdded("s1"))

        // Called with a null dialog and 0 as the button; afterwards s2, never passed to
        // setReminded directly, reads as reminded.
        NeverRemindClickListener.onClick(null, 0)
        assertTrue(storage.isReminded("s2"))
    }
}
