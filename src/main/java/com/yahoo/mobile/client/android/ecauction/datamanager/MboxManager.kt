/*
 * Wraps the mailbox library for the auction app. The first access to the singleton instance
 * configures the shared MboxEnvironment. After that, callers can read the logged-in user's
 * credentials, mark a message as clicked, or refresh the unseen-message count in the background.
 * Both network paths build their credentials from getMboxUserInfo at call time. Their failures are
 * only reported through ErrorHandleUtils tracking and are never thrown to the caller.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.fragments.NotificationCenterFragment
import com.yahoo.mobile.client.android.ecauction.mbox.MboxHttpClientConfigurationImpl
import com.yahoo.mobile.client.android.ecauction.mbox.MboxTrackingDelegateImpl
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.libs.ecmix.mbox.ECSuperMboxManager
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import com.yahoo.mobile.client.android.mbox.network.MboxClientAdapter

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MboxManager private constructor() {
   /**
    * Built the first time updateUnseenMessagesCount reads it and reused afterwards. Holds the four
    * notification center categories, all under the same app id.
    */
   private val rivendellCategories: List<MboxCategory> by lazy { loadRivendellCategories() }

   /**
    * Runs once, inside the locked creation in instance, so the library environment is configured
    * before any method below calls the mailbox service.
    */
   init {
      val environment: MboxEnvironment = MboxEnvironment.getInstance()

      environment.setContext(ContextRegistry.getApplicationContext())
      environment.setImageLoader(AucEnvironment.getConfig().mboxImageLoader)
      environment.setTrackingDelegate(MboxTrackingDelegateImpl())
      environment.setHttpClientConfiguration(MboxHttpClientConfigurationImpl())
   }

   /**
    * Returns null when no one is logged in, the guid is null or empty, or the cookie string is
    * empty. Otherwise it pairs the cookie with the guid.
    */
   fun getMboxUserInfo(): MboxUserInfo? = if (ECAccountManager.getInstance().isLogin)
      ECAccountManager.getInstance().activeAccountGuid
         ?.let { guid ->
            ECAccountManager.getInstance().cookies
               .takeIf { cookie -> cookie.isNotEmpty() && guid.isNotEmpty() }
               ?.let { cookie -> MboxUserInfo(cookie, guid) }
         }
   else null

   /**
    * Marks the message as Clicked on the server. A null or empty id, a logged-out user or a null
    * cookie makes it return without sending a request.
    */
   fun updateMboxMessageStatus(messageId: String?) {
      if (messageId.isNullOrEmpty()) return

      val userInfo = getMboxUserInfo() ?: return
      val cookie = userInfo.cookie ?: return

      MboxClientAdapter()
         .updateMessageStatus(cookie, messageId, MboxMessageStatus.Clicked, updateMboxMessageStatusCallback())
   }

   /** The categories of the notification center's tabs, under its app id. */
   private fun loadRivendellCategories(): List<MboxCategory> =
      listOf("personal", "broadcast", "target", "announcement")
         .map { MboxCategory(NotificationCenterFragment.EC_APP_ID, it) }

   /** Nothing more to do on success; a failure is tracked as the unseen-count failure is. */
   private fun updateMboxMessageStatusCallback() = object : MboxClientAdapter.ResponseListener {
      override fun onSucceed(response: MboxApiResponse) {}

      override fun onFailed(error: Throwable) {
         ErrorHandleUtils.sendSplunkTrack("MboxUpdateMessageStatusFail", "", error.toString())
      }
   }

   fun updateUnseenMessagesCount() {
      // The coroutine is not tied to any screen. The user info is read after the one-second delay,
      // so it reflects the login state at that moment and may be null.
      GlobalScope.launch {
         try {
            delay(1000)
            ECSuperMboxManager.updateUnseenMessageCount(
               ECSuperProperty.Auction,
               getMboxUserInfo(),
               rivendellCategories)
         } catch (ex: Throwable) {
            ErrorHandleUtils.sendSplunkTrack("MboxGetUnseenMessagesCountFail", "", ex.toString())
         }
      }
   }

   companion object {
      @Volatile
      var sInstance: MboxManager? = null

      /**
       * Double-checked locking: the volatile read skips the lock once the instance exists, and the
       * second check under the lock keeps two racing threads from both running the constructor.
       */
      @JvmStatic
      val instance: MboxManager
         get() {
            if (null == sInstance) {
               synchronized(MboxManager::class.java) {
                  if (null == sInstance) {
                     sInstance = MboxManager()
                  }
               }
            }

            return sInstance!!
         }
   }
}
