/*
 * Builds one extent for each prereq group its aggregator reports and keys the extent by that
 * group. It announces each new extent to its own subscribers, so factories can be chained. Its
 * pubs feed the aggregator, and the aggregator calls created and deleted back on this factory.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent

abstract class AbstractDependentExtentFactory<ExtentSubclassType: Extent<ExtentSubclassType>> (
        val pubs: Set<ExtentFactoryLifecyclePub>
    ) : ExtentFactoryLifecyclePub, DependencyAggregatorListener {
    private val aggregator = DependencyAggregator<ExtentSubclassType>(pubs, this)
    private val subs = mutableSetOf<ExtentFactoryLifecycleSub>()
    private val extentsByPrereqGroup = mutableMapOf<PrereqGroup, ExtentSubclassType>()

    override fun addSub(extentFactoryLifecycleSub: ExtentFactoryLifecycleSub) {
        subs.add(extentFactoryLifecycleSub)
    }

    abstract override val extentClass: Class<*>

    /**
     * The extent is added to the graph before subscribers are told, so downstream aggregators
     * receive an extent already connected.
     */
    fun createExtent(prereqGroup: PrereqGroup): ExtentSubclassType {
        val newExtent = justCreateExtent(prereqGroup)
        newExtent.addToGraph()
        subs.forEach { extentLifecycleSub -> extentLifecycleSub.createdExtent(newExtent, this) }
        return newExtent
    }

    abstract fun justCreateExtent(prereqGroup: PrereqGroup): ExtentSubclassType

    override fun created(prereqGroup:PrereqGroup) {
        val extentForPrereqGroup = extentsByPrereqGroup[prereqGroup]
        // A second created call for an equal group throws rather than replacing the existing
        // extent.
        if (extentForPrereqGroup != null) {
            throw IllegalStateException("already created extent for prereqGroup:$prereqGroup. Found $extentForPrereqGroup")
        }
        val newExtent = createExtent(prereqGroup)
        extentsByPrereqGroup[prereqGroup] = newExtent
    }

    override fun deleted(prereqGroup:PrereqGroup) {
        // Only the mapping is dropped here, not the extent itself; an unknown group throws.
        if (extentsByPrereqGroup.remove(prereqGroup) == null) throw NoSuchElementException("could not find extent that corresponded to $prereqGroup")
    }

    override fun getPubClasses(): Set<Class<*>> = pubs.map {pub -> pub.extentClass}.toSet()

    override fun reinitialize() {
        aggregator.reinitialize()
        extentsByPrereqGroup.clear()
        // Resets upstream factories too, so reinitializing the last factory in a chain clears the
        // whole chain.
        pubs.forEach { pub -> pub.reinitialize()}
    }

    override fun removeSub(extentFactoryLifecycleSub: ExtentFactoryLifecycleSub) {
        subs.remove(extentFactoryLifecycleSub)
    }
}
