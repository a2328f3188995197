package com.yahoo.mobile.client.android.ecshopping.util

/**
 * Uses the [DispatcherProvider] defaults, which are the [kotlinx.coroutines.Dispatchers] singletons.
 */
class DefaultDispatcherProvider : DispatcherProvider
