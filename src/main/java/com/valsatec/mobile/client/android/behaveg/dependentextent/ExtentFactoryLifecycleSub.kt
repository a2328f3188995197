package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent

/** Told of each extent that a factory creates. */
interface ExtentFactoryLifecycleSub {
    fun createdExtent(extent: Extent<*>, pub: ExtentFactoryLifecyclePub)
}
