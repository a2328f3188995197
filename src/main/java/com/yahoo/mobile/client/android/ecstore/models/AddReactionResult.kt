package com.yahoo.mobile.client.android.ecstore.models

/**
 * Because every parameter has a default, there is a no-argument constructor, so a missing reaction
 * field stays null.
 */
data class AddReactionResult(
        val reaction: Reaction? = null
)
