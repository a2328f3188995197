/*
 * Accepts a challenge only while it has not reached its maximum number of executions.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import io.reactivex.functions.Predicate

internal object NotMaxedChallengePredicate : Predicate<Challenge> {
    override fun test(t: Challenge): Boolean {
        return !t.isReachMaxExecutionTimes()
    }
}
