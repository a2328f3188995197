/*
 * Compares user profiles by session cookie alone, ignoring entity and token.
 */
package com.yahoo.mobile.client.android.tripledots.model

/**
 * A blank cookie or null profile never matches.
 */
internal fun TDSUserProfile.isSame(profile: TDSUserProfile?): Boolean = cookie.isNotBlank() && cookie == profile?.cookie
