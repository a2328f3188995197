/*
 * Collects the shared argument keys, error and no-content status codes, action names, request
 * codes, page sizes and other fixed values used across the module. ResultStatus limits annotated
 * Int values, at source level, to the listed error and no-content codes. It leaves out
 * ERROR_CANCELED.
 */
package com.yahoo.mobile.client.android.monocle

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object MonocleConstants {
    const val ARG_SEARCH_RESULT = "search_result"
    const val ARG_TRACKING_PARAMETER = "tracking_parameter"
    const val ARG_PRODUCT = "product"
    const val ARG_CONDITION_DATA = "condition_data"
    const val ARG_EXTRA_FILTERS = "extra_filters"
    const val ARG_SAVED_STATE = "saved_state"
    const val ARG_DEFAULT_FILTER_SET = "default_filter_set"
    const val ARG_ENABLE_COMPARE_BUTTON = "enable_compare_button"
    const val ARG_TARGET_OPEN = "target_open"
    const val ARG_OPEN_PICKER_FROM_SECTION = "open_picker_from_section"

    // No result passed, reason detectable
    // Error & status codes are zero or negative
    const val ERROR_UNKNOWN = 0
    const val ERROR_NO_NETWORK_CONNECTION = -1
    const val ERROR_UNKNOWN_HOST = -2
    const val ERROR_SOCKET_TIMEOUT = -3
    /**
     * -11 is outside the ResultStatus set below.
     */
    const val ERROR_CANCELED = -11

    /**
     * SOURCE retention keeps the annotation for lint checks only; it is absent from compiled code.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [
        ERROR_UNKNOWN, ERROR_NO_NETWORK_CONNECTION, ERROR_UNKNOWN_HOST, ERROR_SOCKET_TIMEOUT,
        STATUS_NO_CONTENT_GENERAL, STATUS_NO_CONTENT_GENERAL_FILTERS, STATUS_NO_CONTENT_INSTORE,
        STATUS_NO_CONTENT_INSTORE_CATEGORY, STATUS_NO_CONTENT_INSTORE_FILTERS, STATUS_NO_CONTENT_SIMILAR_PRODUCTS,
        STATUS_NO_CONTENT_INCATEGORY
    ])
    annotation class ResultStatus

    /**
     * No-content statuses take -4 to -10, between the network errors and ERROR_CANCELED, so none
     * collides with an error code.
     */
    const val STATUS_NO_CONTENT_GENERAL = -4
    const val STATUS_NO_CONTENT_GENERAL_FILTERS = -5
    const val STATUS_NO_CONTENT_INSTORE = -6
    const val STATUS_NO_CONTENT_INSTORE_CATEGORY = -7
    const val STATUS_NO_CONTENT_INSTORE_FILTERS = -8
    const val STATUS_NO_CONTENT_SIMILAR_PRODUCTS = -9
    const val STATUS_NO_CONTENT_INCATEGORY = -10

    // Result key
    const val RESULT_KEY_MERCHANT_BACKFILL = "merchant_backfill"

    // Action
    const val ACTION_REQUEST_SCROLL_TO_TOP = "action_request_scroll_to_top"
    const val ACTION_REQUEST_COMPARSION_PRODUCTS = "action_request_comparsion_products"

    // Permission
    const val REQUEST_PERMISSION_IMAGE_SEARCH = 1

    /**
     * Its value, 1, equals REQUEST_PERMISSION_IMAGE_SEARCH.
     */
    const val REQUEST_CODE_OPEN_APP_SETTING_PAGE = 1

    // SRP merchant products
    const val SRP_MERCHANT_BACKFILL_PAGE_SIZE = 10
    /**
     * Twice the merchant backfill page size of 10.
     */
    const val SRP_PRODUCT_PAGE_SIZE = 20


    /**
     * Its value, 20, equals SRP_PRODUCT_PAGE_SIZE.
     */
    const val MONOCLE_CROSS_PROPERTY_BACKFILL_OFFSET = 20

    const val API_TIMEOUT_IN_SECOND = 10L

    // Store
    const val STORE_VOUCHER_ROOT_CATEGORY_ID = "152984510"

    // SRP 欄數
    const val MONOCLE_SRP_GRID_SPAN_COUNT = 2

    const val FILTER_SECTION_EXTEND_TRANSITION_DURATION = 150

    const val MONOCLE_SP_PREFIX_NO_LOGIN = "NOGUID"

    const val MAX_CUSTOM_FILTER_OPTIONS = 20

    const val CATEGORY_ID_PREDICTED_CLOTHES = "predicted_category_clothes"
    const val VIDEO_SUBMODULE_MIN_VERSION = 100
}
