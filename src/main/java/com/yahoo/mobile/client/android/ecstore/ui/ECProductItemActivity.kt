/*
 * Shows one product's detail screen. Callers build the launch intent through ActivityRequest,
 * directly or through StartActivityContract; it carries either product JSON or a product id.
 * onCreate reads those extras into an ECProductItemActivityFragment in content_frame. Back presses
 * go first to the top product fragment, then pop the fragment back stack, and finally finish with
 * a slide-down animation. showRecent starts ECRecentProductsActivity with request code 9986, and
 * onActivityResult pushes a new product fragment for the id it returns.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.result.contract.ActivityResultContract
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoProductItemActivityResultController
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoProductItemNavigationController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECProductItemActivityFragment
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

class ECProductItemActivity : ECBaseActivity() {

    /**
     * The companion factories fill exactly one of productString or productId. The constructor
     * itself also accepts both or neither.
     */
    class ActivityRequest(
        val productString: String?,
        val productId: String?,
        val isFromDeepLink: Boolean
    ) {
        companion object {

            fun fromProductJson(productJson: String, isFromDeepLink: Boolean = false): ActivityRequest {
                return ActivityRequest(productString = productJson, productId = null, isFromDeepLink)
            }

            fun fromProductId(productId: String, isFromDeepLink: Boolean = false): ActivityRequest {
                return ActivityRequest(productString = null, productId = productId, isFromDeepLink)
            }
        }

        /**
         * The extra keys "product" and "productId" must match what onCreate reads. A null field
         * adds no extra, and ACTION_VIEW is set only for deep-link requests.
         */
        fun toIntent(context: Context): Intent {
            return Intent(context, ECProductItemActivity::class.java).also { intent ->
                if (isFromDeepLink) {
                    intent.action = Intent.ACTION_VIEW
                }
                productString?.let { intent.putExtra("product", it) }
                productId?.let { intent.putExtra("productId", it) }
            }
        }
    }

    class ActivityResult(
        val resultCode: Int,
        val data: Intent?
    )

    /**
     * Lets callers register for this screen's result. parseResult wraps the result code and intent
     * as they are, with no checks.
     */
    class StartActivityContract : ActivityResultContract<ActivityRequest, ActivityResult>() {
        override fun createIntent(context: Context, input: ActivityRequest): Intent {
            return input.toIntent(context)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
            return ActivityResult(resultCode = resultCode, data = intent)
        }
    }

    /**
     * Lazy, so the controller is built on first access. onActivityResult, onBackPressed and
     * onPostResume all reach it through this property.
     */
    override val navigationController: StoProductItemNavigationController by lazy { StoProductItemNavigationController(this) }

    override val activityResultController = StoProductItemActivityResultController(this)

    /**
     * The fast-click guard drops repeated taps, so one tap cannot set the result and finish twice.
     */
    fun back() {
        if (FastClickUtils.isFastClick()) return
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun closeAll() {
        if (FastClickUtils.isFastClick()) return

        // The caller receives RESULT_OK with pushFragmentType set to CLOSE_ALL_PRODUCTS.
        Intent().also { intent ->
            intent.putExtra("pushFragmentType", ECConstants.PushFragmentType.CLOSE_ALL_PRODUCTS)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Any throwable raised while dispatching a touch is logged as handled. The event is then
     * reported as consumed (true) instead of crashing the activity.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Throwable) {
            YCrashManager.logHandledException(e)
            true
        }
    }

    /**
     * Every finish, including those from back and closeAll, uses the stay/slide-down exit
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.sto_stay_medium, R.anim.sto_exit_slidedown)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 9986 matches the request code in showRecent. A new fragment is pushed only for RESULT_OK
        // with non-null data that holds a productId, and the four zeros pass no animations.
        if (requestCode == 9986) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.getStringExtra("productId")?.let { productId ->
                    val fragment = ECProductItemActivityFragment.newInstance(productId = productId)
                    navigationController.pushChildFragment(fragment, 0, 0, 0, 0)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Fragment handling and back-stack popping run only while state is not yet saved and the
        // activity is not finishing.
        if (!lifecycleDetector.isSavedInstanceState && !isFinishing) {
            (navigationController.getTopFragment(ECProductItemActivityFragment::class.java) as? ECProductItemActivityFragment)?.let { fragment ->
                if (fragment.onBackPressed()) {
                    return
                }
            }

            val fragmentManager = supportFragmentManager
            // For example, with two back-stack entries one back press pops one. With zero entries
            // the default back behaviour runs and the exit animation is applied.
            when (fragmentManager.backStackEntryCount) {
                0 -> {
                    super.onBackPressed()
                    overridePendingTransition(R.anim.sto_stay_medium, R.anim.sto_exit_slidedown)
                }
                else -> fragmentManager.popBackStack()
            }
        } else {
            // Once state is saved, the activity finishes directly instead of touching the fragment
            // back stack.
            if (lifecycleDetector.isSavedInstanceState) {
                finish()
                overridePendingTransition(R.anim.sto_stay_medium, R.anim.sto_exit_slidedown)
            } else {
                // We probably already finish()
                super.onBackPressed()
                overridePendingTransition(R.anim.sto_stay_medium, R.anim.sto_exit_slidedown)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldCheckGDPRByDefault = false

        setContentView(R.layout.sto_activity_product_item)

        supportFragmentManager.apply {
            // After recreation the fragment manager restores the existing fragment, so this check
            // avoids adding a second one.
            if (findFragmentById(R.id.content_frame) == null) {

                val productDetailJson = intent.getStringExtra("product")
                val productId = intent.getStringExtra("productId")

                val fragment = ECProductItemActivityFragment.newInstance(productId = productId, productJson = productDetailJson)

                beginTransaction()
                        .setCustomAnimations(
                                R.anim.sto_enter_fadein,
                                R.anim.sto_exit_fadeout,
                                R.anim.sto_enter_fadein,
                                R.anim.sto_exit_fadeout)
                        .replace(R.id.content_frame, fragment)
                        .commit()
            }
        }
        // The account observer is tied to this activity's lifecycle.
        lifecycle.addObserver(AccountTrapHandler(this))
    }

    override fun onPause() {
        // The pause is reported before super.onPause, and the resume after super.onResume.
        SessionManager.getInstance().notifyActivityPause()
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        navigationController.onPostResume()
    }

    override fun onResume() {
        super.onResume()
        SessionManager.getInstance().notifyActivityResume()
    }

    fun showRecent(fragment: ECProductItemActivityFragment?, currentProductId: String?, currentImageUrl: String?) {
        if (FastClickUtils.isFastClick()) return

        // A logged-out user gets a toast and nothing is launched.
        if (!ECAccountUtils.isLogin()) {
            showToast(R.string.sto_please_login_first)
            return
        }
        if (fragment == null) {
            return
        }

        // start RecentProductsActivity
        val intent = Intent(this, ECRecentProductsActivity::class.java).also {
            it.putExtra("productId", currentProductId)
            it.putExtra("currentProductImg", currentImageUrl)
        }
        // This request code is the one onActivityResult checks for.
        startActivityForResult(intent, 9986)
        overridePendingTransition(R.anim.sto_zoom_fade_in_dialog, 0)
    }

}
