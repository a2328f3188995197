/*
 * Carries the result of running a request through the interceptors: the final request plus a
 * status code. Its constants name outcomes such as success, unrecognized message or disabled
 * notification.
 */
package com.yahoo.mobile.client.android.ecauction.notification

class NotificationResponse(val request : NotificationRequest, val code : Int) {

    open class Builder(response : NotificationResponse) {

        internal var request : NotificationRequest ?= null
        /**
         * Starts at -1, but the init block always overwrites it from the given response, so a
         * builder begins as a copy.
         */
        internal var code : Int = -1

        init {
            this.request = response.request
            this.code = response.code
        }

        open fun code(code : Int): Builder = apply {
            this.code = code
        }

        open fun request(request : NotificationRequest): Builder = apply {
            this.request = request
        }

        open fun build(): NotificationResponse {
            return NotificationResponse(checkNotNull(request) { "request == null" }, code)
        }
    }

    /**
     * True for codes 200 through 299, so 200 counts as success while 307, 308 or 499 do not.
     */
    fun isSuccessful() = code in 200..299

    companion object {
        const val RESPONSE_CODE_UNRECOGNIZED_MESSAGE = 307
        const val RESPONSE_CODE_NOTIFICATION_CONSUMED_BY_SUBSCRIBERS = 308
        const val RESPONSE_CODE_UNAUTHORIZED_NOTIFICATION = 401
        const val RESPONSE_CODE_MISSING_REQUIRED_PARAMETER = 422

        const val RESPONSE_CODE_NOTIFICATION_DISABLED_FROM_USER_PREFERENCE_SETTING = 403
        /**
         * Shares the value 499 with RESPONSE_CODE_NOTIFICATION_DISABLED_BY_USER, so a code of 499
         * matches both.
         */
        const val RESPONSE_CODE_NOTIFICATION_CHANNEL_DISABLED = 499

        const val RESPONSE_CODE_NOTIFICATION_DISABLED_BY_USER = 499

        /**
         * Indicates the notification passed through successfully.
         */
        const val RESPONSE_CODE_SUCCESS = 200
    }
}
