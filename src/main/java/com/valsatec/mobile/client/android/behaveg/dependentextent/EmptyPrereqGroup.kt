/*
 * Stands for a group with no prerequisite extents: it contains nothing, visits nothing and throws
 * on any lookup.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph
import com.valsatec.mobile.client.android.behaveg.Globals

/**
 * The default reads Globals.graph at each construction, so groups made after reinit use the new
 * graph.
 */
class EmptyPrereqGroup(override val graph: Graph = Globals.graph) : PrereqGroup {
    override fun findExtentMustExist(clazz: Class<*>): Extent<*> {
        throw IllegalStateException("EmptyPrereqGroups have no extents")
    }

    override fun contains(extent: Extent<*>): Boolean = false

    override fun forEachExtent(lambda: (Extent<*>) -> Unit) {
    }

    override fun toString(): String {
        return "EmptyPrereqGroup(graph=$graph)"
    }
}
