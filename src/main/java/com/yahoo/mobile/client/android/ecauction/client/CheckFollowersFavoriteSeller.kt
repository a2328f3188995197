/*
 * Exposes a property reference reading isFavoriteSeller from a CheckFollowers model.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CheckFollowers

val checkFollowersFavoriteSeller = CheckFollowers::isFavoriteSeller
