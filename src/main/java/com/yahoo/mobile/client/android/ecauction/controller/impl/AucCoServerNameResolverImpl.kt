/*
 * Handles co_servername and co_servername2 query parameters from an incoming intent's data URI,
 * but only for a logged-in user. It posts the two values through ApiClient on the IO dispatcher
 * inside the activity's lifecycle scope. On success, it stores the cookies from the response in
 * the account manager.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.controller.AucCoServerNameResolver
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.await

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AucCoServerNameResolverImpl(
  private val activity: FragmentActivity
) : AucCoServerNameResolver {

  override fun resolveCoServerName(intent: Intent?) {
    if (ECAccountManager.getInstance().isNotLogin) {
      return
    }

    val uri = intent?.data ?: return
    // A missing parameter becomes an empty string, so one of the two values may be sent empty.
    val coServerName = uri.getQueryParameter("co_servername") ?: ""
    val coServerName2 = uri.getQueryParameter("co_servername2") ?: ""

    if (coServerName.isEmpty() && coServerName2.isEmpty()) {
      return
    }

    // The lifecycle scope cancels the request if the activity is destroyed before it completes.
    activity.lifecycleScope.launch(Dispatchers.IO) {
      // A failure is logged and turns into null, so the stored cookies stay unchanged.
      val model = runCatching {
        ApiClient.postTracks(coServerName, coServerName2).await()
      }.onFailure {
        FlurryTracker.logCatchedException(it, TAG)
      }.getOrNull()

      model?.let {
        ECAccountManager.getInstance().setAucCsCookies(it.cookies)
      }
    }
  }

  companion object {
    private const val TAG = "AucCoServerNameResolver"
  }
}
