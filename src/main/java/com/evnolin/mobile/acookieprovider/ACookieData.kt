/*
 * Holds the A1 and A3 Set-Cookie strings, parses each into an HttpCookie on first access, and
 * derives an A1S cookie string from A1. toStringSet and fromStringSet convert to and from a plain
 * string set. The companion helpers rewrite semicolon-separated attribute lists by name, ignoring
 * case.
 */
package com.evnolin.mobile.acookieprovider

import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting

import java.net.HttpCookie

@OpenForTesting
class ACookieData(val a1CookieString: String, val a3CookieString: String) {

    /**
     * Parsing runs once, when a1CookieHttpCookie is first read, so a string that cannot be parsed
     * fails only at that point.
     */
    private val a1CookieHttpCookieLazy = lazy { parseHttpCookie(a1CookieString) }
    val a1CookieHttpCookie: HttpCookie by a1CookieHttpCookieLazy

    private val a3CookieHttpCookieLazy = lazy { parseHttpCookie(a3CookieString) }
    val a3CookieHttpCookie: HttpCookie by a3CookieHttpCookieLazy

    /**
     * Example: "A1=abc; Path=/; HttpOnly" first loses HttpOnly, then the A1 pair, leaving "
     * Path=/". The result is "A1S=abc; Path=/", with the attribute's leading space kept.
     */
    val a1sCookieString: String
        get() = removeAttributeFromCookieString(removeAttributeFromCookieString(a1CookieString, "HttpOnly"), A1_COOKIE_NAME)
                .let { withA1Removed ->
                    val a1sCookie = "$A1S_COOKIE_NAME=${a1CookieHttpCookie.value}"
                    if (withA1Removed.isNotEmpty()) {
                        "$a1sCookie;$withA1Removed"
                    } else {
                        a1sCookie
                    }
                }

    private fun parseHttpCookie(cookieString: String): HttpCookie {
        // The "Set-Cookie: " prefix makes HttpCookie.parse read the string as a Set-Cookie header,
        // and only the first cookie it returns is used.
        return HttpCookie.parse("Set-Cookie: $cookieString")[0]
    }

    /**
     * A HashSet keeps no order, so fromStringSet tells the two strings apart by their prefix.
     */
    internal fun toStringSet(): Set<String> {
        val stringSet = HashSet<String>()
        stringSet.add(a1CookieString)
        stringSet.add(a3CookieString)
        return stringSet
    }

    companion object {

        const val A1S_COOKIE_NAME = "A1S"
        const val A1_COOKIE_NAME = "A1"
        const val A3_COOKIE_NAME = "A3"

        /**
         * An entry starting with "A1" is claimed as A1 before the A3 test runs. If several entries
         * match, the last one in the set's iteration order wins. The result is null unless both
         * were found.
         */
        internal fun fromStringSet(cookieStringSet: Set<String>): ACookieData? {
            var validA1CookieString: String? = null
            var validA3CookieString: String? = null
            cookieStringSet.forEach {
                if (it.startsWith(A1_COOKIE_NAME)) {
                    validA1CookieString = it
                } else if (it.startsWith(A3_COOKIE_NAME)) {
                    validA3CookieString = it
                }
            }
            return if (validA1CookieString != null && validA3CookieString != null) {
                ACookieData(validA1CookieString!!, validA3CookieString!!)
            } else null
        }

        // Remove _attributeNameToRemove_ only if present in the _cookieString_
        internal fun removeAttributeFromCookieString(cookieString: String, attributeNameToRemove: String): String {
            // Example: "A=1; HttpOnly;" with HttpOnly splits into "A=1", " HttpOnly" and "". The
            // blank part is dropped, " HttpOnly" matches after trimming, and the result is "A=1".
            return StringBuilder()
                .apply {
                    cookieString.split(";")
                        .filter { it.trim().isNotEmpty() }
                        .forEach { attributeString ->
                            val attributeName = attributeString.split("=")[0]
                            if (!attributeName.trim().equals(attributeNameToRemove, ignoreCase = true)) {
                                this.append(attributeString).append(';')
                            }
                        }
                }
                .toString()
                .removeSuffix(";")
        }

        // Update the _attributeName_ if present with _attributeName=attributeValue_ and attach it to _currentCookieParts_ and
        // if not present then attach a new attribute string (attributeName=attributeValue) in the end of _currentCookieParts_
        internal fun updateAttributeInCookieString(currentCookieParts: List<String>,
                                                   attributeName: String,
                                                   attributeValue: String): String {
            // Example: parts "A1=x" and " Path=/" with path and "/a" give "A1=x; Path=/a", keeping
            // the original spelling of the name. With Domain instead, " Domain=/a" is appended.
            // Every matching part is replaced, and parts are not filtered for blanks.
            var isAttributeProcessed = false
            return StringBuilder()
                .apply {
                    currentCookieParts.forEach { attributeString ->
                        val currentAttributeName = attributeString.split("=")[0]

                        if (currentAttributeName.trim().equals(attributeName, ignoreCase = true)) {
                            val newAttributeString = "$currentAttributeName=$attributeValue;"
                            this.append(newAttributeString)
                            isAttributeProcessed = true
                        } else {
                            this.append(attributeString).append(';')
                        }
                    }
                    if (!isAttributeProcessed) {
                        val newAttributeString = " $attributeName=$attributeValue;"
                        this.append(newAttributeString)
                    }
                }
                .toString()
                .removeSuffix(";")
        }
    }
}
