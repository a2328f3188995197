/*
 * Links an extent to the extents it depends on, so that removing one from the graph cascades to
 * every extent subscribed to it. Construction registers with each prereq; removal unregisters from
 * the prereqs, then notifies subscribers.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph

abstract class AbstractDependentExtent<SubclassType> (
        graph: Graph,
        prereqs: Set<Extent<*>>
    ) : Extent<SubclassType>(graph), DependentExtent<SubclassType>, DependentExtentLifecycleListener<SubclassType> {

    init {
        // The cast fails at runtime for any prereq that is not a DependentExtent.
        prereqs.forEach { prereq ->
            (prereq as DependentExtent<SubclassType>).addSub(this)
        }
    }

    private val subs = mutableSetOf<DependentExtentLifecycleListener<SubclassType>>()

    private val prereqExtents: Set<Extent<*>> = prereqs

    override fun addSub(sub: DependentExtentLifecycleListener<SubclassType>) {
        subs.add(sub)
    }

    val dependentExtentLifecycleListeners: Set<DependentExtentLifecycleListener<SubclassType>>
        get() = subs

    val isConnectedToGraph: Boolean
        get() = addedToGraphWhen != null

    override fun removeFromGraph() {
        super.removeFromGraph()
        prereqExtents.forEach { prereq ->
            (prereq as DependentExtent<SubclassType>).removeSub(this)
        }
        // Iterates a copy because each subscriber's own removal calls removeSub back on this set;
        // the clear then drops any listeners left.
        subs.toList().forEach { sub -> sub.removedFromGraph(this) }
        subs.clear()
    }

    override fun removeSub(sub: DependentExtentLifecycleListener<SubclassType>) {
        subs.remove(sub)
    }

    override fun removedFromGraph(extent: AbstractDependentExtent<SubclassType>) {
        if (!isConnectedToGraph) {
            // Already removed from the graph, possibly recursively.
            return
        }
        removeFromGraph()
    }
}
