/*
 * Picks between a light and a dark search box appearance.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCSearchBoxStyle {
    Light,
    Dark,
}
