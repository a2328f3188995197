/*
 * Holds the process-wide graph and its all-players extent, and sends actions to whichever graph is
 * current.
 */
package com.valsatec.mobile.client.android.behaveg

import com.valsatec.behaviorgraph.Graph
import com.valsatec.behaviorgraph.platform.PlatformSupport

object Globals {
    init {
        PlatformSupport.setPlatformSupport(AndroidPlatformSupport())
    }
    var graph = Graph()

    var allPlayersExtent = AllPlayersExtent(graph)

    @JvmStatic fun action(impulse: String, action: () -> Unit) {
        graph.action(impulse, action)
    }

    // Reset the graph without losing the instance holding the variable.
    @JvmStatic fun reinit() {
        graph = Graph()
        allPlayersExtent = AllPlayersExtent(graph)
        graph.action("init") {
            allPlayersExtent.addToGraph()
        }

    }

    /**
     * Runs last, so the graph and extent built by the property initializers above are replaced at
     * once, and the new extent is added inside an action.
     */
    init {
        reinit()
    }
}
