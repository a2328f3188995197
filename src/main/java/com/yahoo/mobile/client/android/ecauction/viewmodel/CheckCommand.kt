package com.yahoo.mobile.client.android.ecauction.viewmodel

/**
 * What a function item of the my-auction page checks before it opens: nothing, a signed-in user,
 * or a signed-in user whose buyer role the server accepts.
 */
enum class CheckCommand {
    NONE,
    LOGIN,
    BUYER_ROLE
}
