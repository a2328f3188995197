// Stand-in for the behavior graph library (com.valsatec.behaviorgraph), which no registry serves.
package com.valsatec.behaviorgraph

/** A group of resources and behaviors that join and leave a graph together. */
open class Extent<SubclassType>(open val graph: Graph) {
    internal val behaviors = mutableListOf<Behavior>()

    /** The sequence number of the event that added this extent; null while it is not in the graph. */
    var addedToGraphWhen: Long? = null
        internal set

    @Suppress("UNCHECKED_CAST")
    fun makeBehavior(dependencies: List<Resource>?, value: List<Resource>?, block: (SubclassType) -> Unit): Behavior {
        val behavior = Behavior(this, dependencies ?: emptyList(), value ?: emptyList()) { block(this as SubclassType) }
        behaviors.add(behavior)
        return behavior
    }

    /** Runs the block after the current event's behaviors. */
    fun sideEffect(name: String, block: () -> Unit) {
        graph.sideEffect(name, block)
    }

    fun addToGraph() {
        graph.addExtent(this)
    }

    open fun removeFromGraph() {
        graph.removeExtent(this)
    }
}
