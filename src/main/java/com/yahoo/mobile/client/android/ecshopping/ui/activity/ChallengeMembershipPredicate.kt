/*
 * An Rx predicate that accepts an ATos only when it reports being in the membership program.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos
import io.reactivex.functions.Predicate

internal object ChallengeMembershipPredicate : Predicate<ATos> {
    override fun test(t: ATos): Boolean {
        return t.isInMembershipProgram()
    }
}
