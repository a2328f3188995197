package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent

/**
 * Tracks the live extents created by each pub and reports prereq groups to the listener
 * as they can be formed and as their extents leave the graph.
 */
class DependencyAggregator<SubclassType>(val pubs: Set<ExtentFactoryLifecyclePub>, val listener:DependencyAggregatorListener) : ExtentFactoryLifecycleSub, DependentExtentLifecycleListener<SubclassType> {
    private val activeGroups = mutableSetOf<PrereqGroup>()

    /**
     * Keyed by the extent class of each pub.
     */
    private val liveExtents = LiveExtentsByClass<SubclassType>(this, collectExtentClasses())

    init {
        pubs.forEach {pub -> pub.addSub(this)}
    }

    private fun createGroupsFor(extent:Extent<*>, pub:ExtentFactoryLifecyclePub) {
        // Reports every group that can be formed now and is not active yet.
        val tempList = liveExtents.findNewGroups(activeGroups)
        activeGroups.addAll(tempList)
        tempList.forEach {group -> listener.created(group) }
    }

    private fun collectExtentClasses() :Set<Class<*>> {
        return pubs.map {it.extentClass}.toSet()
    }

    /**
     * Each time a pub creates an extent, we will need to try to make a new group.
     */
    override fun createdExtent(extent: Extent<*>, pub: ExtentFactoryLifecyclePub) {
        liveExtents.addExtent(extent)
        // Subscribed so that removedFromGraph hears when the extent leaves the graph.
        (extent as DependentExtent<SubclassType>).addSub(this)
        createGroupsFor(extent, pub)
    }

    override fun toString() :String = super.toString() + " for factory " + listener

    fun reinitialize() {
        activeGroups.clear()
        liveExtents.clearExtents()
    }

    /**
     * Reports deletion of every active group holding the extent, then forgets the extent. Throws
     * if it was not live.
     */
    override fun removedFromGraph(extent: AbstractDependentExtent<SubclassType>) {
        val iter = activeGroups.iterator()
        while (iter.hasNext()) {
            val group = iter.next()
            if (group.contains(extent)) {
                // Removed through the iterator so the set can shrink while iterating.
                iter.remove()
                listener.deleted(group)
            }
        }
        liveExtents.removeExtent(extent)
    }
}
