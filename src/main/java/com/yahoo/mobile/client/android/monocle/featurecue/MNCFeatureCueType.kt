/*
 * Lists the kinds of feature cue that a configuration can be registered for.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

enum class MNCFeatureCueType { PromoButton, CompareBar, PriceCompareButton }
