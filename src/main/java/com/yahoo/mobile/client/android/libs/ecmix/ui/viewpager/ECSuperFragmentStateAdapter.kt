/*
 * Feeds ViewPager2 with ECSuperFragment pages built on demand from factories. Titles, factories
 * and ids sit in three lists kept aligned by index. Each added or inserted tab gets a new,
 * ever-rising id, so pages already present keep their ids when others shift. FragmentStateAdapter
 * can then match existing fragments through getItemId and containsItem. Live fragments are looked
 * up by the tag FragmentStateAdapter gives them.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment

import kotlin.reflect.KClass

class ECSuperFragmentStateAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    fun interface FragmentFactory {
        fun create(): ECSuperFragment
    }

    private val fragmentFactories: MutableList<FragmentFactory> = mutableListOf()
    private val tabTitles: MutableList<CharSequence> = mutableListOf()
    private val itemIds: MutableList<Long> = mutableListOf()
    /**
     * Never reset or reused, so ids stay unique across all adds and inserts.
     */
    private var nextItemId = 0L

    fun addTab(title: CharSequence, factory: FragmentFactory) {
        tabTitles.add(title)
        fragmentFactories.add(factory)
        itemIds.add(nextItemId++)
    }

    fun insertTab(position: Int, title: CharSequence, factory: FragmentFactory) {
        tabTitles.add(position, title)
        fragmentFactories.add(position, factory)
        // With ids [0, 1], inserting at position 0 gives [2, 0, 1]. The old pages keep ids 0 and 1
        // at their new positions.
        itemIds.add(position, nextItemId++)
    }

    override fun getItemId(position: Int): Long = itemIds[position]

    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)

    override fun createFragment(position: Int): Fragment = fragmentFactories[position].create()

    // FragmentStateAdapter tags its fragments as "f" + item id
    fun findFragment(position: Int) =
        itemIds.getOrNull(position)?.let { fragmentManager.findFragmentByTag("f$it") }

    /**
     * Returns the first position whose created fragment is an instance of klass. A page not yet
     * created yields null, which isInstance rejects. If nothing matches, the result is -1.
     */
    fun findPositionOfFragment(klass: KClass<out Fragment>): Int {
        repeat(fragmentFactories.size) { position ->
            if (klass.isInstance(findFragment(position))) {
                return position
            }
        }

        return -1
    }

    override fun getItemCount(): Int {
        return fragmentFactories.size
    }

    fun getPageTitle(position: Int): CharSequence {
        // Any position outside the list returns an empty title instead of throwing.
        return if (position < 0 || tabTitles.size <= position) "" else tabTitles[position]
    }
}
