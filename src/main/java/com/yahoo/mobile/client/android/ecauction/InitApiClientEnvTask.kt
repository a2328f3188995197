package com.yahoo.mobile.client.android.ecauction

/**
 * Points the API environment at the symbol chosen in a non-release build's settings, else at
 * production.
 */
object InitApiClientEnvTask : () -> Unit {
    override fun invoke() {
        AucEnvironment.setApiEnv(ECAuctionApplication.manualApiEnvSymbol ?: AucEnvironment.ApiEnv.Production.symbol)
    }
}
