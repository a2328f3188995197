/*
 * Subclasses ECMixFirebaseMessagingService with no code of its own, only passing
 * ECSuperProperty.Shopping to its constructor.
 */
package com.yahoo.mobile.client.android.ecshopping.notification

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.notification.ECMixFirebaseMessagingService

class FirebaseMessagingServiceImpl : ECMixFirebaseMessagingService(ECSuperProperty.Shopping)
