/*
 * Carries the TopicDetails page object, which may be null.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class TopicDetailsData(
    val page: TopicDetails? = null
)
