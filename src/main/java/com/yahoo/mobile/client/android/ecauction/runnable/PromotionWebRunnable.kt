package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.models.ECCmsWebContent
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.IfElse
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Handle to load promotion web page from CMS.
 */
class PromotionWebRunnable(
        activity: FragmentActivity,
        private val moduleId: String?,
        private val dataKey: String?,
        isSplashEnd: Boolean,
        private val referral: FlurryTracker.CampaignReferral
) : AbsDeepLinkRunnable(activity, isSplashEnd, isRedirectFromApp = false) {
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Neither flag is changed in this class, so the promotion page needs neither login nor 2LC.
     */
    private var isRequiredLogin: Boolean = false
    private var isRequired2LC: Boolean = false
    private var targetFragment: Fragment? = null

    companion object {
        private const val TAG = "PromotionWebRunnable"

        /**
         * Drops content without a title or link, so every later step sees a non-empty f_link.
         */
        private val WebContentFilter =
                Predicate<ECCmsWebContent> {
                    !it.f_title.isNullOrEmpty() && !it.f_link.isNullOrEmpty()
                }

        private val WebContentPredicate =
                Predicate<ECCmsWebContent> {
                    DeepLinkUtils.isMapToNativePage(it.f_link)
                }

        /**
         * The !!s hold because WebContentFilter has already rejected a null or empty f_link and
         * WebContentPredicate passes only links that map to a fragment.
         */
        private class WebContentFallback : Function<ECCmsWebContent, Fragment> {
            override fun apply(webContent: ECCmsWebContent): Fragment {
                return DeepLinkUtils.mappingUrlToFragment(webContent.f_link!!)!!
            }
        }
    }

    init {
        isDeepLinkDataReady = false
    }

    public override fun cleanVariable() {
        // clear() disposes the running fetch but keeps the container usable, so a later fetch can
        // still be added.
        compositeDisposable.clear()
    }

    public override fun pushFragmentAfterAnimation() {
    }

    public override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // Stays null until the CMS fetch succeeds. Before that, nothing is pushed.
        targetFragment?.let {
            it.applyPushMode(pushMode)
            executeDeepLinkChildFragment(it)
        }
    }

    public override val isRequiredLogin: Boolean get() {
        return isRequiredLogin
    }

    public override val isRequired2LC: Boolean get() {
        return isRequired2LC
    }

    public override fun getPreRequiredDataInBackground(listener: AbsDeepLinkRunnable.FetchDataResultListener?) {
        // Without both ids no fetch starts and the listener is never called.
        if (moduleId == null || dataKey == null) {
            return
        }

        // firstOrError emits an error when no content passes the filter, and that error reaches
        // onFetchDataFail. IfElse then uses WebContentPredicate to choose between
        // WebContentFallback and the inline function. The inline function falls back to a web page
        // fragment when the link maps to no fragment.
        compositeDisposable.add(ApiClient.getInstance().getCmsPromotionContentModel(moduleId, dataKey)
                .cast(ECCmsWebContent::class.java)
                .filter(WebContentFilter)
                .toObservable()
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .lift(IfElse(WebContentPredicate, WebContentFallback(),
                            Function { webContent ->
                                webContent.f_link?.let { DeepLinkUtils.mappingUrlToFragment(it) }
                                        ?: ECPromotionWebPageFragment.newInstance(
                                                webContent.f_link, webContent.f_title, referral)
                            }))
                .doOnSuccess(Consumer { targetFragment = it })
                .subscribe(Consumer {
                    // If the activity is finishing or the runnable is destroyed, targetFragment is
                    // still stored, but success is not reported.
                    if (!isDestroyed && !activity.isFinishing) {
                        listener?.onFetchDataSuccess()
                    }
                }, Consumer {
                    Log.e(TAG, "getPreRequiredDataInBackground: $it")
                    listener?.onFetchDataFail()
                })
        )
    }
}
