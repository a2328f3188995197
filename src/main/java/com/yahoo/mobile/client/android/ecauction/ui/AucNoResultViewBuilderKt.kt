/*
 * Fragment extension functions that each create a new AucNoResultViewBuilder for the fragment,
 * chain setters for icon, title and an optional action button, and end with show. hideNoResultView
 * passes false to hide the panel, and the other functions display it. When the network is down,
 * showNoResultView switches to the retry panel from showRefreshBtnView. That panel's button
 * reloads the page only on ECSuperFragment hosts.
 */
@file:JvmName("AucNoResultViewBuilderKt")

package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.controller.find2lcController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.util.NetworkUtils
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import org.greenrobot.eventbus.EventBus

fun Fragment.hideNoResultView() {
    AucNoResultViewBuilder(this).show(false)
}

fun Fragment.showNoResultView(show: Boolean, text: String?, @DrawableRes drawableResId: Int) {
    // If offline, the given text and drawable are not used, and the show argument is not
    // consulted.
    if (!NetworkUtils.isNetworkAvailable()) {
        // Passing true selects the no-internet title rather than the generic error title.
        showRefreshBtnView(true)
    } else {
        AucNoResultViewBuilder(this).setTitle(text).setDrawableResId(drawableResId).show(show)
    }
}

/**
 * 無及得標資訊
 */
fun Fragment.showRegisterAsAuctionMemberView() {
    AucNoResultViewBuilder(this).setTitle(R.string.auc_error_not_auctions)
        .setDrawableResId(R.drawable.auc_vt_icon_dots)
        .setActionButtonText(R.string.auc_btn_start, View.OnClickListener {
            // The button only posts an AUCTION_REGISTER event on the default EventBus, so whatever
            // subscribes to it does the work.
            EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.AUCTION_REGISTER))
        }).show(true)
}

/**
 * 尚無即時雙向拍賣服務
 */
fun Fragment.showError2LCView() {
    AucNoResultViewBuilder(this).setTitle(R.string.auc_error_2lc)
            .setDrawableResId(R.drawable.auc_vt_icon_dots)
            .setActionButtonText(R.string.auc_btn_2lc, View.OnClickListener {
                // Returns early if the fragment is no longer valid, so no fragment is pushed for a
                // stale screen.
                if (!this.isValid) {
                    return@OnClickListener
                }
                // Tags the pushed fragment with "common_fragment" as its "2lc_from" source.
                val bundle = Bundle().apply {
                    putString("2lc_from", "common_fragment")
                }
                // If the fragment is detached, activity is null and the click does nothing.
                activity?.let{ activity ->
                    activity.find2lcController()?.push2LCFragment(bundle)
                }
            })
            .show(true)
}

/**
 * 已中止使用具有賣家資格(未付款)
 */
fun Fragment.showErrorBillingStatusView() {
    AucNoResultViewBuilder(this).setTitle(R.string.auc_error_billing_status)
            .setDrawableResId(R.drawable.auc_vt_icon_dots)
            .setActionButtonText(R.string.auc_btn_go_to_pay, View.OnClickListener {
                val url = "https://billing.example/tw/show/billing"
                // Leaves it to the system to choose an app for the ACTION_VIEW intent.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                this.startActivity(intent)
            })
            .show(true)
}

fun Fragment.showRefreshBtnView(isInternet: Boolean) {
    AucNoResultViewBuilder(this).apply {
        setDrawableResId(R.drawable.auc_vt_icon_dots)
        setTitle(if (isInternet) R.string.auc_error_no_internet else R.string.auc_error_not_cause_by_internet)
        setActionButtonText(R.string.auc_internet_retry, View.OnClickListener {
                // Reloads only when the click is not a rapid repeat and the network is back, so
                // offline taps do nothing.
                if (!FastClickUtils.isFastClick() && NetworkUtils.isNetworkAvailable()) {
                    (this@showRefreshBtnView as? ECSuperFragment)?.refreshPage()
                }
        })
        show()
    }
}
