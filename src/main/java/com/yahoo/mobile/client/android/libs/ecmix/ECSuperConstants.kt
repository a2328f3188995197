/*
 * Shared keys for arguments and saved layout state, the full alpha value, and the bounds of an
 * event window written as ISO-8601 timestamps with an explicit offset.
 */
package com.yahoo.mobile.client.android.libs.ecmix

object ECSuperConstants {
    const val ARG_FINISH_ACTIVITY_ON_BACK_PRESSED = "finish_activity_on_back_pressed"
    const val ARG_IS_FROM_INTERNAL_LINK = "is_from_internal_link"
    const val ARG_LAYOUT_MANAGER_STATE = "layoutManagerState"
    const val COLOR_ALPHA_MAX = 255 // 255 (100% alpha)
    const val THREE_TIMES_HAPPY_EVENT_BEGIN_DAY = "2021-07-15T00:00:00+08:00"
    const val THREE_TIMES_HAPPY_EVENT_END_DAY = "2021-07-30T00:00:00+08:00"
}
