package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph

/** The prerequisite extents, one of each pub's class, that a dependent extent is made for. */
interface PrereqGroup {
    val graph: Graph

    fun findExtentMustExist(clazz: Class<*>): Extent<*>

    fun contains(extent: Extent<*>): Boolean

    fun forEachExtent(lambda: (Extent<*>) -> Unit)
}
