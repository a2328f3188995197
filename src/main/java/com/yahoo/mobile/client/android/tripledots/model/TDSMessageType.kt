/*
 * Maps each message type to its wire string and resolves a type string to the content class for
 * that message. getModelClass checks the input against every constant's value, so a lookup
 * succeeds only for the exact lowercase strings declared here.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
enum class TDSMessageType(val value: String) : Parcelable {
    TEXT("text"),
    IMAGE("image"),
    STICKER("sticker"),
    LISTING("listing"),
    ORDER("order"),
    /**
     * The wire strings for AUTO_QNA and AUTO_MSG drop the underscore, so "auto_qna" finds no
     * class.
     */
    AUTO_QNA("autoqna"),
    SYSTEM("system"),
    COLLECTION("collection"),
    CAMPAIGN("campaign"),
    EVENT("event"),
    VIDEO("video"),
    AUTO_MSG("automsg");

    companion object {
        /**
         * Returns null for a null or unmatched string; matching is case-sensitive, so "Text" or
         * "TEXT" also gives null and callers must handle a missing class.
         */
        fun getModelClass(type: String?): Class<out TDSMessageContent>? {
            var result: Class<out TDSMessageContent>? = null

            when (type) {
                TEXT.value -> {
                    result = TDSMessageContentText::class.java
                }

                IMAGE.value -> {
                    result = TDSMessageContentImage::class.java
                }

                STICKER.value -> {
                    result = TDSMessageContentSticker::class.java
                }

                LISTING.value -> {
                    result = TDSMessageContentListing::class.java
                }

                ORDER.value -> {
                    result = TDSMessageContentOrder::class.java
                }

                AUTO_QNA.value -> {
                    result = TDSMessageContentAutoQna::class.java
                }

                SYSTEM.value -> {
                    result = TDSMessageContentSystem::class.java
                }

                COLLECTION.value -> {
                    result = TDSMessageContentCollection::class.java
                }

                CAMPAIGN.value -> {
                    result = TDSMessageContentCampaign::class.java
                }

                EVENT.value -> {
                    result = TDSMessageContentEvent::class.java
                }

                VIDEO.value -> {
                    result = TDSMessageContentVideo::class.java
                }

                AUTO_MSG.value -> {
                    result = TDSMessageContentAutoMsg::class.java
                }
            }
            // result stays null when no branch matched.
            return result
        }
    }
}
