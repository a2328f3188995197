/*
 * Names the search view's two states: editing and title.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCSearchViewStatus {
    Editing,
    Title
}
