/*
 * Exposes a property reference that reads description from an AboutMe model.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.AboutMe

val aboutMeDescription = AboutMe::description
