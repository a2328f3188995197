/*
 * Turns on mock data and mock login in the shared account manager, but only when the platform
 * reports that an automated monkey test is driving the device.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.app.ActivityManager
import com.yahoo.mobile.client.android.ecauction.controller.AucMonkeyTestController
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager

class AucMonkeyTestControllerImpl : AucMonkeyTestController {

    override fun setupMonkeyTest() {
        if (ActivityManager.isUserAMonkey()) {
            ECAccountManager.getInstance().isUsingMockData = true
            ECAccountManager.getInstance().isMockLogin = true
        }
    }
}
