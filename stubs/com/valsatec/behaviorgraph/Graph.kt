// Stand-in for the behavior graph library (com.valsatec.behaviorgraph), which no registry serves: runs actions one
// at a time as events; in an event, the behaviors whose demands updated run (suppliers first), then the side effects.
// Actions started during an event run after it.
package com.valsatec.behaviorgraph

import com.valsatec.behaviorgraph.exception.BehaviorGraphException
import com.valsatec.behaviorgraph.platform.PlatformSupport

class Graph {
    class Event(val sequence: Long, val timestamp: Long, val impulse: String)

    internal var currentEvent: Event? = null
        private set
    private var sequence = 0L
    private var currentBehavior: Behavior? = null
    private val actions = ArrayDeque<Pair<String, () -> Unit>>()
    private val activated = mutableSetOf<Behavior>()
    private val sideEffects = ArrayDeque<() -> Unit>()
    private var running = false

    @Synchronized
    fun action(impulse: String, block: () -> Unit) {
        actions.addLast(impulse to block)
        if (running) return
        running = true
        try {
            while (actions.isNotEmpty()) {
                val (name, action) = actions.removeFirst()
                runEvent(name, action)
            }
        } finally {
            running = false
            currentEvent = null
            currentBehavior = null
            activated.clear()
            sideEffects.clear()
        }
    }

    private fun runEvent(impulse: String, action: () -> Unit) {
        currentEvent = Event(++sequence, PlatformSupport.platformSupport.getCurrentTimeMillis(), impulse)
        action()
        while (activated.isNotEmpty()) {
            // Each behavior's rank is worked out anew from its suppliers at every pick, with no
            // check for cycles, unlike the behavior graph library, which throws an exception when
            // behaviors form a dependency cycle.
            val next = activated.minByOrNull { it.order() }!!
            activated.remove(next)
            currentBehavior = next
            try {
                next.block()
            } finally {
                currentBehavior = null
            }
        }
        while (sideEffects.isNotEmpty()) {
            sideEffects.removeFirst().invoke()
        }
        currentEvent = null
    }

    internal fun resourceUpdated(resource: Resource) {
        if (currentEvent == null) {
            throw BehaviorGraphException("$resource must be updated in an action")
        }
        val behavior = currentBehavior
        if (behavior != null && resource.suppliedBy !== behavior) {
            throw BehaviorGraphException("$resource is updated by a behavior that does not supply it")
        }
        activated.addAll(resource.demandedBy)
    }

    internal fun sideEffect(name: String, block: () -> Unit) {
        if (currentEvent == null) {
            throw BehaviorGraphException("side effect $name must be made in an event")
        }
        sideEffects.addLast(block)
    }

    /** Outside an event the extent is added in an action of its own. */
    internal fun addExtent(extent: Extent<*>) {
        if (currentEvent == null) {
            action("addToGraph") { addExtent(extent) }
            return
        }
        if (extent.addedToGraphWhen != null) {
            throw BehaviorGraphException("$extent is already in the graph")
        }
        extent.addedToGraphWhen = currentEvent!!.sequence
        for (behavior in extent.behaviors) {
            behavior.supplies.forEach { it.suppliedBy = behavior }
            behavior.demands.forEach { it.demandedBy.add(behavior) }
            if (behavior.demands.any { it.justUpdated }) activated.add(behavior)
        }
    }

    fun removeExtent(extent: Extent<*>) {
        if (extent.addedToGraphWhen == null) return
        extent.addedToGraphWhen = null
        for (behavior in extent.behaviors) {
            behavior.supplies.forEach { if (it.suppliedBy === behavior) it.suppliedBy = null }
            behavior.demands.forEach { it.demandedBy.remove(behavior) }
            activated.remove(behavior)
        }
    }
}
