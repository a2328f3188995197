/*
 * Drives the live-creation view model with a listener that only records which of its methods were
 * called. The tests check three things: listing picks follow taps and the workspace's contents,
 * start refuses an incomplete form by calling the listener, and buildLiveRoom takes the trimmed
 * title and carousel text and the picks in tap order.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.listener.LivePostViewModelEventListener
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The live-creation form: picks follow the taps and drop out with the workspace; start refuses an
 * incomplete form; the room is built from the trimmed text and the picks in their order.
 */
@RunWith(RobolectricTestRunner::class)
class LivePostViewModelTest {

    /**
     * Only method names are kept, so assertions check whether a listener method was called, not
     * its arguments.
     */
    private val calls = mutableListOf<String>()
    private val listener = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(LivePostViewModelEventListener::class.java)
    ) { _, method, _ ->
        calls.add(method.name)
        // Boolean methods answer true and all others null, because a null could not be unboxed to
        // a primitive boolean.
        if (method.returnType == Boolean::class.javaPrimitiveType) true else null
    } as LivePostViewModelEventListener

    /**
     * Listings are told apart only by the id set here.
     */
    private fun listing(listingId: String) = ECLiveListing().apply { setId(listingId) }

    @Test
    fun picksFollowTapsAndTheWorkspace() {
        val viewModel = LivePostViewModel(listener, null)
        val a = listing("a")
        val b = listing("b")
        viewModel.onWorkspaceListingsUpdated(listOf(a, b))
        // Picks keep tap order, b before a; tapping a picked listing again drops it.
        viewModel.onListingClicked(b)
        viewModel.onListingClicked(a)
        assertEquals(listOf(b, a), viewModel.selectedListings)
        viewModel.onListingClicked(b)
        assertEquals(listOf(a), viewModel.selectedListings)

        viewModel.onWorkspaceListingsUpdated(listOf(b))
        // a is no longer in the workspace, so its pick is dropped and the only candidate is b.
        assertTrue(viewModel.selectedListings.isEmpty())
        assertEquals(listOf(b), viewModel.candidateListings)
    }

    @Test
    fun startNeedsTheWholeFormAndTheRoomTakesItsFields() {
        val viewModel = LivePostViewModel(listener, null)
        val a = listing("a")
        viewModel.onWorkspaceListingsUpdated(listOf(a))
        viewModel.onListingClicked(a)
        // Padded on both sides so the room's fields show the trimming.
        viewModel.title = "  Spring sale "
        viewModel.carousel = " Free shipping "
        viewModel.isPolicyAccepted = true

        // Title, carousel, accepted policy and one pick do not make the input valid.
        assertFalse(viewModel.isInputValid())
        viewModel.onStartLiveClicked()
        // Starting with invalid input makes the view model call the listener's invalid-input
        // toast.
        assertTrue("showInvalidInputToast" in calls)

        // The room is still built, from the trimmed texts and the picks as they stand.
        val room = viewModel.buildLiveRoom()
        assertEquals("Spring sale", room.name)
        assertEquals("Free shipping", room.description)
        assertEquals(listOf(a), room.listings)
        assertTrue(room.streamRelays.isNullOrEmpty())
    }
}
