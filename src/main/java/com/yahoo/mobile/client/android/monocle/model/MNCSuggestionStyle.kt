/*
 * Visual styles for a suggestion entry, kept through shrinking by @Keep.
 */
package com.yahoo.mobile.client.android.monocle.model

import androidx.annotation.Keep

@Keep
enum class MNCSuggestionStyle {
    PopularPrimaryButton, PopularSecondaryButton, NewFeature
}
