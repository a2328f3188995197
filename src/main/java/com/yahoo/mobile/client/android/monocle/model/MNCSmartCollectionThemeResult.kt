/*
 * Wraps a nullable map from string keys to lists of smart collection themes.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCSmartCollectionThemeResult(val data:Map<String, List<MNCSmartCollectionTheme>>? = null)
