/*
 * Payment types used as order filter options, each pairing a string code with the string resource
 * that labels the option.
 */
package com.yahoo.mobile.client.android.ecauction.worker

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.ecauction.core.R

/**
 * Because the class is sealed and each case is an object, a when over PaymentType can be
 * exhaustive without an else branch.
 */
sealed class PaymentType constructor(val value: String, @StringRes val filterTextRes: Int) {
    object Fami : PaymentType(value = "1", filterTextRes = R.string.auc_my_order_filter_option_fami)
    object Seven : PaymentType(value = "2", filterTextRes = R.string.auc_my_order_filter_option_seven)
    object All : PaymentType(value = "3", filterTextRes = R.string.auc_my_order_filter_option_all)
    object Normal : PaymentType(value = "4", filterTextRes = R.string.auc_my_order_filter_option_normal)
    object Post : PaymentType(value = "5", filterTextRes = R.string.auc_my_order_filter_option_post)
    object Hilife : PaymentType(value = "6", filterTextRes = R.string.auc_my_order_filter_option_hilife)
    object MetroExpress : PaymentType(value = "", filterTextRes = R.string.auc_my_order_filter_option_metro_express)
}
