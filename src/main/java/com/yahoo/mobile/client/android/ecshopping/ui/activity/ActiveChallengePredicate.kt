/*
 * Accepts a challenge that has not started yet or is currently ongoing, and rejects every other
 * state.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import io.reactivex.functions.Predicate

internal object ActiveChallengePredicate : Predicate<Challenge> {
    override fun test(t: Challenge): Boolean {
        return t.isNotStarted() || t.isOngoing()
    }
}
