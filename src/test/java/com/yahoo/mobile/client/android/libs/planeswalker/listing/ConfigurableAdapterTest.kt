/*
 * Checks the listing configuration that ViewHolders and adapters share. Holders declare their
 * clickable views and nested RecyclerViews in init blocks through eventHub and config, and an
 * adapter's configuration.applyTo(holder) joins a holder to that adapter's listeners. A click on a
 * holder inside a nested list reaches both its own adapter's listener and that of the adapter
 * whose row holds the list, with that row in containerHolders. A class listener matches only that
 * exact class, while childOf also matches subclasses. AdapterConfiguration saves and restores each
 * holder's state separately for each row set through setData.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigurableAdapterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Open so that SpecialItemHolder can extend it; the init block makes itemView clickable
     * through the holder's own event hub.
     */
    open class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            eventHub { setClickableViews(itemView) }
        }
    }

    class SpecialItemHolder(view: View) : ItemHolder(view)

    /**
     * Declares the nested RecyclerView, so clicks on holders inside it also go up to this row's
     * adapter.
     */
    class RowHolder(view: View, nested: RecyclerView) : RecyclerView.ViewHolder(view) {
        init {
            config { setNestedRecyclerViews(listOf(nested)) }
        }
    }

    @Test
    fun clicksReachTheAdapterListenerForTheHolderClassAndGoUpFromNestedLists() {
        val outer = DefaultConfigurableAdapter()
        val inner = DefaultConfigurableAdapter()
        val events = mutableListOf<ViewHolderEvent>()
        // The outer adapter listens for ItemHolder clicks even though no ItemHolder is bound to it
        // directly.
        outer.eventHub { setOnClickListener(ItemHolder::class.java) { events.add(it) } }

        val nested = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val row = RowHolder(FrameLayout(context), nested)
        outer.configuration.applyTo(row)
        // The item's view is placed in the nested list with addView and no adapter, which makes
        // that list its parent.
        val item = ItemHolder(View(context)).also { nested.addView(it.itemView) }
        // Bound to the inner adapter, which has no listener yet.
        inner.configuration.applyTo(item)
        // Position 3 and data "shoe" are read back later through configuration.data.
        item.setData(3, "shoe")

        item.itemView.performClick()
        assertEquals(1, events.size)
        assertSame(item, events[0].holder)
        // containerHolders lists the row that holds the nested list the item sits in.
        assertEquals(listOf(row), events[0].containerHolders)
        assertEquals("shoe", events[0].holder.configuration.data)

        // Its own adapter's listener hears it, and the container's adapter still does (a filter row's chips).
        var own = 0
        inner.eventHub { setOnClickListener(ItemHolder::class.java) { own++ } }
        item.itemView.performClick()
        assertEquals(1, own)
        // The second click reached both adapters: own went to 1 and events to 2.
        assertEquals(2, events.size)
    }

    @Test
    fun aClassListenerTakesOnlyThatClassAndChildOfTakesSubclasses() {
        val adapter = DefaultConfigurableAdapter()
        var exact = 0
        var children = 0
        adapter.eventHub {
            setOnClickListener(ItemHolder::class.java) { exact++ }
            setOnLongClickListener(childOf(ItemHolder::class.java)) { children++; true }
        }
        // SpecialItemHolder inherits the clickable itemView and adds a long-click registration.
        val special = SpecialItemHolder(View(context)).apply {
            eventHub { setLongClickableViews(itemView) }
            adapter.configuration.applyTo(this)
        }

        special.itemView.performClick()
        // The ItemHolder listener matches the exact class only, so a subclass click is not
        // counted.
        assertEquals(0, exact)
        // performLongClick returns true because the childOf listener returned true.
        assertTrue(special.itemView.performLongClick())
        assertEquals(1, children)
    }

    @Test
    fun statesAreKeptPerRow() {
        // A bare AdapterConfiguration, used here only as a state store.
        val configuration = AdapterConfiguration()
        var saved = "first"
        var restored: String? = null
        val holder = object : RecyclerView.ViewHolder(View(context)) {}
        holder.configuration.stateCallback = object : ViewHolderStateCallback {
            override fun onSaveStates(states: Bundle) = states.putString("scroll", saved)
            override fun onRestoreStates(states: Bundle) {
                restored = states.getString("scroll")
            }
        }

        holder.setData(0, "a")
        configuration.saveState(holder)
        holder.setData(1, "b")
        saved = "second"
        // Saving under row (1, "b") keeps the state saved earlier for row (0, "a").
        configuration.saveState(holder)

        configuration.restoreState(holder)
        assertEquals("second", restored)
        holder.setData(0, "a")
        configuration.restoreState(holder)
        // Returning to row (0, "a") restores that row's own "first".
        assertEquals("first", restored)

        restored = null
        holder.setData(2, "c")
        configuration.restoreState(holder)
        // Row (2, "c") never saved anything, so restored stays null.
        assertNull(restored)
    }
}
