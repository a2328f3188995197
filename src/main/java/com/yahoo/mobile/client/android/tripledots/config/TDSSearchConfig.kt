/*
 * Bundles a search hint with the message types to search, as a Parcelable. Type is sealed into two
 * open groups, ChannelList and Channel, whose singleton kinds let code match a whole group with is
 * or one kind by identity.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSSearchConfig(
    val placeholder: String = string(R.string.tds_channel_list_search_hint),
    val messageTypes: List<Type>
) : Parcelable {

    sealed class Type : Parcelable {
        @Parcelize
        open class ChannelList : Type() {

            @Parcelize
            object Order : ChannelList()

            @Parcelize
            object Listing : ChannelList()
        }

        @Parcelize
        open class Channel : Type() {
            @Parcelize
            object Order : Channel()

            @Parcelize
            object Listing : Channel()

            @Parcelize
            object Image : Channel()

            @Parcelize
            object Video : Channel()
        }
    }
}
