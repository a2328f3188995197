/*
 * Pairs each error code string with an optional user-facing message taken from string resources.
 * Each message is evaluated once, when the enum class is first initialized, not on each lookup.
 * Entries that pass no message keep a null message, so callers must handle that case. Lookup goes
 * through fromCode, which scans the constants in declaration order and compares codes as exact
 * strings. The codes are all distinct, so a lookup matches at most one entry.
 */
package com.yahoo.mobile.client.android.tripledots

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * The error code from Tripledots service or Juiker.
 */
enum class TDSErrorCode(val code: String, val message: String? = null) {
    //Preconditions: wssid is required for IM API
    MISSING_WSSID("10100003"),
    /**
     * Like MISSING_WSSID and COOKIE_INVALID, this entry passes no message, so its message is null
     * and the caller decides what to show.
     */
    WSSID_CHECK_FAIL("10100004"),

    //Invalid cookies
    COOKIE_INVALID("99140301"),

    //Add IM blacklist fail
    ADD_IM_BLACKLIST_FAIL_WHEN_VALID_ORDER_OR_BID(
            "27250006",
            message = string(R.string.tds_block_fail_transaction)
    ),

    //Juiker Service Response error
    //When the user sends message while he is not a member of the channel.
    IM_YOU_ARE_NOT_MEMBER_OF_CHANNEL(
            "42240004",
            message = string(R.string.tds_you_have_no_permission)
    ),
    IM_INALID_CHANNEL_ID(
            "42240005",
            message = string(R.string.tds_chatroom_id_error)
    ),
    INVALID_IMAGE_URL(
            "42240006",
            message = string(R.string.tds_invalid_img_url)
    ),
    IM_MESSAGE_CONTAIN_BADWORD(
            "42240316",
            message = string(R.string.tds_invalid_text)
    ),
    IM_QNA_EXCEED_MAX_COUNT(
        "42240011",
        message = string(R.string.tds_qa_count_limit)
    ),
    IM_USER_STATUS_SUSPENDED(
            "42240312",
            message = string(R.string.tds_you_have_been_suspended)
    ),
    IM_OTHER_USER_STATUS_SUSPENDED(
            "42240313",
            message = string(R.string.tds_this_user_has_been_suspended)
    ),
    IM_QNA_QUESTION_CONTAINS_BADWORD(
        "42240016",
        message = string(R.string.tds_qa_invalid_content)
    ),
    IM_QNA_ANSWER_CONTAINS_BADWORD(
        "42240017",
        message = string(R.string.tds_qa_invalid_content)
    ),
    IM_EXCEED_MAX_CHANNEL_MEMBER(
            "42240020",
            message = string(R.string.tds_chatroom_is_full)
    ),
    IM_CHANNEL_MEMBER_STATUS_MUTE(
        "42240310",
        message = string(R.string.tds_you_have_been_muted)
    ),
    IM_BLACKLIST_BLOCK_BY_RECEIVER(
            "42240314",
            message = string(R.string.tds_you_have_been_blocked)
    ),
    IM_CHANNEL_NOT_FOUND(
            "42240402",
            message = string(R.string.tds_chatroom_not_found)
    ),
    IM_CHANNEL_MEMBER_NOT_FOUND(
            "42240403",
            message = string(R.string.tds_chatroom_member_not_found)
    ),
    /**
     * This entry and the next two have no message of their own, so message is null for them.
     */
    IM_DELETE_MESSAGE_TOO_LATE("42240318"),
    IM_FORBIDDEN_OPERATE_MESSAGE("42240317"),
    IM_MESSAGE_NOT_FOUND("42240404"),
    IM_CHANNEL_IS_EXISTED(
            "42240907",
            message = string(R.string.tds_chatroom_existed)
    ),
    IM_CREATE_CHANNEL_SERVER_ERROR(
            "42250001",
            message = string(R.string.tds_chatroom_create_fail)
    ),
    IM_BLACKLIST_BLOCK_RECEIVER(
            "42240315",
            message = string(R.string.tds_receiver_have_been_blocked)
    ),
    IM_ANNOUNCEMENT_ID_NOT_FOUND(
            "42240405",
            message = string(R.string.tds_announcement_id_not_found)
    ),
    IM_USER_STATUS_HAS_BANNED(
            "42240323",
            message = string(R.string.tds_announcement_full)
    ),
    IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER(
            "42240308",
            message = string(R.string.tds_channel_not_a_channel_member)
    ),
    IM_LOTTERY_EVENT_DUPLICATE(
            "63240901",
            message = string(R.string.tds_lottery_duplicate)
    ),
    IM_LOTTERY_NO_RIGHT(
            "63240301",
            message = string(R.string.tds_lottery_no_right)
    ),
    IM_LOTTERY_CANNOT_UPDATE(
            "63240302",
            message = string(R.string.tds_lottery_can_not_update)
    ),
    IM_LOTTERY_BAD_REQUEST(
            "63240001",
            message = string(R.string.tds_lottery_bad_request)
    ),
    IM_LOTTERY_TOTAL_QUANTITY_EXCEED_LIMIT(
            "63240002",
            message = string(R.string.tds_lottery_total_quantity_exceed_limit)
    ),
    IM_LOTTERY_CANCELLATION_OVERTIME(
            "63240303",
            message = string(R.string.tds_lottery_cancellation_overtime)
    ),

    //To limit the request rates in IM API
    IM_TOO_MANY_REQUESTS(
            "99142901",
            message = string(R.string.tds_system_busy)
    ),

    //You are sending message to other's activity channel.
    IM_FORBIDDEN_SEND_MESSAGE_TO_OTHERS_ACTIVITY_CHANNEL(
        "42240328",
        message = string(R.string.tds_you_have_no_permission_to_send_message)
    ),

    //SDK Juiker service error
    JUIKER_REQUEST_TOO_MANY(
        "1004",
        message = string(R.string.tds_message_sent_failed_time_limit)
    ),
    /**
     * The single-digit Juiker codes, from "3" down to "-6", all resolve to the same
     * connection-failure text, so the user cannot tell them apart from the message alone.
     */
    JUIKER_UNTHORIZED_EXCEPTION(
            "1",
            message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_INVALID_AUTHORIZATION_EXCEPTION(
            "2",
            message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_NO_AUTHORIZATION_EXCEPTION(
            "3",
            message = string(R.string.tds_error_message_connection_fail)
    ),
    /**
     * Negative codes are stored as strings such as "-1", so fromCode matches them only if the
     * input includes the minus sign.
     */
    JUIKER_NO_NETWORK_EXCEPTION(
            "-1",
            message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_NO_CONNECTION_EXCEPTION(
            "-2",
            message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_INTERRUPTED_EXCEPTION(
            "-3",
            message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_NOT_LOGGED_EXCEPTION(
            "-4",
            message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_PROCESS_EXCEPTION(
            "-5",
            message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_RUNTIME_EXCEPTION(
            "-6",
            message = string(R.string.tds_error_message_connection_fail)
    ),

    //Validation error
    TDS_VALIDATION_ERROR_MISSING_REQUIRE_PARAMS(
            "7050101",
            message = string(R.string.tds_error_message_default)
    ),
    /**
     * The four validation entries share the default error text with TDS_DEFAULT_ERROR, so only the
     * code tells them apart.
     */
    TDS_VALIDATION_ERROR_NULL_RESPONSE(
            "7050102",
            message = string(R.string.tds_error_message_default)
    ),
    TDS_VALIDATION_ERROR_INVALID_JSON(
            "7050103",
            message = string(R.string.tds_error_message_default)
    ),
    TDS_VALIDATION_ERROR_INVALID_PARAM(
            "7050104",
            message = string(R.string.tds_error_message_default)
    ),

    //Default/fallback error
    TDS_DEFAULT_ERROR(
            "7000001",
            string(R.string.tds_error_message_default)
    ),
    TDS_ERROR_INVALID_PEERUSERID(
            "7001001",
            string(R.string.tds_error_message_invalid_peeruserid)
    ),
    /**
     * The semicolon after this last entry ends the constant list and must stay before the
     * companion object; new entries go above it.
     */
    TDS_VIDEO_SIZE_ERROR(
        "7050108",
        message = string(R.string.tds_error_message_video_size_fail)
    );

    companion object {
        /**
         * Returns null both for a null code and for a code that matches no entry, so the result
         * alone does not tell the two apart; for example fromCode("-1") gives
         * JUIKER_NO_NETWORK_EXCEPTION, while fromCode("42240999") gives null.
         */
        fun fromCode(code: String?): TDSErrorCode? {
            // The elvis return skips the scan entirely on null input.
            code ?: return null

            // values() builds a new array on every call, and the search is linear over all
            // constants. The comparison is exact, so "001" does not match "1" and surrounding
            // whitespace prevents a match. If two entries ever shared a code, the one declared
            // first would always win.
            return values().firstOrNull { it.code == code }
        }
    }
}
