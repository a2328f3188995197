/*
 * Chainable Request.Builder helpers that add or strip the Cookie and WSSID headers. The add
 * variants use addHeader, so calling them twice stacks duplicate headers instead of replacing the
 * first.
 */
package com.yahoo.mobile.client.android.ecauction.network

import okhttp3.Request

@Suppress("UNCHECKED_CAST")
fun Request.Builder.addCookie(cookieString: String) = apply { addHeader(COOKIE_HEADER_NAME, cookieString) }

@Suppress("UNCHECKED_CAST")
fun Request.Builder.addWssid(wssidString: String) = apply { addHeader(WSSID_HEADER_NAME, wssidString) }

@Suppress("UNCHECKED_CAST")
fun Request.Builder.removeCookie() = apply { removeHeader(COOKIE_HEADER_NAME) }

@Suppress("UNCHECKED_CAST")
fun Request.Builder.removeWssid() = apply { removeHeader(WSSID_HEADER_NAME) }

internal const val COOKIE_HEADER_NAME = "Cookie"

const val WSSID_HEADER_NAME = "X-YahooWSSID-Authorization"
