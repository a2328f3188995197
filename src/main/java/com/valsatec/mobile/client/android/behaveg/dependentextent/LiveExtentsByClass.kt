/*
 * Keeps, for each extent class the pubs supply, the list of extents now live, and enumerates every
 * combination that takes one extent from each class. The aggregator adds and removes extents as
 * they are created and leave the graph. It also asks for the combinations that are not already
 * active.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent

internal class LiveExtentsByClass<SubclassType>(private val aggregator:DependencyAggregator<SubclassType>, classes:Set<Class<*>>) {

    override fun toString() : String = super.toString() + " within " + aggregator + "}"

    /**
     * Backtracking recursion: it adds one extent of the current class, recurses into the next
     * class, then removes that extent. With lists [a1, a2] and [b1] it yields {a1, b1} and {a2,
     * b1}, and skips any group equal to a member of filterBy.
     */
    private fun collectGroups(extentsByFactoryList: List<List<Extent<*>>>,
                              extentsByFactoryIndex:Int,
                              currentPrereqExtentSet:MutableSet<Extent<*>>,
                              filterBy:Set<PrereqGroup>,
                              resultSet:MutableSet<PrereqGroup>) {
        if (extentsByFactoryIndex >= extentsByFactoryList.size) {
            // Base case
            val impl = PrereqGroupImpl.create(currentPrereqExtentSet)
            if (!filterBy.contains(impl)) resultSet.add(impl)
            return
        }
        extentsByFactoryList[extentsByFactoryIndex].forEach {extent ->
            currentPrereqExtentSet.add(extent)
            collectGroups(extentsByFactoryList, extentsByFactoryIndex+1, currentPrereqExtentSet, filterBy, resultSet)
            currentPrereqExtentSet.remove(extent)
        }
    }

    // True when every class has at least one live extent.
    private fun hasNoLiveExtents() :Boolean {
        return liveExtentsByClass.values.all {list -> list.isNotEmpty()}
    }

    private val liveExtentsByClass = mutableMapOf<Class<*>, MutableList<Extent<*>>>()

    init {
        classes.forEach { clazz ->  liveExtentsByClass[clazz] = mutableListOf()}
    }

    fun findNewGroups(filterBy:Set<PrereqGroup>): Set<PrereqGroup> {
        // While any class list is empty, no combination exists. With no classes at all the check
        // passes and one group is built from the empty set.
        if (!hasNoLiveExtents()) return setOf()
        val result = mutableSetOf<PrereqGroup>()
        collectGroups(liveExtentsByClass.values.toList(), 0, mutableSetOf(), filterBy, result)
        return result
    }

    fun addExtent(extent:Extent<*>) {
        // Keyed by exact runtime class, so an extent whose class is a subclass of a registered
        // class is rejected.
        val clazz = extent.javaClass
        if (!liveExtentsByClass.containsKey(clazz)) throw IllegalStateException("""$aggregator: factoryToLiveExtents=$liveExtentsByClass did not contain class=$clazz""")
        liveExtentsByClass[clazz]!!.add(extent)
    }

    fun removeExtent(extent:Extent<*>) {
        val clazz = extent.javaClass
        val extentsForClass = liveExtentsByClass[clazz] ?: throw IllegalStateException("""$this: class=$clazz was not found in classToLiveExtents=$liveExtentsByClass""")
        val success = extentsForClass.remove(extent)
        if (!success) throw IllegalStateException("""$this: deletedExtent had an extent that was not in classToLiveExtents for class=$clazz""")
    }

    fun clearExtents() {
        liveExtentsByClass.values.forEach { list -> list.clear() }
    }


}
