/*
 * Extends ECSuperController with optional sub-controllers. Each one defaults to null, so an
 * implementing activity overrides only those it actually provides, and lookups such as
 * findPostController return null for the rest.
 */
package com.yahoo.mobile.client.android.ecauction.controller

import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

interface AucController : ECSuperController {

    val userHintController: AucUserHintController?
        get() = null

    val postController: AucPostController?
        get() = null

    val progressDialogController: AucProgressDialogController?
        get() = null

    val registrationRaffleController: AucRegistrationRaffleController?
        get() = null

    val coServerNameResolver: AucCoServerNameResolver?
        get() = null

    val monkeyTestController: AucMonkeyTestController?
        get() = null
}
