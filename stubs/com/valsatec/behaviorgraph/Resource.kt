// Stand-in for the behavior graph library (com.valsatec.behaviorgraph), which no registry serves.
package com.valsatec.behaviorgraph

/** A value of an extent that behaviors demand (run when it updates) or supply (alone may update it). */
open class Resource(val extent: Extent<*>, val debugName: String? = null) {
    internal var suppliedBy: Behavior? = null
    internal val demandedBy = mutableListOf<Behavior>()
    internal var updatedInEvent = -1L

    /** True during the event (action, its behaviors and side effects) in which this resource was updated. */
    val justUpdated: Boolean
        get() = extent.graph.currentEvent?.sequence == updatedInEvent

    internal fun markUpdated() {
        extent.graph.resourceUpdated(this)
        updatedInEvent = extent.graph.currentEvent!!.sequence
    }

    override fun toString(): String = debugName ?: super.toString()
}

/** A resource that holds its value across events. */
class State<T>(extent: Extent<*>, initialValue: T, debugName: String? = null) : Resource(extent, debugName) {
    var value: T = initialValue
        private set
    private var previousValue: T = initialValue

    /** The value from before the current event (the current value when it was not updated in it). */
    val traceValue: T
        get() = if (justUpdated) previousValue else value

    /** With changesOnly, an equal value is no update. */
    fun update(newValue: T, changesOnly: Boolean) {
        if (changesOnly && newValue == value) return
        val before = value
        val first = !justUpdated
        markUpdated()
        if (first) previousValue = before
        value = newValue
    }
}

/** A resource that happens in one event; its value is the last one it happened with. */
class Moment<T>(extent: Extent<*>, debugName: String? = null) : Resource(extent, debugName) {
    private var current: T? = null

    @Suppress("UNCHECKED_CAST")
    val value: T
        get() = current as T

    fun update(newValue: T) {
        markUpdated()
        current = newValue
    }
}
