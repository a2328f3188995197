package com.valsatec.mobile.client.android.behaveg.dependentextent

/** Told when a group of prerequisite extents forms and when it breaks up. */
interface DependencyAggregatorListener {
    fun created(prereqGroup: PrereqGroup)

    fun deleted(prereqGroup: PrereqGroup)
}
