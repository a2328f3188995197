package com.valsatec.mobile.client.android.behaveg.dependentextent

/** Told when an extent it depends on leaves the graph. */
interface DependentExtentLifecycleListener<SubclassType> {
    fun removedFromGraph(extent: AbstractDependentExtent<SubclassType>)
}
