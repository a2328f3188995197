/*
 * Turns a parsed deep link into navigation. Execute reads the link's action type, picks the
 * matching DeepLinkAction and runs it with the activity and tracker this executor was built with.
 * A link that matched nothing is only logged. The tracker defaults to a new DeepLinkTracker, and
 * @JvmOverloads lets Java callers leave it out.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.deeplink.action.ItemAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.ItemAllReviewsAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.ItemReviewDetailAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.MainCategoryAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.MyRatingProfileAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.MyVoucherAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.OrderRatingListAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.PromotionDiggerAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.SearchBoothAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.SearchBoothCategoryAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.SearchProductAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.ShoppingCartAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.StoreAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.StoreQnaAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.StoreTabAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.TopicDetailAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.TopicListAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.UserRatingProfileAction
import com.yahoo.mobile.client.android.ecstore.deeplink.action.WebPageAction

/**
 * Runs the action that the args' action type names. Links that the app has no page of its own for
 * (promotions, coupons, store notes and the like) open their web page in the app.
 */
class DeepLinkExecutor @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val tracker: DeepLinkTracker = DeepLinkTracker()
) {

    fun execute(args: DeepLinkArgs) {
        // The when lists NoMatch and each type that has its own action class, and the else branch
        // catches the rest. A new enum entry without a branch here therefore goes to WebPageAction
        // rather than failing to compile.
        val action: DeepLinkAction = when (args.requireActionType()) {
            // Each call builds a new action instance for the link.
            DeepLinkActionType.Item -> ItemAction()
            DeepLinkActionType.ItemAllReviews -> ItemAllReviewsAction()
            DeepLinkActionType.ItemReviewDetail -> ItemReviewDetailAction()
            DeepLinkActionType.MainCategory -> MainCategoryAction()
            DeepLinkActionType.MyRatingProfile -> MyRatingProfileAction()
            DeepLinkActionType.UserRatingProfile -> UserRatingProfileAction()
            DeepLinkActionType.MyVoucher -> MyVoucherAction()
            DeepLinkActionType.OrderRatingList -> OrderRatingListAction()
            DeepLinkActionType.PromotionDigger -> PromotionDiggerAction()
            DeepLinkActionType.SearchBooth -> SearchBoothAction()
            DeepLinkActionType.SearchBoothCategory -> SearchBoothCategoryAction()
            DeepLinkActionType.SearchProduct -> SearchProductAction()
            DeepLinkActionType.ShoppingCart -> ShoppingCartAction()
            DeepLinkActionType.Store -> StoreAction()
            DeepLinkActionType.StoreQna -> StoreQnaAction()
            DeepLinkActionType.StoreTab -> StoreTabAction()
            DeepLinkActionType.TopicDetail -> TopicDetailAction()
            DeepLinkActionType.TopicList -> TopicListAction()
            DeepLinkActionType.NoMatch -> {
                // Nothing in the app matches: the app stays on the page it shows.
                tracker.logSplunk(args, "linkHomePage", false)
                // Returning here skips the action.execute call below, since there is no action to
                // run.
                return
            }
            else -> WebPageAction()
        }
        // Every branch except NoMatch reaches this call, and the chosen action gets the activity,
        // the shared tracker and the args.
        action.execute(activity, tracker, args)
    }
}
