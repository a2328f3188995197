/*
 * Lists the two actions a more button can carry: Similar and Notify.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCMoreButtonAction {
    Similar, Notify
}
