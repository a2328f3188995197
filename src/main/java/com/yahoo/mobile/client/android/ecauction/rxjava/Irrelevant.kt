package com.yahoo.mobile.client.android.ecauction.rxjava

/**
 * The one value of a stream whose items carry no data, only the fact that something happened.
 */
object Irrelevant
