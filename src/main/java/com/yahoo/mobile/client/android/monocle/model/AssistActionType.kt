/*
 * Enumerates two assist action kinds, More and DeleteAll, with no behavior.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class AssistActionType {
    More,
    DeleteAll
}
