package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureCue

/**
 * A configuration mutates the builder it is given and returns nothing.
 */
abstract class MNCFeatureCueConfiguration {

    /**
     * Applies this configuration to the given FeatureCue builder.
     */
    abstract fun setup(builder: FeatureCue.Builder)
}
