/*
 * Creates a feature cue anchored to a view, built with that view's context after a configuration
 * has filled in the builder.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import android.view.View
import com.yahoo.mobile.client.android.libs.mango.FeatureCue

class DefaultFeatureCueBuilder {
    fun build(anchor: View, config: MNCFeatureCueConfiguration): FeatureCue = FeatureCue.Builder(anchor.context, anchor)
            .apply {
                config.setup(this)
            }
            .build()
}
