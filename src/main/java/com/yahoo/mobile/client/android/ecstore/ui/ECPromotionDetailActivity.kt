package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoProductItemActivityResultController
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoPromotionDetailNavigationController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECPromotionDetailsFragment

/**
 * A promotion's page (its header and products) of one booth. It finishes with RESULT_OK and
 * pushFragmentType SHOPPING_CART once the products picked here are put into the cart, so that the
 * caller opens the cart.
 */
class ECPromotionDetailActivity : ECBaseActivity() {

    class ActivityRequest(
        val promotionId: String,
        val boothId: String
    ) {
        fun toIntent(context: Context): Intent =
            Intent(context, ECPromotionDetailActivity::class.java)
                .putExtra(ECConstants.ARG_PROMOTION_ID, promotionId)
                .putExtra(ECConstants.ARG_STORE_ID, boothId)
    }

    class ActivityResult(
        val resultCode: Int,
        val data: Intent?
    )

    class StartActivityContract : ActivityResultContract<ActivityRequest, ActivityResult>() {
        override fun createIntent(context: Context, input: ActivityRequest): Intent = input.toIntent(context)

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
            ActivityResult(resultCode = resultCode, data = intent)
    }

    override val navigationController: StoPromotionDetailNavigationController by lazy { StoPromotionDetailNavigationController(this) }

    // A product opened from here that asks for the cart hands its result on to this page's caller.
    override val activityResultController = StoProductItemActivityResultController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sto_activity_promotion_detail)

        // Added on first creation only; after recreation the restored fragment stays.
        if (supportFragmentManager.findFragmentById(R.id.promotion_detail_content_frame) == null) {
            val fragment = ECPromotionDetailsFragment.newInstance(
                intent.getStringExtra(ECConstants.ARG_PROMOTION_ID).orEmpty(),
                intent.getStringExtra(ECConstants.ARG_STORE_ID).orEmpty()
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.promotion_detail_content_frame, fragment)
                .commit()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        navigationController.onPostResume()
    }

    /**
     * Hands the cart over to the caller: RESULT_OK with pushFragmentType SHOPPING_CART and the
     * booth's storeId.
     */
    fun finishToShoppingCart(storeId: String) {
        setResult(RESULT_OK, Intent()
            .putExtra("pushFragmentType", ECConstants.PushFragmentType.SHOPPING_CART)
            .putExtra("storeId", storeId))
        finish()
    }
}
