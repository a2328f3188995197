package com.yahoo.mobile.client.android.ecstore.models

/**
 * appVersions is mutable and stays null when the payload lacks it.
 */
data class AppVersionsData(
        var appVersions: AppVersions? = null
)
