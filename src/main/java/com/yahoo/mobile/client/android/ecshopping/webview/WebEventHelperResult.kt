/*
 * Closed set of outcomes from WebEventHelper.shouldOverrideUrlLoading, so callers can handle each
 * one in an exhaustive when. Only redirects and shares carry data: the URL to load or the link to
 * share.
 */
package com.yahoo.mobile.client.android.ecshopping.webview

sealed class WebEventHelperResult {
    object InvalidUrl: WebEventHelperResult()
    object ContinueLoading : WebEventHelperResult()
    object CallTelephone : WebEventHelperResult()
    data class Redirect(val url: String) : WebEventHelperResult()
    data class RedirectLoginRequired(val url: String) : WebEventHelperResult()
    data class Share(val link: String) : WebEventHelperResult()
    object LoginUrl: WebEventHelperResult()
    object LogoutUrl : WebEventHelperResult()
    object InternalUrl : WebEventHelperResult()
    object OpenExternalBrowser : WebEventHelperResult()
}
