package com.valsatec.mobile.client.android.behaveg.dependentextent

/** A factory of extents of one class that tells its subs of each extent it creates. */
interface ExtentFactoryLifecyclePub {
    val extentClass: Class<*>

    fun addSub(extentFactoryLifecycleSub: ExtentFactoryLifecycleSub)

    fun removeSub(extentFactoryLifecycleSub: ExtentFactoryLifecycleSub)

    fun getPubClasses(): Set<Class<*>>

    fun reinitialize()
}
