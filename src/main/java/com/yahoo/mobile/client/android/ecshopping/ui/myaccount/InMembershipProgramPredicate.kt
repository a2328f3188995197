/*
 * RxJava filter that lets an ATos through only when its isInMembershipProgram returns true.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos
import io.reactivex.functions.Predicate

internal object InMembershipProgramPredicate : Predicate<ATos> {
    override fun test(obj: ATos): Boolean {
        return obj.isInMembershipProgram()
    }

}
