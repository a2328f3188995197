/*
 * Builds the HTML for a seller's about-me page and exposes it once as a LiveData Result. On
 * construction it reads an ecid and an optional BoothAboutMe from the arguments bundle. If the
 * booth data is present it is formatted directly; otherwise the description is first fetched from
 * the API by ecid. Either way createWebViewContentHtml fills the placeholders of an asset
 * template, and the outcome, or any thrown error, is posted as Success or Error.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.BoothAboutMe
import com.yahoo.mobile.client.android.ecauction.util.loadAssetTextAsString
import com.yahoo.mobile.client.android.ecauction.util.await
import kotlinx.coroutines.launch

class AboutMeViewModel(bundle: Bundle) : ViewModel() {

    companion object {
        const val ARG_ECID = "arg_ecid"
        const val ARG_BOOTH_ABOUT_ME = "arg_booth_about_me"

        /**
         * Both {telephone} slots are filled with the same HTML-escaped number, so it serves as the
         * tel: link target and as the visible text.
         */
        private const val TELEPHONE_TEMPLATE =
                "<p class=\"storeDescription\"><span class=\"storeIcoPhone\">店鋪電話: </span><a href=\"tel:{telephone}\">{telephone}</a></p>"

        private const val ADDRESS_TEMPLATE =
                "<p class=\"storeDescription\"><span class=\"storeIcoMap\">店鋪地址: </span><a href=\"https://www.google.com/maps/search/?api=1&query={address}\"} target=\"gmap\">{address}</a>"
    }

    /**
     * Success may carry a null html when there is nothing to show or the template could not be
     * loaded.
     */
    sealed class Result {
        data class Success(val html: String?) : Result()
        data class Error(val throwable: Throwable) : Result()
    }

    /**
     * A bundle without an ecid makes construction fail with IllegalStateException.
     */
    val ecid: String = bundle.getString(ARG_ECID) ?: throw IllegalStateException("can't get ecid")
    private val boothAboutMe: BoothAboutMe? = bundle.getParcelable(ARG_BOOTH_ABOUT_ME)

    private val _htmlContentLiveData = MutableLiveData<Result>()
    val htmlContentLiveData: LiveData<Result> = _htmlContentLiveData

    init {
        // Runs once per view model instance, so observers that resubscribe get the posted result
        // without a new load.
        viewModelScope.launch {
            try {
                val html = if (boothAboutMe != null) {
                    createWebViewContentHtml(
                            boothAboutMe.aboutme,
                            boothAboutMe.address,
                            boothAboutMe.telephone,
                            boothAboutMe.description
                    )
                } else {
                    // Only reached when no booth data was passed, so address and telephone stay
                    // null on this path.
                    val description: String? =
                            ApiClient.getUsersAboutMeDescription(ecid).await()
                    createWebViewContentHtml(description)
                }

                _htmlContentLiveData.postValue(Result.Success(html))
            } catch (e: Throwable) {
                _htmlContentLiveData.postValue(Result.Error(e))
            }
        }
    }

    private fun createWebViewContentHtml(
        aboutMe: String?,
        address: String? = null,
        telephone: String? = null,
        boothDescription: String? = null
    ): String? {

        // Address or telephone alone do not produce a page; at least one text body is needed.
        if (aboutMe.isNullOrEmpty() && boothDescription.isNullOrEmpty()) {
            return null
        }

        val assetFileName = "about_me.html"
        // If the template cannot be read, the let below is skipped and the result is null.
        val template = loadAssetTextAsString(assetFileName)
        return template?.let {
            val description = boothDescription ?: ""
            val addressTag: String = if (address.isNullOrEmpty()) "" else {
                // The query slot is replaced first, because the later plain {address} replace
                // would also match inside "query={address}". The query value is URI-encoded and
                // then HTML-escaped, while the visible text is only HTML-escaped.
                ADDRESS_TEMPLATE
                        .replace("query={address}", "query=" + TextUtils.htmlEncode(Uri.encode(address)))
                        .replace("{address}", TextUtils.htmlEncode(address))
            }
            val telePhoneTag: String = if (telephone.isNullOrEmpty()) "" else {
                TELEPHONE_TEMPLATE.replace("{telephone}", TextUtils.htmlEncode(telephone))
            }
            // Empty tags remove the address and telephone blocks from the page when those values
            // are missing.
            template.replace("{address}", addressTag)
                    .replace("{telephone}", telePhoneTag)
                    .replace("{description}", description)
                    .replace("{aboutMe}", aboutMe ?: "")
        }
    }
}
