/*
 * Tracked target names; each i13nValue is sent verbatim, so its mixed casing matters.
 */
package com.yahoo.mobile.client.android.monocle.tracking

enum class MNCTrackTargetName(val i13nValue: String) {
    IntentDd("intentdd"),
    SearchBox("searchbox"),
    Setting("setting"),
    AttributeDd("attributeDD"),
    KeywordDd("keywordDD"),
    SimilarPanel("similarPanel");
}
