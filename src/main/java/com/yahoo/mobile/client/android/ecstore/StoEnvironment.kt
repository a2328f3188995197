/*
 * Holds one process-wide Config that supplies image loaders, navigation click handling,
 * property-switch deep-link handling and optional extension delegates. The host calls setup with a
 * built Config, and other code then reads StoEnvironment.config. Because the property is lateinit,
 * reading it before setup throws UninitializedPropertyAccessException, so setup must run first.
 */
package com.yahoo.mobile.client.android.ecstore

import android.view.MenuItem

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.client.MixPropertyClient
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraAppConfigDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemHintDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemInflater
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemTutorialDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnExtraNavigationItemClickListener
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertySwitchDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.SwitchPropertyDeepLinkHandler
import com.yahoo.mobile.client.android.mbox.listener.MboxImageLoader
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader

object StoEnvironment {
    /**
     * JvmStatic gives Java callers a static getter, and the private setter leaves setup as the
     * only way to assign the config.
     */
    @JvmStatic
    lateinit var config: Config
        private set

    /**
     * Each call replaces the stored Config outright, so the most recent call wins.
     */
    fun setup(config: Config) {
        this.config = config
    }

    /**
     * The first five loaders and handlers must be given; the seven extension delegates default to
     * null and may be left out.
     */
    class Config(
        val mboxImageLoader: MboxImageLoader,
        val tdsImageLoader: TDSImageLoader,
        val mncImageLoader: MonocleEnvironment.IMNCImageLoader,
        val navigationItemClickListener: OnNavigationItemClickListener,
        val switchPropertyDeepLinkHandler: SwitchPropertyDeepLinkHandler,
        val extraAppConfigDelegate: ExtraAppConfigDelegate? = null,
        val extraNavigationItemInflater: ExtraNavigationItemInflater? = null,
        val extraNavigationItemClickListener: OnExtraNavigationItemClickListener? = null,
        val extraNavigationItemTutorialDelegate: ExtraNavigationItemTutorialDelegate? = null,
        val extraNavigationItemHintDelegate: ExtraNavigationItemHintDelegate? = null,
        val propertySwitchDelegate: PropertySwitchDelegate? = null,
        val mixPropertyClientDelegate: MixPropertyClient? = null
    )

    interface OnNavigationItemClickListener {
        /**
         * Return true if the navigation process is handled, otherwise return false.
         */
        fun onNavigationItemClicked(activity: FragmentActivity, item: MenuItem, wasSelected: Boolean): Boolean
    }
}
