/*
 * Receives push messages and push tokens for the auth layer. setMessage turns the intent extras
 * into JSON and skips messages already in PushMessageCache. It keeps only payloads whose meta
 * topic is auth and hands their data object to AuthNotificationHandler. Tokens go to the
 * AuthManager instance, and subscribe delegates to CometManager.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

/**
 * Phoenix notification manager implementation.
 */
class PhoenixCustomNotificationManager(context: Context) : INotificationManager {

    /**
     * All of these are assigned by the constructor that AuthManager calls with its context.
     */
    private lateinit var cometManager: CometManager
    private lateinit var pushMessageCache: PushMessageCache
    private lateinit var logTag: String
    private lateinit var authNotificationHandler: AuthNotificationHandler
    private lateinit var context: Context

    init {
        this.context = context
        cometManager = CometManager(context)
        pushMessageCache = PushMessageCache.getInstance(context)
        logTag = "PhoenixCustomNotificationManager"
        authNotificationHandler = AuthNotificationHandler(context)
    }

    /**
     * Passes the push token to the auth manager
     */
    fun setPushToken(token: String) {
        (AuthManager.getInstance(context) as AuthManager).setPushToken(token)
        EventLogger.getInstance().logEvent("phnx_account_key_custom_set_push_token", null)
    }

    /**
     * @see [INotificationManager.subscribe]
     */
    override fun subscribe(account: IAccount?) {
        cometManager.subscribeAccount(context, account)
    }

    /**
     * Handles a received push message
     */
    @Throws(JSONException::class)
    fun setMessage(intent: Intent) {

        val extras = intent.extras ?: return
        val messageJson = bundleToJson(extras)

        // Check duplicates
        if (pushMessageCache.contains(messageJson))
            return

        // The message is cached before it is parsed, so a repeat of a malformed or non-auth
        // message is also skipped.
        pushMessageCache.add(messageJson)

        val parsed = parsePushPayload(messageJson) ?: return

        authNotificationHandler.handleJsonNotification(parsed)
        EventLogger.getInstance().logEvent("phnx_account_key_notification_received_push", null)
    }

    /**
     * Parses Push Notification payload
     */
    private fun parsePushPayload(jsonPayload: JSONObject): JSONObject? {
        return try {
            // meta and data arrive as JSON text because bundleToJson keeps only String extras. For
            // example, a meta string {"topic":"auth"} passes, and the data string is parsed into
            // the returned object.
            if (!jsonPayload.has("meta") or !jsonPayload.has("data")) {
                return null
            }

            val meta = JSONObject(jsonPayload.getString("meta"))

            if (!meta.has("topic") || ("auth" != meta.getString("topic"))) {
                return null
            }

            JSONObject(jsonPayload.getString("data"))
        } catch (e: JSONException) {
            EventLogger.getInstance().logErrorEvent(logTag, "json parsing error")
            null
        }
    }

    @Throws(JSONException::class)
    private fun bundleToJson(bundle: Bundle): JSONObject {
        val messageJson = JSONObject()
        val keys = bundle.keySet()
        for (key in keys) {
            // Non-String extras, such as numbers or nested bundles, are left out of the JSON.
            when (val extra = bundle.get(key)) {
                is String -> messageJson.put(key, extra)
            }
        }
        return messageJson
    }

    override fun initPushService() {}
}
