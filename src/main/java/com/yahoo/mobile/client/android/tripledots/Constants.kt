/*
 * Holds the SDK's shared constants: API timeouts, retry backoff, paging and scheduling limits,
 * fragment argument keys and runtime flags. The two retry helpers compute exponential delays from
 * a 1-based retry count, one in seconds and one in hundreds of milliseconds. The functional-test
 * flag is read from a JVM system property on every access. The read-count start date is built
 * once, when the object is first initialized.
 */
package com.yahoo.mobile.client.android.tripledots

import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import kotlinx.coroutines.CoroutineExceptionHandler

@Suppress("LocalVariableName")
object Constants {
    // api configs
    const val API_TIMEOUT_SECOND = 10L

    /**
     * Installed in a coroutine context, this handler only prints the stack trace of an uncaught
     * exception. The exception is not rethrown and is not passed to the thread's default handler.
     */
    val defaultExceptionHandler: CoroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            exception.printStackTrace()
        }
    }

    // api retry
    const val API_RETRY_MULTIPLIER = 2.0
    const val API_MAXIMUM_RETRY_TIMES = 2 // after 2 times, no more retry
    const val API_RETRY_BASE_TIME = 2 // 2s/4s

    /**
     * Returns 2 × API_RETRY_MULTIPLIER^(retryTimes − 1) seconds, converted to milliseconds. For
     * example, retryTimes 1 gives 2000 ms, 2 gives 4000 ms and 0 gives 1000 ms.
     */
    fun getRetryInterval(retryTimes: Int): Long {
        return TimeUnit.SECONDS.toMillis(
            (2 * API_RETRY_MULTIPLIER
                .pow(retryTimes - 1))
                .toLong()
        )
    }
    // content
    const val MESSAGE_FETCH_SIZE = 30
    const val MAX_MESSAGES_PER_SCHEDULE = 3
    const val SCHEDULE_MESSAGE_COUNT_LIMITATION = 10

    // Runtime Constants
    @get:JvmName("getFunctionalTest")
    val isFunctionalTest: Boolean
        get() = "true" == System.getProperty("functionalTest")

    /**
     * The property getter is renamed to getFunctionalTest on the JVM so that it does not clash
     * with this function's isFunctionalTest() signature. Both return true only when the system
     * property equals exactly "true"; if it is unset, they return false.
     */
    fun isFunctionalTest(): Boolean = isFunctionalTest
    const val VIDEO_EXPIRED_DAYS_THRESHOLD = 14
    const val MAX_UPLOADED_PROGRESS_PERCENTAGE = 100
    const val MAX_PROGRESS_UPLOAD = 95
    // default image url
    const val DEFAULT_AVATAR_URL = "https://ct.yimg.com/cy/1768/39361574426_98028a_192sq.jpg"

    const val DEFAULT_ANONYMOUS_AVATAR_URL = "https://ct.yimg.com/cy/1768/39361574426_98028a_192sq.jpg"

    // for front-end validation
    const val VALID_IMAGE_SOURCE = "yimg.com"
    const val SMOOTH_SCROLL_DURATION_REDUCE_RATE = 0.1f
    const val SCROLL_DELAY_TIME = 300L // 300ms = 0.3s

    const val JUIKER_QUERY_READ_COUNT_LIMIT = 10
    const val PARTNER_JUIKER = "JK"
    const val PARTNER_JUIKER_TIMEOUT = 30 * 1000

    const val API_TIMEOUT_SECOND_PIXEL_FRAME = 150L

    // Arguments
    const val ARG_CHANNEL = "arg_channel"
    const val ARG_CHANNEL_ID = "arg_channel_id"
    const val ARG_MESSAGE_ID = "arg_message_id"
    const val ARG_NAME = "arg_name"
    const val ARG_NEED_REFRESH = "need_refresh"
    const val ARG_ANNOUNCEMENT = "arg_announcement"
    const val ARG_IMAGE_URL = "arg_image_url"
    const val ARG_VIDEO_URL = "video_url"
    const val ARG_VIDEO_STATE = "video_status"
    const val ARG_VIDEO_STYLE = "player_style"
    const val ARG_RESULT = "arg_result"
    const val ARG_CUSTOM_CONFIG = "arg_custom_config"
    const val ARG_UPDATE_POSITION = "update_position"
    const val FEATURECUE_PREFIX = "tds_featurecue_"
    const val PREF_FEATURE_CUE = "tds_preference_featurecue"
    const val ARG_LOTTERY = "arg_lottery"
    const val ARG_EVENT = "arg_event"
    const val ARG_THEME_ID = "arg_theme_id"

    const val ARG_CANCEL_REASONS = "arg_cancel_reasons"

    const val ARG_CHANNEL_HOST_CONFIG = "channel_host_config"
    const val POP_BACK_TAG_BACK_TO_CHANNEL = "pop_back_tag_back_to_channel"
    const val POP_BACK_TAG_CLOSE_SEARCH_PAGE = "pop_back_tag_close_search_page"

    /**
     * The Calendar uses the default time zone and locale. set() does not clear the millisecond
     * field, so it keeps whatever value it had when the object was created.
     */
    val JUIKER_READ_COUNT_START_DATE: Calendar = Calendar.getInstance().apply {
        set(2021, Calendar.MARCH, 1, 0, 0, 0)
    }

    /**
     * Returns 2 × 2^(retryTimes − 1) × 100 milliseconds. For example, retryTimes 1 gives 200, 2
     * gives 400 and 3 gives 800.
     */
    fun getRetryConnectionInterval(retryTimes: Int): Long {
        return (2 * 2.0.pow(retryTimes - 1) * 100).toLong()
    }
}
