/*
 * Launches the product item, product Q&A, promotion detail and voice search screens, and acts on
 * what each returns. All four launchers are registered with the activity as the instance is built,
 * so AndroidX requires the instance to be created before the activity reaches STARTED. Results
 * then flow back through the callbacks. A Q&A result that carries a product string opens that
 * product's item screen. A promotion result, or a product item result asking for the cart, pushes
 * a new shopping cart fragment through the handler. Voice search data goes to the search view
 * controller.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.controller.StoActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.search.VoiceSearchActivityResultContract
import com.yahoo.mobile.client.android.ecstore.search.VoiceSearchRequest
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECProductQnaActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECShoppingCartFragment
import com.yahoo.mobile.client.android.libs.ecmix.handler.findHandlerController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController

/**
 * An impl for [StoActivityResultController] via activity result contracts,
 * so the [FragmentActivity] doesn't have to maintain request codes itself.
 * The launchers are registered when the instance is created.
 */
class StoActivityResultControllerImpl(
    private val activity: FragmentActivity
) : StoActivityResultController {

    /**
     * The callback acts only on RESULT_OK with a non-null product string, turning that JSON into a
     * product item request.
     */
    private val productQnaLauncher: ActivityResultLauncher<ECProductQnaActivity.ActivityRequest> =
        activity.registerForActivityResult(ECProductQnaActivity.StartActivityContract()) {
            if (it.resultCode == AppCompatActivity.RESULT_OK && it.productString != null) {
                // The launch is posted to the handler's queue rather than made inside the
                // callback; without a handler controller or handler, the product is not opened.
                activity.findHandlerController()?.handler?.post {
                    launchProductItem(ECProductItemActivity.ActivityRequest.fromProductJson(it.productString))
                }
            }
        }

    /**
     * Any RESULT_OK opens the cart, whether or not the result carries data.
     */
    private val promotionDetailLauncher: ActivityResultLauncher<ECPromotionDetailActivity.ActivityRequest> =
        activity.registerForActivityResult(ECPromotionDetailActivity.StartActivityContract()) {
            if (it.resultCode == AppCompatActivity.RESULT_OK) {
                openShoppingCart()
            }
        }

    private val productItemLauncher: ActivityResultLauncher<ECProductItemActivity.ActivityRequest> =
        activity.registerForActivityResult(ECProductItemActivity.StartActivityContract()) {
            if (it.resultCode == AppCompatActivity.RESULT_OK && it.data != null) {
                // The cart opens only for a SHOPPING_CART push type with a non-empty storeId; a
                // missing extra, another type or a failed cast does nothing.
                if (it.data!!.hasExtra("pushFragmentType")) {
                    when (it.data!!.getSerializableExtra("pushFragmentType") as? ECConstants.PushFragmentType) {
                        ECConstants.PushFragmentType.SHOPPING_CART -> {
                            if (!it.data!!.getStringExtra("storeId").isNullOrEmpty()) {
                                openShoppingCart()
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }

    private val voiceSearchLauncher: ActivityResultLauncher<VoiceSearchRequest> =
        activity.registerForActivityResult(VoiceSearchActivityResultContract()) { result ->
            if (result.resultCode == AppCompatActivity.RESULT_OK && result.data != null) {
                // If the activity has no search view controller, the voice data is dropped.
                activity.findSearchViewController()?.performVoiceSearch(result.data!!)
            }
        }

    /**
     * Open ECShoppingCartFragment with new instance, once the activity is at least started
     */
    private fun openShoppingCart() {
        // The STARTED check runs when the posted message is handled, not when the result arrives;
        // if the activity has stopped by then, the cart is skipped and not retried.
        this@StoActivityResultControllerImpl.activity.findHandlerController()?.handler?.post {
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                activity.findNavigationController()?.pushChildFragment(
                    ECShoppingCartFragment.newInstance()
                )
            }
        }
    }

    /**
     * The product screen slides up with sto_enter_slideup while the current screen stays under
     * sto_stay_medium.
     */
    override fun launchProductItem(request: ECProductItemActivity.ActivityRequest) {
        productItemLauncher.launch(
            request,
            ActivityOptionsCompat.makeCustomAnimation(
                activity,
                R.anim.sto_enter_slideup,
                R.anim.sto_stay_medium
            )
        )
    }

    override fun launchProductQna(request: ECProductQnaActivity.ActivityRequest) {
        // Q&A is launched without custom animation options, so it uses the default transition.
        productQnaLauncher.launch(request)
    }

    override fun launchPromotionDetail(request: ECPromotionDetailActivity.ActivityRequest) {
        promotionDetailLauncher.launch(
            request,
            ActivityOptionsCompat.makeCustomAnimation(
                activity,
                R.anim.sto_enter,
                R.anim.sto_exit
            )
        )
    }

    /**
     * The result returns asynchronously through voiceSearchLauncher's callback.
     */
    override fun performVoiceSearch(request: VoiceSearchRequest) {
        voiceSearchLauncher.launch(request)
    }
}
