/*
 * Builds an in-app update controller for the activity. The lambda it passes reads the footer group
 * from the binding each time it is called.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.controller.impl.AucInAppUpdateController

internal class InAppUpdateControllerFactory(private val activity: ECAuctionActivity) :
    () -> AucInAppUpdateController {
    override fun invoke() = AucInAppUpdateController(activity) { activity.binding.footerGroup }
}
