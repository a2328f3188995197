package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

class UserProfile() {

    /**
     * Model representing the user's profile
     *<br/>
     * attributes:<br/>
     * name             the user's full name.<br/>
     * familyName       the user's family name / last name.<br/>
     * givenName        the user's first and given name.<br/>
     * nickname         the user's nickname.<br/>
     * email            the user's contact / notification email address.<br/>
     * guid             the user's global unique identifier.<br/>
     * profileImageUri  the image192 version of the user's profile picture/avatar. You can use
     *                  Uri.parse() to create a Uri from a String and follow the instruction to use API
     *                  support library v4 classes, such as DrawableCompat, to load the image into an
     *                  ImageView.
     * verifiedEmails   the list of the verified emails for this user.
     */

    var name: String? = null
    var familyName: String? = null
    var givenName: String? = null
    var nickname: String? = null
    var email: String? = null
    var brand: String? = null
    var guid: String? = null
    var profileImageUri: String? = null
    var verifiedEmails: MutableList<String> = ArrayList()
    /**
     * The list reference is fixed; only fromJson fills it.
     */
    val verifiedPhoneNumbers: MutableList<String> = ArrayList()

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(response: String): UserProfile {
            val profile = UserProfile()
            val json = JSONObject(response)
            // optString returns an empty string for a missing key, so these fields end up as ""
            // rather than null.
            profile.name = json.optString("name")
            profile.familyName = json.optString("family_name")
            profile.givenName = json.optString("given_name")
            profile.nickname = json.optString("nickname")
            profile.email = json.optString("email")
            // brand alone stays null when the key is absent.
            profile.brand = json.optString("brand", null)
            // The guid is read from the "sub" claim.
            profile.guid = json.optString("sub")
            if (json.has("profile_images")) {
                // Throws if profile_images is present but is not an object. A missing image192
                // gives "".
                profile.profileImageUri = json.getJSONObject("profile_images").optString("image192")
            }
            if (json.has("verified_emails")) {
                // Throws if the key holds something other than an array. Entries are appended in
                // array order.
                val emails = json.getJSONArray("verified_emails")
                for (i in 0 until emails.length()) {
                    profile.verifiedEmails.add(emails.getString(i))
                }
            }
            if (json.has("verified_phonenumbers")) {
                val phones = json.getJSONArray("verified_phonenumbers")
                for (i in 0 until phones.length()) {
                    profile.verifiedPhoneNumbers.add(phones.getString(i))
                }
            }
            return profile
        }
    }
}
