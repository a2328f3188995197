package com.valsatec.mobile.client.android.behaveg.dependentextent

/** An extent that others depend on: its subs leave the graph when it does. */
interface DependentExtent<SubclassType> {
    fun addSub(sub: DependentExtentLifecycleListener<SubclassType>)

    fun removeSub(sub: DependentExtentLifecycleListener<SubclassType>)
}
