/*
 * Holds one user's personal, contact, company and terms-of-service data, plus any errors, as a
 * mutable record that Parcelize makes Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so the class can be built with no arguments; age defaults to -1
 * rather than 0, and Keep stops code shrinking from removing or renaming it.
 */
@Keep
@Parcelize
data class ECUserInfo(
    var mode: Int = 0,
    var lastName: String? = null,
    var birthday: String? = null,
    var age: Int = -1,
    var nationalId: String? = null,
    var zipcode: String? = null,
    var termsOfServiceInfo: ECTermsOfServiceInfo? = null,
    var city: String? = null,
    var country: String? = null,
    var id: String? = null,
    var phoneNumber: String? = null,
    var address: String? = null,
    var mobileNumbers: ArrayList<ECMobileNumbers>? = null,
    var firstName: String? = null,
    var companyInfo: ECCompanyInfo? = null,
    var nickname: String? = null,
    var ecid: String? = null,
    var taxId: String? = null,
    var companyName: String? = null,
    var primaryMobileNumber: String? = null,
    var error: List<ECError>? = null
) : ECDataModel(), Parcelable
