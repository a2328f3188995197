/*
 * Starts the auction, store and shopping property apps inside one process, with one property
 * acting as host and the others as members. onCreate registers the application context and the
 * property switcher, fills the shared super-app config, and then, for each property, sets up its
 * environment config and starts its app. Image loaders and the cross-property API client are
 * created once and handed to several properties. Deep-link handlers, tab-bar inflaters, click
 * listeners and switch delegates are built per property. Only the host gets the app-config,
 * tutorial and promotion-hint delegates and the full start-up options, while members get null
 * delegates and reduced options.
 */
package com.yahoo.mobile.client.android.libs.ecmix

import android.content.Context

import androidx.multidex.MultiDex

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.ECAuctionApplication
import com.yahoo.mobile.client.android.ecauction.navigation.AucNavigationItemClickListener
import com.yahoo.mobile.client.android.ecauction.tracking.AucOnPropertySelectedListener
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.tracking.ShpOnPropertySelectedListener
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.navigation.StoNavigationItemClickListener
import com.yahoo.mobile.client.android.ecstore.tracking.StoOnPropertySelectedListener
import com.yahoo.mobile.client.android.libs.ecmix.core.client.MixPropertyClientImp
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.AucImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MNCImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MboxImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.ShpImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.TDSImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraAppConfigDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemHintDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemInflater
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemTutorialDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnExtraNavigationItemClickListener
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertySwitchDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.SwitchPropertyDeepLinkHandler
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixExtraAppConfigDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixExtraNavigationItemClickListenerImpl
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixExtraNavigationItemHintDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixExtraNavigationItemInflaterImpl
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixExtraNavigationItemTutorialDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixPropertySwitchDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixPropertySwitcher
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixSwitchPropertyDeepLinkHandlerImpl
import com.yahoo.mobile.client.android.libs.ecmix.utils.WebViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.apps.ApplicationCore

import java.lang.ref.WeakReference

/**
 * buildType is a name matched in initSuperEnvironment. hostProperty picks the one property that
 * runs full start-up and receives the host-only delegates. memberProperties goes into the shared
 * config as is.
 */
abstract class ECMixApplication(
    private val buildType: String,
    private val hostProperty: ECSuperProperty,
    private val memberProperties: Set<ECSuperProperty>,
) : ApplicationCore() {
    /**
     * Supplied by subclasses and first read in onCreate, after construction has finished, so
     * subclass initializers have already run by then.
     */
    protected abstract val flurryApiKey: String
    protected abstract val youtubeApiKey: String

    /**
     * Created with the application object but started only from the init methods, and each one
     * receives this application as its context.
     */
    private val auctionApp = ECAuctionApplication()
    private val storeApp = ECStoreApplication()
    private val shoppingApp = ECShoppingApplication()

    /**
     * Registered for activity lifecycle callbacks in onCreate, before any property starts.
     */
    private val propertySwitcher = ECMixPropertySwitcher()
    private val crossPropertyApiClient = MixPropertyClientImp()

    /**
     * These loaders are single instances shared across property configs. Auction and store receive
     * all three, while shopping receives only the mbox loader and builds its own search loader
     * with a placeholder color.
     */
    private val chatImageLoader = TDSImageLoaderImpl()
    private val mboxImageLoader = MboxImageLoaderImpl()
    private val searchImageLoader = MNCImageLoaderImpl()

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // Called after super so the base context is already attached, and before onCreate so that
        // classes in secondary dex files can load during start-up.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first because ECSuperEnvironment.context reads the context from ContextRegistry, and
        // the steps below may ask for it.
        ContextRegistry.setApplicationContextRef(WeakReference(this))
        WebViewUtils.setWebViewDataDirectorySuffix(this)

        registerActivityLifecycleCallbacks(propertySwitcher)

        // The shared config is set before any property starts, so ECSuperEnvironment getters used
        // while a property starts find it in place; reading them earlier throws because that
        // config is lateinit. The properties then start in the order auction, store, shopping.
        initSuperEnvironment()
        initAuctionApp()
        initStoreApp()
        initShoppingApp()
    }

    private fun initSuperEnvironment() {
        val config = ECSuperConfig().apply {
            hostProperty = this@ECMixApplication.hostProperty
            memberProperties = this@ECMixApplication.memberProperties
            // Matching is exact and case-sensitive, and any other name falls back to Debug; for
            // example, "staging" and "Release" both become ECSuperBuildType.Debug.
            buildType = when (this@ECMixApplication.buildType) {
                "debug" -> ECSuperBuildType.Debug
                "qa" -> ECSuperBuildType.Qa
                "beta" -> ECSuperBuildType.Beta
                "dogfood" -> ECSuperBuildType.Dogfood
                "release" -> ECSuperBuildType.Release
                else -> ECSuperBuildType.Debug
            }
            flurryApiKey = this@ECMixApplication.flurryApiKey
            youtubeApiKey = this@ECMixApplication.youtubeApiKey
            // The shared config gets its own DefaultImageLoader, separate from the loaders passed
            // to each property.
            imageLoader = DefaultImageLoader()
        }

        ECSuperEnvironment.setup(config)
    }

    private fun initAuctionApp() {
        val property = ECSuperProperty.Auction
        // Decides whether the host-only delegates are created; for a member property they come
        // back null.
        val isHostProperty = hostProperty == property

        // The arguments are positional, so their order must match the Config constructor; swapping
        // two arguments of the same type would still compile but would hand each slot the wrong
        // object.
        val config = AucEnvironment.Config(
            AucImageLoaderImpl(),
            chatImageLoader,
            searchImageLoader,
            mboxImageLoader,
            createCrossPropertyDeepLinkHandler(property),
            AucNavigationItemClickListener(),
            createAppConfigDelegate(isHostProperty),
            createTabBarItemInflater(property),
            createTabBarClickListener(property),
            createTabBarTutorialDelegate(isHostProperty),
            createPromotionHintDelegate(isHostProperty),
            createPropertySwitchDelegate(property),
            crossPropertyApiClient
        )

        // Set before auctionApp.onCreate, so the auction config is in place when that app starts.
        AucEnvironment.setup(config)

        // Member properties disable these features so that only the host property runs them: every
        // step that the app's InitOptions can skip is a process-wide one that the host already runs.
        val options = if (hostProperty == property) {
            ECAuctionApplication.InitOptions()
        } else {
            ECAuctionApplication.InitOptions(
                trackColdStartTime = false,
                initUncaughtExceptionHandler = false,
                initOathAnalytics = false,
                initTelemetry = false,
                initPhoenix = false,
                initCrashManager = false,
                initShadowfax = false,
                initFlipper = false
            )
        }

        // Runs after both the shared and the auction environments are set.
        auctionApp.onCreate(this, options)
    }

    private fun initShoppingApp() {
        val property = ECSuperProperty.Shopping
        val isHostProperty = hostProperty == property

        // Shopping's config takes no cross-property API client. Its own main and search loaders
        // carry shopping placeholder drawable and color resources.
        val config = ShpEnvironment.Config(
            ShpImageLoaderImpl(
                placeholderDrawableResId = R.drawable.shp_ic_placeholder,
                placeholderBackgroundColorResId = R.color.shp_background_level_5
            ),
            mboxImageLoader,
            MNCImageLoaderImpl(
                placeholderBackgroundColorResId = R.color.shp_background_level_5
            ),
            createCrossPropertyDeepLinkHandler(property),
            createAppConfigDelegate(isHostProperty),
            createTabBarItemInflater(property),
            createTabBarClickListener(property),
            createTabBarTutorialDelegate(isHostProperty),
            createPromotionHintDelegate(isHostProperty),
            createPropertySwitchDelegate(property)
        )

        ShpEnvironment.setup(config)

        // Same test as isHostProperty: the host keeps every default option, and members switch off
        // the steps listed.
        val options = if (hostProperty == property) {
            ECShoppingApplication.InitOptions()
        } else {
            ECShoppingApplication.InitOptions(
                trackColdStartTime = false,
                initOathAnalytics = false,
                initTelemetry = false,
                initPhoenix = false,
                initCrashManager = false,
                initShadowfax = false,
                initNps = false,
                initFlipper = false,
                initMessageBox = false,
                initChromeTab = false
            )
        }

        shoppingApp.onCreate(this, options)
    }

    /**
     * onCreate calls this before initShoppingApp, so store starts second.
     */
    private fun initStoreApp() {
        val property = ECSuperProperty.Store
        val isHostProperty = hostProperty == property

        // Store has no loader of its own here, and the shared mbox loader fills the first slot.
        val config = StoEnvironment.Config(
            mboxImageLoader,
            chatImageLoader,
            searchImageLoader,
            StoNavigationItemClickListener(),
            createCrossPropertyDeepLinkHandler(property),
            createAppConfigDelegate(isHostProperty),
            createTabBarItemInflater(property),
            createTabBarClickListener(property),
            createTabBarTutorialDelegate(isHostProperty),
            createPromotionHintDelegate(isHostProperty),
            createPropertySwitchDelegate(property),
            crossPropertyApiClient
        )

        StoEnvironment.setup(config)

        val options = if (hostProperty == property) {
            ECStoreApplication.InitOptions()
        } else {
            // Store's member list is the longest of the three and also skips SSL certificate and
            // search SDK setup.
            ECStoreApplication.InitOptions(
                trackColdStartTime = false,
                initUncaughtExceptionHandler = false,
                initSslCertificate = false,
                initOathAnalytics = false,
                initTelemetry = false,
                initPhoenix = false,
                initCrashManager = false,
                initShadowfax = false,
                initNps = false,
                initFlipper = false,
                initMessageBox = false,
                initSearchSdk = false,
                initChromeTab = false
            )
        }

        storeApp.onCreate(this, options)
    }

    /**
     * Only the host property's environment receives a delegate and members get null, so just one
     * instance exists in the process.
     */
    private fun createAppConfigDelegate(isHostProperty: Boolean): ExtraAppConfigDelegate? =
        if (isHostProperty) {
            ECMixExtraAppConfigDelegateImpl(
                hostProperty = hostProperty
            )
        } else {
            null
        }

    /**
     * Built per property so each handler is given the property it runs in.
     */
    private fun createCrossPropertyDeepLinkHandler(currentProperty: ECSuperProperty): SwitchPropertyDeepLinkHandler =
        ECMixSwitchPropertyDeepLinkHandlerImpl(
            currentProperty = currentProperty
        )

    private fun createTabBarClickListener(currentProperty: ECSuperProperty): OnExtraNavigationItemClickListener {
        // This when has no else, so it must cover every ECSuperProperty value; adding a property
        // makes this fail to compile until a branch is added. Each property's own tracking
        // listener is then wrapped together with the current property.
        val listener: OnPropertySelectedListener = when (currentProperty) {
            ECSuperProperty.Auction -> AucOnPropertySelectedListener()
            ECSuperProperty.Shopping -> ShpOnPropertySelectedListener()
            ECSuperProperty.Store -> StoOnPropertySelectedListener()
        }
        return ECMixExtraNavigationItemClickListenerImpl(
            currentProperty = currentProperty,
            propertySelectedListener = listener
        )
    }

    /**
     * Given both the current and the host property, unlike the host-only delegates, which get only
     * the host.
     */
    private fun createTabBarItemInflater(currentProperty: ECSuperProperty): ExtraNavigationItemInflater =
        ECMixExtraNavigationItemInflaterImpl(
            currentProperty = currentProperty,
            hostProperty = hostProperty
        )

    /**
     * Like the app-config and hint delegates, this is created only when isHostProperty is true,
     * and members get null.
     */
    private fun createTabBarTutorialDelegate(isHostProperty: Boolean): ExtraNavigationItemTutorialDelegate? =
        if (isHostProperty) {
            ECMixExtraNavigationItemTutorialDelegateImpl(
                hostProperty = hostProperty
            )
        } else {
            null
        }

    private fun createPromotionHintDelegate(isHostProperty: Boolean): ExtraNavigationItemHintDelegate? =
        if (isHostProperty) {
            ECMixExtraNavigationItemHintDelegateImpl(
                hostProperty = hostProperty
            )
        } else {
            null
        }

    /**
     * Takes the property being configured as its target, giving one delegate per property.
     */
    private fun createPropertySwitchDelegate(targetProperty: ECSuperProperty): PropertySwitchDelegate =
        ECMixPropertySwitchDelegateImpl(targetProperty)
}
