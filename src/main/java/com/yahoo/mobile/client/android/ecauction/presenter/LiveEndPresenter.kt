/*
 * Shows the page after a live ends and handles its buttons for both a host helper and a viewer.
 * The store holds the room and caches the related listings. startPresenting shows the room on
 * every start and then either the cached listings or a fetch, which stopPresenting can cancel. The
 * like and follow delegates report back through the listener methods, which log the tap or update
 * the view.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractLikeEventDelegate
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyAuctionLiveProfileFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LiveHallFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LivePostFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.LiveEndStore
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.tracking.LiveEndTracker
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView
import com.yahoo.mobile.client.android.ecauction.view.LiveEndView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The live end page: the room's summary, up to six related listings (loaded once), sharing, the
 * host's live profile, and the next step (a host helper starts a new live, a viewer goes to the
 * live hall; both close the player).
 */
class LiveEndPresenter(liveRoom: ECLiveRoom, private val isHostHelper: Boolean) :
    Presenter<LiveEndView>, AbstractLikeEventDelegate.OnLikeEventListener<ECProductDetail>,
    AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> {

    /**
     * The store gets the same host-helper flag the presenter branches on.
     */
    private val store = LiveEndStore(liveRoom, isHostHelper)
    private val tracker = LiveEndTracker()
    private val compositeDisposable = CompositeDisposable()
    private var view: LiveEndView? = null

    override fun attachView(view: LiveEndView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {
        // The room data is set on every start, before the listings.
        view?.setData(store.liveRoom, isHostHelper)
        // Cached listings skip the API. An empty result is stored but not shown, so the next start
        // fetches again.
        if (store.viewAlsoViewListings.isNotEmpty()) {
            view?.setViewAlsoViewListings(store.viewAlsoViewListings)
            return
        }
        compositeDisposable.add(
            store.viewAlsoViewListingsFromApi
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listings ->
                    store.viewAlsoViewListings = listings
                    if (listings.isNotEmpty()) view?.setViewAlsoViewListings(listings)
                }, LogErrorConsumer(TAG))
        )
    }

    override fun stopPresenting() {
        compositeDisposable.clear()
    }

    /** The end page is logged for viewers only. */
    fun logScreen() {
        if (!isHostHelper) {
            // A room without a host is logged with a null host id.
            tracker.logViewerScreen(store.liveRoom.host?.id, store.liveRoom.id)
        }
    }

    fun onShareToFacebookClicked() {
        view?.shareToFacebook(store.shareText)
    }

    fun onShareToLineClicked() {
        view?.shareToLine(store.shareText)
    }

    fun onCopyLinkClicked() {
        // A room without a URL shows no toast.
        store.liveRoom.roomUrl?.let { view?.showCopyLinkToast(it) }
    }

    fun onHostProfileClicked() {
        val hostId = store.liveRoom.host?.id ?: return
        // The profile and listing pages open with false; only the next-step button below passes
        // true.
        view?.showFragment(ECMyAuctionLiveProfileFragment.newInstance(hostId), false)
    }

    fun onMoreBtnClicked() {
        view?.showFragment(if (isHostHelper) LivePostFragment.newInstance() else LiveHallFragment.newInstance(), true)
    }

    fun onViewAlsoViewListingClicked(product: ECProductDetail) {
        // A product without an id opens nothing.
        val id = product.id ?: return
        view?.showFragment(ProductItemContainerFragment.newInstance(id), false)
    }

    override fun onClicked(view: ScaleAnimSelectorImageView?, isOriginStateActivated: Boolean, data: ECProductDetail) {
        // The logged state is the new one, the opposite of the state before the tap. The position
        // is -1 for a product not in the cached listings.
        tracker.logViewerLiveEndFollowClick(
            store.liveRoom.id, data.id, data.title, !isOriginStateActivated, store.viewAlsoViewListings.indexOf(data)
        )
    }

    override fun onLikeStatusChanged(view: ScaleAnimSelectorImageView?, isActivated: Boolean, isSuccess: Boolean, likedData: ECProductDetail) {
        // this.view is the page; the parameter named view is the tapped heart.
        this.view?.updateLikeListingStatus(likedData, isActivated)
    }

    /** The follow button follows the host itself; the page shows the new state. */
    override fun onFollowStatusChanged(view: FollowCapsuleButton, isFollowed: Boolean, requestApiSuccess: Boolean, data: ECLiveHost?) {
        // A failed follow request leaves the page's follow state as it was.
        if (requestApiSuccess) {
            this.view?.updateFollowHostStatus(isFollowed)
        }
    }

    companion object {
        private const val TAG = "LiveEndPresenter"
    }
}
