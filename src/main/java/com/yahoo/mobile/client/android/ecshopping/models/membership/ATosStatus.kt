package com.yahoo.mobile.client.android.ecshopping.models.membership

/**
 * The user's standing on the membership terms of service.
 */
enum class ATosStatus {
    AGREED, DISAGREED, UPGRADE, EMPTY
}
