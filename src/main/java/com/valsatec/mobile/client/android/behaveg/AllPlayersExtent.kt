/*
 * Keeps the set of player extents in step with two moments. An added player goes into the graph
 * and then into the set. A removed player leaves the set and then the graph.
 */
package com.valsatec.mobile.client.android.behaveg

import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph
import com.valsatec.behaviorgraph.Moment
import com.valsatec.behaviorgraph.State

class AllPlayersExtent(graph:Graph): Extent<AllPlayersExtent>(graph) {
    val playerExtents = State<MutableSet<VDMSPlayerExtent>>(this, mutableSetOf())
    val playerExtentJustAdded = Moment<VDMSPlayerExtent>(this)
    val playerExtentJustRemoved = Moment<VDMSPlayerExtent>(this)

    init {
        makeBehavior(listOf(playerExtentJustAdded, playerExtentJustRemoved), listOf(playerExtents)) {
            if (playerExtentJustAdded.justUpdated) {
                val added = playerExtentJustAdded.value
                added.addToGraph()
                val ps = playerExtents.value
                ps.add(added)
                // The same set instance is changed in place and passed back to update, so anyone
                // holding the earlier value sees the change too.
                playerExtents.update(ps, false)
            }
            if (playerExtentJustRemoved.justUpdated) {
                val removed = playerExtentJustRemoved.value
                val ps = playerExtents.value
                ps.remove(removed)
                playerExtents.update(ps, false)
                graph.removeExtent(removed)
            }
        }
    }
}
