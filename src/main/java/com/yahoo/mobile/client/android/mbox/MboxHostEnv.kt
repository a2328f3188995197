package com.yahoo.mobile.client.android.mbox

/**
 * The message box server that [MboxEnvironment.setHostEnvironment] selects. Each end point ends in
 * "/", as the Retrofit base URL must.
 */
enum class MboxHostEnv(val endPoint: String) {
    Production("https://mbox.portal.example/")
}
