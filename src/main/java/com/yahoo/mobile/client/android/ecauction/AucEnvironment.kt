/*
 * Holds app-wide settings in one singleton: a Config of image loaders and navigation delegates
 * passed to setup, an ApiEnv picked from a text name, and a Profile worked out once from the build
 * type. The lateinit config and apiEnv must be assigned before anything reads them, or Kotlin
 * throws UninitializedPropertyAccessException. A Profile carries its own ApiEnv, which is separate
 * from the one that setApiEnv assigns.
 */
package com.yahoo.mobile.client.android.ecauction

import android.view.MenuItem

import androidx.fragment.app.FragmentActivity

import com.quatador.mobile.analytics.Config.Environment
import com.quatador.mobile.analytics.Config.LogLevel
import com.yahoo.mobile.client.android.ecauction.base.imageloader.AucImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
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

object AucEnvironment {

    /**
     * Only setup can assign this. The JvmName makes the generated getter configValue, so it does
     * not clash on the JVM with the explicit getConfig function.
     */
    @JvmStatic
    @get:JvmName("configValue")
    lateinit var config: Config
        private set

    /** The config in the getter form that callers also use. */
    @JvmStatic
    fun getConfig(): Config = config

    /**
     * Each call replaces any earlier config; a second call is not rejected.
     */
    fun setup(config: Config) {
        this.config = config
    }

    /**
     * Only setApiEnv assigns this. As with config, the getter is renamed apiEnvValue so it does
     * not clash with getApiEnv.
     */
    @JvmStatic
    @get:JvmName("apiEnvValue")
    lateinit var apiEnv: ApiEnv
        private set

    /** The API environment in the getter form that callers also use. */
    @JvmStatic
    fun getApiEnv(): ApiEnv = apiEnv

    /**
     * Matching is exact and case-sensitive. "dev" gives Pp and "beta" gives Beta, while "prod" or
     * any other text, such as "Prod", gives Production.
     */
    @JvmStatic
    fun setApiEnv(env: String) {
        apiEnv = when (env) {
            "dev" -> ApiEnv.Pp
            "beta" -> ApiEnv.Beta
            "prod" -> ApiEnv.Production
            else -> ApiEnv.Production
        }
    }

    /**
     * The first call runs the lazy computation behind profile.
     */
    @JvmStatic
    fun getProfile(): Profile = profile

    /**
     * Runs once on first access (lazy is synchronized by default) and then stays fixed. The
     * branches are tried in order and the first true one wins. Release and QA builds get Release,
     * and so does a dogfood build that is not on an emulator. A dogfood build on an emulator falls
     * through to the beta check, and otherwise ends up as Pp.
     */
    @get:JvmName("profileValue")
    val profile: Profile by lazy {
        ECSuperEnvironment.getBuildType().run {
            when {
                isRelease -> Profile.Release
                isQa -> Profile.Release
                isDogfood && isNotEmulator -> Profile.Release
                isBeta -> Profile.Beta
                else -> Profile.Pp
            }
        }
    }

    /**
     * Always false as written; the lazy block runs once.
     */
    @JvmStatic
    val isFunctionalTest: Boolean
            by lazy {
                false
            }

    /**
     * The application-level configuration.
     *
     * @param imageLoader Image loader for app within AUC
     * @param navigationItemClickListener Add listener for Bottom Navigation Bottom
     * @param extraAppConfigDelegate Add extras configuration for app launching
     * @param extraNavigationItemInflater Add additional bottom navigation item
     * @param extraNavigationItemClickListener Add click listener for additional bottom navigation item
     */
    class Config(
        val imageLoader: AucImageLoader,
        val tdsImageLoader: TDSImageLoader,
        val mncImageLoader: MonocleEnvironment.IMNCImageLoader,
        val mboxImageLoader: MboxImageLoader,
        val switchPropertyDeepLinkHandler: SwitchPropertyDeepLinkHandler,
        val navigationItemClickListener: OnNavigationItemClickListener,
        val extraAppConfigDelegate: ExtraAppConfigDelegate? = null,
        val extraNavigationItemInflater: ExtraNavigationItemInflater? = null,
        val extraNavigationItemClickListener: OnExtraNavigationItemClickListener? = null,
        val extraNavigationItemTutorialDelegate: ExtraNavigationItemTutorialDelegate? = null,
        val extraNavigationItemHintDelegate: ExtraNavigationItemHintDelegate? = null,
        val propertySwitchDelegate: PropertySwitchDelegate? = null,
        val mixPropertyClientDelegate: MixPropertyClient? = null
    )

    /**
     * Each subclass is a fixed set of service hosts. Its symbol is the same text that setApiEnv
     * matches to pick it.
     */
    sealed class ApiEnv(
        val symbol: String,
        val papiHost: String,
        val mapiHost: String,
        val graphqlHost: String,
        val prismHost: String,
        val utherHost: String,
        val webHost: String,
        val vaultHost: String,
        val psiHost: String,
        val capybaraHost: String
    ) {
        /**
         * This is not a constructor argument, so every environment shares this search host, which
         * is the same as Production's utherHost.
         */
        val ecSearchHost = "https://lookup.market.example/"
        object Production : ApiEnv(
            "prod",
            "https://www.auction.example/",
            "https://mobile.auction.example/",
            "https://query.market.example/",
            "https://listing.market.example/",
            "https://lookup.market.example/",
            "https://www.auction.example/",
            "https://pay.auction.example/",
            "https://pay.portal.example/",
            "https://gateway.auction.example/"
        )

        /**
         * Chosen by "dev". Its listing and uther hosts use plain http, and its uther host has a
         * port and no trailing slash.
         */
        object Pp : ApiEnv(
            "dev",
            "https://www.preprod.auction.example/",
            "https://mobile.preprod.auction.example/",
            "https://query-stage.market.example/",
            "http://listing.market.example/",
            "http://preprod-user.internal.example:4080",
            "https://www.preprod.auction.example/",
            "https://pay.sandbox.auction.example/",
            "https://pay.sandbox.portal.example/",
            "https://gateway.auction.example/"
        )


        /**
         * Chosen by "beta". It shares its listing, vault and psi hosts with Pp, but has its own
         * gateway host.
         */
        object Beta : ApiEnv(
            "beta",
            "https://www.sandbox.auction.example/",
            "https://mobile-int.sandbox.auction.example:4443/",
            "https://query-dev.market.example/",
            "http://listing.market.example/",
            "http://sandbox-user.internal.example:4080",
            "https://www.sandbox.auction.example/",
            "https://pay.sandbox.auction.example/",
            "https://pay.sandbox.portal.example/",
            "https://gateway-int.sandbox.auction.example/"
        )
    }

    /**
     * Only the Beta profile picks INTEGRATION; Release and Pp keep the PROD default.
     */
    enum class ShadowfaxEnv(val rivendellHost: String) {
        PROD("https://notify.broadcast.example"),
        INTEGRATION("https://dev-notify.broadcast.example")
    }

    /**
     * Each object uses these defaults for any argument it leaves out, so every profile, Release
     * included, logs at VERBOSE.
     */
    sealed class Profile(
        val shadowfaxEnv: ShadowfaxEnv = ShadowfaxEnv.PROD,
        val configEnv: Environment = Environment.DOGFOOD,
        val apiEnv: ApiEnv = ApiEnv.Production,
        val logLevel: LogLevel = LogLevel.VERBOSE
    ) {

        /**
         * Overrides only configEnv, so it keeps the Production API hosts and PROD notifications.
         */
        object Release : Profile(
            configEnv = Environment.PRODUCTION
        )

        object Beta : Profile(
            shadowfaxEnv = ShadowfaxEnv.INTEGRATION,
            configEnv = Environment.DEVELOPMENT,
            apiEnv = ApiEnv.Beta
        )

        /**
         * Uses the Pp API hosts but keeps the PROD notification host.
         */
        object Pp : Profile(
            configEnv = Environment.DEVELOPMENT,
            apiEnv = ApiEnv.Pp
        )
    }

    /**
     * Custom click handler for the bottom navigation bar item of AUC.
     */
    interface OnNavigationItemClickListener {
        /**
         * Handle click event for bottom navigation bar item.
         * @param item the menu item clicked by the user
         * @param wasSelected whether the menu item was selected prior to the click event
         * @return true if the menu item should become selected, otherwise false
         */
        fun onNavigationItemClicked(
            activity: FragmentActivity,
            item: MenuItem,
            wasSelected: Boolean
        ): Boolean
    }
}
