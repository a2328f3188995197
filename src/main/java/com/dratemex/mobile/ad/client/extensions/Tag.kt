package com.dratemex.mobile.ad.client.extensions

/**
 * The log tag of [any]: its class's simple name.
 */
fun getTAG(any: Any): String = any.javaClass.simpleName
