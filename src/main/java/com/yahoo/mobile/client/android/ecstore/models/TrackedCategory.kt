/*
 * Room entity for one user's view count of a category and its update time, keyed by userId and
 * categoryId together.
 */
package com.yahoo.mobile.client.android.ecstore.models

import androidx.room.Entity

@Entity(primaryKeys = ["userId", "categoryId"])
data class TrackedCategory(
    val userId: String,
    val categoryId: String,
    val categoryName: String,
    val viewedCount: Int,
    val updatedAt: Long
)
