/*
 * Supplies the auction screen's search behaviour on top of a default search view controller. A
 * separate search box view expands the search view when tapped and can be shown or hidden.
 * Finished searches and custom actions become new child fragments pushed through the navigation
 * controller, except a seller, which opens through the deep link controller. Each of these paths
 * clears the voice-search flag afterwards. The menu's notification-center item either opens the
 * notification center or asks the user to log in.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.view.MenuItem
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.fragments.NotificationCenterFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SearchBoothResultFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SearchPriceCompareFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SearchResultFragment
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.search.MonocleSearchBoothConditionWrapper
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.DeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.DefaultSearchViewController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.monocle.model.MNCSearchViewStatus
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class AucSearchViewControllerImpl(activity: FragmentActivity,
                                  actionBarController: ActionBarController,
                                  private val navigationController: NavigationController,
                                  private val deepLinkController: DeepLinkController,
                                  private val searchBox: View) : DefaultSearchViewController(activity,
                                                                                             ECSuperProperty.Auction,
                                                                                             R.menu.auc_menu_auction_activity,
                                                                                             R.id.menu_search,
                                                                                             R.id.menu_notification_center) {

  /**
   * Kept as fields so this class can use them; actionBarController in particular is not passed to
   * the superclass constructor.
   */
  private val activity = activity
  private val actionBarController: ActionBarController = actionBarController

  override fun setupSearchBox() {
    // The click listener is attached through the throttle wrapper, and a tap only expands the
    // search view; the query itself arrives later through onSearchProducts or onShowCustomPage.
    searchBox.throttle.setOnClickListener {
      setSearchViewExpand(true)
    }
  }

  override fun setSearchBoxVisible(isVisible: Boolean) {
    // GONE rather than INVISIBLE, so the hidden box also gives up its layout space.
    searchBox.visibility = when (isVisible) {
      true -> {
        View.VISIBLE
      }

      else -> {
        View.GONE
      }
    }
  }

  /**
   * Only the notification-center id is consumed; every other id, including the search item,
   * returns false and is left for other handlers.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.menu_notification_center -> {
        openNotificationCenter()
        true
      }

      else -> {
        false
      }
    }
  }

  override fun onSearchProducts(condition: MNCSearchConditionData, enableAnimation: Boolean) {
    // Each search pushes a new result fragment, so repeated searches stack up on the child back
    // stack.
    navigationController.pushChildFragment(SearchResultFragment.newInstance(condition))

    // Reset after navigating so a finished voice search does not leave the flag set for the next
    // query.
    setIsPerformingVoiceSearch(false)
  }

  /**
   * The runtime type of actionData picks the destination. A partner condition opens price
   * comparison, and a booth wrapper opens booth results built from its inner condition. A seller
   * opens its booth page by id. Any other type opens nothing but still reaches the flag reset
   * below.
   */
  override fun onShowCustomPage(actionData: Any) {
    when (actionData) {
      is MNCPartnerSearchConditionData -> {
        navigationController.pushChildFragment(SearchPriceCompareFragment.newInstance(actionData))
      }

      is MonocleSearchBoothConditionWrapper -> {
        navigationController.pushChildFragment(SearchBoothResultFragment.newInstance(actionData
                                                                                          .searchConditionData))
      }

      is MNCSeller -> {
        // A seller does not become a child fragment. Its booth page opens through a deep link.
        deepLinkController.runDeepLinkRunnable(BasicDeepLinkRunnable(activity = activity,
                                                                     targetFragment = AucBoothPageFactory.newInstance(ecid = actionData.id),
                                                                     isSplashEnd = true))
      }
    }

    // Runs for every actionData type, including ones that matched no branch.
    setIsPerformingVoiceSearch(false)
  }

  /**
   * The superclass handling runs first. The search-click event is logged only on entering Editing.
   * The home button is hidden for every status.
   */
  override fun onSearchViewStatusChanged(status: MNCSearchViewStatus) {
    super.onSearchViewStatusChanged(status)
    if (status == MNCSearchViewStatus.Editing) {
      FlurryTracker.logEvent("common_search_click",
                             ECEventParams().setScreenName(FlurryTracker.getCurrentScreen()))
    }

    this.actionBarController.setHomeButtonVisible(false)
  }

  /**
   * The click is logged before the login check, so it is counted even when the user is not logged
   * in.
   */
  private fun openNotificationCenter() {
    FlurryTracker.logEvent("common_mbox_click", ECEventParams().setCurrentScreenName())
    if (ECAccountManager.getInstance().isLogin) {
      val fragment = NotificationCenterFragment.newInstance()
      // Added with custom enter, exit and pop animations. The fragment's own hash code serves as
      // its tag, so each instance pushed gets a distinct tag.
      navigationController.pushChildFragment(fragment,
                                             R.anim.auc_enter,
                                             R.anim.auc_exit,
                                             R.anim.auc_pop_enter,
                                             R.anim.auc_pop_exit,
                                             fragment.hashCode().toString(),
                                             FragmentPushMode.Add)
    }
    else {
      // When logged out, the user is asked to log in. This method does not open the notification
      // center afterwards.
      ECAccountManager.getInstance().askUserLogin(activity)
    }
  }
}
