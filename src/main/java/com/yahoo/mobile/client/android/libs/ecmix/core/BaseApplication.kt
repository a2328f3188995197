/*
 * Starts one Android process that runs both the auction and the store sub-applications under a
 * shared super-app environment. Construction only creates the two sub-app objects. onCreate then
 * registers the weak context reference and the property switcher and sets up the shared
 * environment from the build type, keys and properties. It then configures and starts auction,
 * then store, each by building an environment config, calling setup and calling the sub-app's
 * onCreate with init options. hostProperty decides which sub-app gets the extra-app config, the
 * tutorial and hint delegates and the default options, while subclasses supply the two API keys
 * and may override the delegates and factories.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core

import android.content.Context

import androidx.multidex.MultiDex

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.ECAuctionApplication
import com.yahoo.mobile.client.android.ecauction.navigation.AucNavigationItemClickListener
import com.yahoo.mobile.client.android.ecauction.tracking.AucOnPropertySelectedListener
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.navigation.StoNavigationItemClickListener
import com.yahoo.mobile.client.android.ecstore.tracking.StoOnPropertySelectedListener
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.core.client.MixPropertyClientImp
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.ExtraAppConfigDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.ExtraNavigationItemClickListenerImpl
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.ExtraNavigationItemHintDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.ExtraNavigationItemInflaterImpl
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.ExtraNavigationItemTutorialDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.PropertySwitchDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.PropertySwitcher
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.SwitchPropertyDeepLinkHandlerImpl
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.AucImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MNCImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.MboxImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.TDSImageLoaderImpl
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemHintDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemTutorialDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnExtraNavigationItemClickListener
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener
import com.yahoo.mobile.client.android.libs.ecmix.utils.WebViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.apps.ApplicationCore

import java.lang.ref.WeakReference

/**
 * buildType is matched as a string in initSuperEnvironment; memberProperties is only a constructor
 * parameter here and is copied into the private field of the same name in init.
 */
abstract class BaseApplication(
    private val buildType: String,
    protected val hostProperty: ECSuperProperty,
    memberProperties: Set<ECSuperProperty>
) : ApplicationCore() {

    // region Apps
    private val memberProperties: Set<ECSuperProperty>
    /**
     * Both sub-app objects are created in init but started only from initAuctionApp and
     * initStoreApp during onCreate, each with this application as its context.
     */
    private val auctionApp: ECAuctionApplication
    private val storeApp: ECStoreApplication
    // endregion

    // region delegates
    protected open val propertySwitcher: PropertySwitcher = PropertySwitcher()
    /**
     * Only the sub-app whose property equals hostProperty receives this instance; the other is
     * configured with null.
     */
    protected open val extraAppConfigDelegate = ExtraAppConfigDelegateImpl(hostProperty)

    /**
     * Read only in initSuperEnvironment during onCreate, after construction has finished, so a
     * subclass may back these with its own initialized fields.
     */
    protected abstract val flurryApiKey: String
    protected abstract val youtubeApiKey: String

    init {
        this.memberProperties = memberProperties
        this.auctionApp = ECAuctionApplication()
        this.storeApp = ECStoreApplication()
    }

    // region attachBaseContext
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before onCreate runs.
        MultiDex.install(this)
    }
    // endregion

    // region onCreate
    override fun onCreate() {
        super.onCreate()

        // A WeakReference lets the registry hand out the application context without holding the
        // application itself strongly.
        ContextRegistry.applicationContextRef = WeakReference(this)
        WebViewUtils.setWebViewDataDirectorySuffix(this)
        // Registered before either sub-app starts, so the switcher receives callbacks for every
        // activity created afterwards.
        this.registerActivityLifecycleCallbacks(propertySwitcher)

        // The shared environment is set up before the two sub-apps, and auction is started before
        // store.
        initSuperEnvironment()
        initAuctionApp()
        initStoreApp()
    }
    // endregion

    // region initAuctionApp
    private fun initAuctionApp() {
        val auctionImageLoader = AucImageLoaderImpl()
        val stoImageLoader = TDSImageLoaderImpl()
        val mboxImageLoader = MboxImageLoaderImpl()
        val mncImageLoader = MNCImageLoaderImpl()
        val auctionNavigationItemClickListener = AucNavigationItemClickListener()
        // Two arguments select the overload that takes a selected-listener, so that is the factory
        // a subclass must override to change what auction receives.
        val extraNavigationItemClickListener =
                generateExtraNavigationItemClickListener(ECSuperProperty.Auction,
                        AucOnPropertySelectedListener())
        // Example: with hostProperty = Store, auction receives null here and for the tutorial and
        // hint delegates below, while the inflater is still built from both properties.
        val extraAppConfig =
                if (hostProperty == ECSuperProperty.Auction) extraAppConfigDelegate else null
        val extraNavigationItemInflater =
            ExtraNavigationItemInflaterImpl(ECSuperProperty.Auction, hostProperty)
        // Inside this branch hostProperty equals Auction, so the factory receives Auction.
        val tutorialDelegate = if (hostProperty == ECSuperProperty.Auction)
            generateExtraNavigationItemTutorialDelegate(hostProperty) else null
        val hintDelegate = if (hostProperty == ECSuperProperty.Auction)
            generateExtraNavigationItemHintDelegate(hostProperty) else null

        // The switch delegate and deep-link handler are tagged with Auction rather than the host,
        // and each sub-app gets its own MixPropertyClientImp.
        val config = AucEnvironment.Config(
            auctionImageLoader = auctionImageLoader,
            stoImageLoader = stoImageLoader,
            lightBoxImageLoader = mncImageLoader,
            mboxImageLoader = mboxImageLoader,
            ecAuctionNavigationItemClickListener = auctionNavigationItemClickListener,
            extraAppConfig = extraAppConfig,
            extraNavigationItemInflater = extraNavigationItemInflater,
            extraNavigationItemClickListener = extraNavigationItemClickListener,
            extraNavigationItemTutorialDelegate = tutorialDelegate,
            extraNavigationItemHintDelegate = hintDelegate,
            propertySwitchDelegate = PropertySwitchDelegateImpl(ECSuperProperty.Auction),
            propertyClient = MixPropertyClientImp(),
            switchPropertyDeepLinkHandler = generateSwitchPropertyDeeplinkHandler(ECSuperProperty.Auction)
        )
        // The environment is configured before auctionApp.onCreate runs below.
        AucEnvironment.setup(config)

        // The host sub-app uses the InitOptions defaults; a guest sub-app passes every listed flag
        // explicitly as false.
        val options = if (hostProperty == ECSuperProperty.Auction) {
            ECAuctionApplication.InitOptions()
        } else {
            ECAuctionApplication.InitOptions(disableStorm = false,
                    adsEnvironmentSetup = false,
                    disableFlurry = false,
                    disableLadsLib = false,
                    disableYVMixLib = false,
                    preloadAllModules = false,
                    registerAppInGofer = false,
                    setupExternalLibraries = false)
        }
        auctionApp.onCreate(this, options)
    }
    // endregion

    // region initStoreApp
    private fun initStoreApp() {
        // Fresh loader instances, separate from those given to auction; the store config takes no
        // auction image loader.
        val stoImageLoader = TDSImageLoaderImpl()
        val mboxImageLoader = MboxImageLoaderImpl()
        val mncImageLoader = MNCImageLoaderImpl()
        val stoNavigationItemClickListener = StoNavigationItemClickListener()
        val extraNavigationItemClickListener =
                generateExtraNavigationItemClickListener(ECSuperProperty.Store,
                        StoOnPropertySelectedListener())
        // Mirrors the auction rule: this value and the two delegates below are non-null only when
        // hostProperty is Store.
        val extraAppConfig =
                if (hostProperty == ECSuperProperty.Store) extraAppConfigDelegate else null
        val extraNavigationItemInflater =
            ExtraNavigationItemInflaterImpl(ECSuperProperty.Store, hostProperty)
        val tutorialDelegate = if (hostProperty == ECSuperProperty.Store)
            generateExtraNavigationItemTutorialDelegate(hostProperty) else null
        val hintDelegate = if (hostProperty == ECSuperProperty.Store)
            generateExtraNavigationItemHintDelegate(hostProperty) else null


        StoEnvironment.setup(
                StoEnvironment.Config(
                        stoImageLoader = stoImageLoader,
                        mboxImageLoader = mboxImageLoader,
                        lightboxImageLoader = mncImageLoader,

                        ecStoreNavigationItemClickListener = stoNavigationItemClickListener,
                        switchPropertyDeepLinkHandler = generateSwitchPropertyDeeplinkHandler(ECSuperProperty.Store),
                        extraAppConfig = extraAppConfig,

                        extraNavigationItemInflater = extraNavigationItemInflater,
                        extraNavigationItemClickListener = extraNavigationItemClickListener,
                        extraNavigationItemTutorialDelegate = tutorialDelegate,
                        extraNavigationItemHintDelegate = hintDelegate,

                        propertySwitchDelegate = PropertySwitchDelegateImpl(ECSuperProperty.Store),
                        propertyClient = MixPropertyClientImp()
                )
        )
        // Same host and guest split as auction; the guest store options also set the ads, launch
        // and Xobni init flags to false.
        val options = if (hostProperty == ECSuperProperty.Store) {
            ECStoreApplication.InitOptions()
        } else {
            ECStoreApplication.InitOptions(disableStorm = false,
                    disableFlurry = false,
                    disableMboxLib = false,
                    adsEnvironmentSetup = false,
                    setupExternalLibraries = false,
                    registerAppInGofer = false,
                    preloadAllModules = false,
                    shouldInitAds = false,
                    shouldInitLaunchLib = false,
                    shouldInitXobniLib = false)
        }
        storeApp.onCreate(this, options)
    }
    // endregion

    // region initSuperEnvironment
    private fun initSuperEnvironment() {
        val config = ECSuperConfig()
        config.hostProperty = hostProperty
        config.memberProperties = memberProperties
        // Matching is exact and case-sensitive: for example "beta" maps to Beta, while "Beta" or
        // "staging" fall through to Debug.
        config.buildType = when (buildType) {
            "release" -> ECSuperBuildType.Release
            "beta" -> ECSuperBuildType.Beta
            "qa" -> ECSuperBuildType.Qa
            "dogfood" -> ECSuperBuildType.Dogfood
            else -> ECSuperBuildType.Debug
        }
        config.flurryApiKey = flurryApiKey
        config.youtubeApiKey = youtubeApiKey
        // Image loader for the shared environment, separate from the per-sub-app loaders built
        // later.
        config.imageLoader = DefaultImageLoader()
        ECSuperEnvironment.setup(config)
    }
    // endregion

    // region generateExtraNavigationItemClickListener
    protected open fun generateExtraNavigationItemClickListener(
        property: ECSuperProperty
    ): OnExtraNavigationItemClickListener {
        // With one argument, Kotlin picks this overload over the one with a defaulted second
        // parameter, because resolution prefers the candidate that needs no default values.
        return ExtraNavigationItemClickListenerImpl(property)
    }
    // endregion

    // region generateExtraNavigationItemClickListener
    protected open fun generateExtraNavigationItemClickListener(
        property: ECSuperProperty,
        propertySelectedListener: OnPropertySelectedListener? = null
    ): OnExtraNavigationItemClickListener {
        // Both init methods call this with each sub-app's own selected-listener; the null default
        // applies only to callers that omit it.
        return ExtraNavigationItemClickListenerImpl(property, propertySelectedListener)
    }
    // endregion

    protected open fun generateExtraNavigationItemHintDelegate(
        hostProperty: ECSuperProperty
    ): ExtraNavigationItemHintDelegate {
        // The init methods call this only for the sub-app that equals hostProperty, passing that
        // host property.
        return ExtraNavigationItemHintDelegateImpl(hostProperty)
    }

    protected open fun generateExtraNavigationItemTutorialDelegate(
        hostProperty: ECSuperProperty
    ): ExtraNavigationItemTutorialDelegate {
        // Like the hint factory, this returns a new instance on every call and is reached only
        // from the host's init method.
        return ExtraNavigationItemTutorialDelegateImpl(hostProperty)
    }

    /**
     * Receives the sub-app's own property, not hostProperty, and is called once for each sub-app
     * during onCreate.
     */
    protected open fun generateSwitchPropertyDeeplinkHandler(property: ECSuperProperty): SwitchPropertyDeepLinkHandlerImpl {
        return SwitchPropertyDeepLinkHandlerImpl(property)
    }
}
