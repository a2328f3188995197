/*
 * Wraps a non-empty set of extents and answers membership, lookup by exact runtime class and
 * iteration, taking its graph from the first extent. Only create builds instances; it copies the
 * input into a LinkedHashSet to keep the caller's order, and the init check rejects an empty set.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph

internal data class PrereqGroupImpl private constructor(
    private var extents: Set<Extent<*>>
): PrereqGroup {

    init {
        if (extents.isEmpty()) {
            throw IllegalArgumentException("Cannot have an empty Prereq extents")
        }
    }

    override fun contains(extent: Extent<*>): Boolean {
        return extents.contains(extent)
    }

    /**
     * A subclass instance does not match, and the first match in insertion order wins.
     */
    override fun findExtentMustExist(clazz: Class<*>): Extent<*> {
        return extents.firstOrNull {
            it.javaClass == clazz
        } ?: throw NoSuchElementException("Could not find $clazz in $extents")
    }

    override fun forEachExtent(lambda: (Extent<*>) -> Unit) {
        extents.forEach { lambda(it) }
    }

    override val graph: Graph
        get() = extents.first().graph

    companion object {
        fun create(extents: Set<Extent<*>>): PrereqGroupImpl {
            return PrereqGroupImpl(LinkedHashSet<Extent<*>>(extents))
        }
    }
}
