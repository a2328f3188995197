/*
 * Target statuses, each mapped to the lowercase string reported in tracking.
 */
package com.yahoo.mobile.client.android.monocle.tracking

enum class MNCTrackTargetStatus(val i13nValue: String) {
    Click("click"),
    Follow("follow"),
    More("more"),
    Add("add"),
    Remove("remove");
}
