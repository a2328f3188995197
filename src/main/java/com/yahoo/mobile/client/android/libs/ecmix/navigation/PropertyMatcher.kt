package com.yahoo.mobile.client.android.libs.ecmix.navigation

import android.net.Uri

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty

/**
 * Class matches an input uri to a property
 */
internal abstract class PropertyMatcher(val property: ECSuperProperty) {
    /**
     * If current uri is matching the specific target property
     */
    fun isMatch(uri: Uri): Boolean {
        // Either check is enough; the domain check runs only when the scheme check fails.
        return isAppScheme(uri) || isAppDomain(uri)
    }

    /**
     * Given a uri and the current property, check if should switch current property to a new one
     */
    fun shouldSwitchToProperty(currentProperty: ECSuperProperty,
                               uri: Uri): Boolean {
        // False while already on this matcher's property, even for a matching uri, so no switch to
        // the same property happens.
        return (currentProperty != property && isMatch(uri))
    }

    /**
     * @return true if this is app scheme
     */
    protected abstract fun isAppScheme(uri: Uri): Boolean

    /**
     * @return true if this is app domain
     */
    protected abstract fun isAppDomain(uri: Uri): Boolean
}
