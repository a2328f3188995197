/*
 * Turns IM user data into TDSImUser models and converts user attributes between JSON text and
 * TDSUserAttributes lists. Both directions go through one Gson instance that has
 * UserAttributesSerializer registered for the list type, so deserializeUserAttributes and
 * serializeUserAttributes use the same format. toImUsers maps each user through toImUser, which
 * parses the attributes string when it is present.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.UserAttributesSerializer
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImUserList

class PapiImUserConverter {

    /**
     * The anonymous TypeToken subclass keeps the full List<TDSUserAttributes> type despite
     * erasure, so Gson picks the registered serializer for exactly this type.
     */
    private val userAttributesType = object : TypeToken<List<TDSUserAttributes>>() {}.type

    private val gson = GsonBuilder()
        .registerTypeAdapter(userAttributesType, UserAttributesSerializer())
        .create()

    private fun convertUsers(papiImUserList: PapiImUserList): List<TDSImUser>? {
        return papiImUserList.users?.map {
            toImUser(it)
        }
    }

    /**
     * Malformed JSON makes Gson throw, and the exception propagates out of toImUser and toImUsers.
     */
    private fun deserializeUserAttributes(json: String): List<TDSUserAttributes> {
        return gson.fromJson(json, userAttributesType)
    }

    fun serializeUserAttributes(list: List<TDSUserAttributes>): String {
        return gson.toJson(list, userAttributesType)
    }

    fun toImUser(papiImUser: PapiImUser): TDSImUser {
        val userAttributes = papiImUser.userAttributes?.let {
            deserializeUserAttributes(it)
        }

        return TDSImUser(
            userId = papiImUser.userId,
            avatarUrl = papiImUser.avatarUrl,
            nickname = papiImUser.nickname,
            welcome = papiImUser.welcome,
            userAttributes = userAttributes
        )
    }

    fun toImUsers(papiImUserList: PapiImUserList): ImUsers {
        return ImUsers(
            users = convertUsers(papiImUserList)
        )
    }
}
