/*
 * Web page fragment that tells in-process listeners it is gone by sending a local broadcast when
 * it is destroyed. Its factory puts the URL and a zoom flag into the fragment arguments.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication

class ATosWebFragment : ECWebPageFragment() {
    override fun onDestroy() {
        super.onDestroy()
        // If context is null here, the application context is used instead, so the broadcast is
        // still sent.
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(ACTION_ATOS_WEB_FRAGMENT_DESTROY))
        } ?: LocalBroadcastManager.getInstance(ECShoppingApplication.context).sendBroadcast(Intent(ACTION_ATOS_WEB_FRAGMENT_DESTROY))
    }

    companion object {
        /**
         * Receivers must register for exactly this action string to get the destroy event.
         */
        const val ACTION_ATOS_WEB_FRAGMENT_DESTROY = "ACTION_ATOS_WEB_FRAGMENT_DESTROY"

        @JvmStatic
        fun newInstance(url: String): ATosWebFragment {
            return ATosWebFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_url_link", url)
                    putSerializable("enable_zoom", true)
                }
            }
        }
    }
}
