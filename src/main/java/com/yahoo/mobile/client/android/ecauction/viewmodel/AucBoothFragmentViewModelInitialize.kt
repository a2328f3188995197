/*
 * Fans out five booth loaders on the caller's CoroutineScope so they run concurrently against one
 * shared model. If any loader throws, awaitAll rethrows that failure.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

// Starts all booth loading tasks concurrently and waits until every one has finished.
internal suspend fun CoroutineScope.awaitInitializeTasks(model: AucBoothFragmentViewModel) =
    listOf(
        async { initializeTask1(model) },
        async { initializeTask2(model) },
        async { initializeTask3(model) },
        async { initializeTask4(model) },
        async { initializeTask5(model) }
    ).awaitAll()

/**
 * Each task wraps exactly one model loader, so the loaders share no order and can finish in any
 * sequence.
 */
private suspend fun initializeTask1(model: AucBoothFragmentViewModel) {
    model.getCupidCampaigns()
}
private suspend fun initializeTask2(model: AucBoothFragmentViewModel) {
    model.getUserListingsPromotions()
}
private suspend fun initializeTask3(model: AucBoothFragmentViewModel) {
    model.getBoothRating()
}
private suspend fun initializeTask4(model: AucBoothFragmentViewModel) {
    model.getBoothInfo()
}
private suspend fun initializeTask5(model: AucBoothFragmentViewModel) {
    // Adding a loader means writing another task here and listing it in awaitInitializeTasks.
    model.getSubscriptionStatus()
}
