// Stand-in for the behavior graph library (com.valsatec.behaviorgraph), which no registry serves.
package com.valsatec.behaviorgraph

/** Code of an extent that runs in an event when one of its demands updated, and may update its supplies. */
class Behavior internal constructor(
    val extent: Extent<*>,
    val demands: List<Resource>,
    val supplies: List<Resource>,
    internal val block: () -> Unit
) {
    /** Suppliers run before the behaviors that demand their resources. */
    internal fun order(): Int =
        1 + (demands.mapNotNull { it.suppliedBy }.filter { it !== this }.maxOfOrNull { it.order() } ?: -1)
}
