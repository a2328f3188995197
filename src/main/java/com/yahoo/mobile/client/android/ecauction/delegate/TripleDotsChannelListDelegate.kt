/*
 * Supplies the chat channel list with app-specific behaviour: seller tags on one-to-one channels,
 * the empty-list screen for each filter, opening a channel fragment on click, and remembering the
 * chosen filter. Once a component provider is set, the delegate subscribes itself to each view
 * lifecycle of the provider's fragment. ON_CREATE then fetches the connection view model, and
 * ON_DESTROY drops it and clears the shared CompositeDisposable. Seller lookups and
 * channel-fragment creation are added to that container, so their pending results are discarded
 * when the view is destroyed. Toast presenters come from a TripleDotsToastPresenterFactory.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.TripleDotsConnectionViewModel
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

class TripleDotsChannelListDelegate(private val activity: Activity) : TDSChannelListDelegate, TDSToastPresenterFactory, LifecycleObserver {

    companion object {
        internal val TAG = TripleDotsChannelDelegate::class.java.simpleName
    }

    private val toastPresenterFactory = TripleDotsToastPresenterFactory()
    internal val compositeDisposable = CompositeDisposable()
    /**
     * Keyed by peer user id, holding (isOfficial, isVipSeller). Only successful lookups are
     * stored, so a failed lookup is retried on the next call.
     */
    private val customTagStatusMap = mutableMapOf<String, Pair<Boolean, Boolean>>()
    override var componentProvider: TDSChannelListDelegate.ComponentProvider? = null
        set(value) {
            field = value
            // Each new view lifecycle owner the fragment publishes gets this delegate as an
            // observer, so the ON_CREATE and ON_DESTROY handlers follow the fragment's view rather
            // than the fragment itself. Null owners are skipped.
            value?.fragment?.viewLifecycleOwnerLiveData?.observeForever { owner ->
                owner?.lifecycle?.addObserver(this@TripleDotsChannelListDelegate)
            }
        }
    private var tripleDotsConnectionViewModel: TripleDotsConnectionViewModel? = null

    override fun getCustomTagView(channel: TDSChannel, peerUserId: String?, callback: (View) -> Unit) {
        // The callback is called only with a tag to show.
        val context = componentProvider?.fragment?.context ?: return
        // Only SINGLE channels with a non-empty peer id can show a seller tag.
        if (channel.type != TDSChannelType.SINGLE || peerUserId.isNullOrEmpty()) {
            return
        }
        // official / VIP flags are cached per seller after the first successful lookup
        val sellerInfoObservable = customTagStatusMap[peerUserId]?.let {
            // A cached pair skips the network call entirely.
            Single.just(it)
        } ?: ApiClient.getInstance().getSellerInfo(peerUserId).map {
            it.isOfficial to it.isVipSeller
        }.doOnSuccess {
            customTagStatusMap[peerUserId] = it
        }.onErrorReturnItem(false to false)

        // Results are observed on the main thread because the success handler builds views.
        val disposable = sellerInfoObservable.observeOn(AndroidSchedulers.mainThread()).subscribe({
            val parentView = componentProvider?.fragment?.view
            // Official takes precedence over VIP. For example, (true, true) gives only the
            // official icon, while (false, false) yields null and the callback is never called.
            val view = when {
                it.first -> ImageView(context).apply {
                    setImageResource(R.drawable.auc_vt_ic_official_tag)
                }
                it.second -> {
                    // The parent is passed only for layout params. The view is not attached,
                    // because the callback receives it.
                    LayoutInflater.from(context).inflate(R.layout.auc_tag_im_store, parentView as? ViewGroup, false)
                }
                else -> null
            }
            view?.let(callback)
        }, {
        })
        // Disposed on ON_DESTROY, so a lookup that finishes after the view is gone does not build
        // a tag.
        compositeDisposable.add(disposable)
    }

    override fun getEmptyViewConfig(currentFilter: TDSChannelListFilter): TDSEmptyViewConfig {
        // Only the DEFAULT filter gets the two-text config with an action. Any other filter shows
        // an image and a single message.
        return if (currentFilter == TDSChannelListFilter.DEFAULT) {
            TDSEmptyViewConfig(
                R.drawable.auc_tun_jiang_spring_hello,
                activity.getString(R.string.auc_chat_room_list_no_room_default),
                activity.getString(R.string.auc_chat_room_list_no_room_trial),
                {
                    val errorCode = AucTripleDotsUtils.requestErrorCode.value
                    // When the last recorded request error is an invalid-user error, the action
                    // posts an EventBus event instead of opening a channel.
                    if (ErrorHandleUtils.invalidAuctionUserErrors.contains(errorCode)) {
                        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.IM_CONNECTION_REQUEST_ERROR, errorCode))
                    } else {
                        // Opens the channel whose id comes from
                        // FeatureControlUtils.getTunJiangECID(), using the current filter.
                        AucTripleDotsUtils.createChannelFragment(FeatureControlUtils.getTunJiangECID(), currentFilter)
                                .doOnSubscribe { compositeDisposable.add(it) }
                                .subscribe({
                                    // The fragment is shown only if the provider still has a
                                    // fragment when creation succeeds.
                                    componentProvider?.fragment?.childFragmentManager?.apply {
                                        it.show(this, "ChannelFragment")
                                    }
                                }) { Log.e(TAG, "createChannelFragment failed, reason: $it") }
                    }
                }
            )
        } else {
            TDSEmptyViewConfig(
                R.drawable.auc_tunjiang_yeah,
                activity.getString(R.string.auc_chat_room_list_no_room_filter)
            )
        }
    }

    override fun onChannelItemClicked(channel: TDSChannel, state: Any?) {
        componentProvider?.fragment?.also { fragment ->
            val fragmentManager = fragment.childFragmentManager
            val channelId = channel.id
            // Clicks on channels without an id are ignored.
            if (channelId != null) {
                // falls back to DEFAULT when no stored filter name matches
                val selectedChannelListFilter = PreferenceUtils.getSelectedChannelListFilterName()?.let { filterName ->
                    TDSChannelListFilter.values().firstOrNull { it.name == filterName }
                } ?: TDSChannelListFilter.DEFAULT

                // BROADCAST and GROUP get their own config types. Every other channel type uses
                // Default.
                val configType = when (channel.type) {
                    TDSChannelType.BROADCAST -> AucTripleDotsUtils.ConfigType.Broadcast.Default
                    TDSChannelType.GROUP -> AucTripleDotsUtils.ConfigType.Group
                    else -> AucTripleDotsUtils.ConfigType.Default
                }
                val disposable = AucTripleDotsUtils.createChannelFragment(
                    channelId = channelId,
                    channelListFilter = selectedChannelListFilter,
                    configType = configType,
                    state = state
                )
                    .doOnSubscribe { compositeDisposable.add(it) }
                    .subscribe({
                        // Inside the lambda, hashCode() is the delegate's, so the fragment tag
                        // includes this delegate's hash.
                        it.show(fragmentManager, "ChannelFragment ${hashCode()}")
                    }) { Log.e(TAG, "createChannelFragment failed, reason: $it") }
                compositeDisposable.add(disposable)
            }
        }
    }

    override fun onFilterSelected(filter: TDSChannelListFilter) {
        // Stored by enum name and read back in onChannelItemClicked. A name that no longer matches
        // any filter falls back to DEFAULT there.
        PreferenceUtils.setSelectedChannelListFilterName(filter.name)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFragmentCreated() {
        componentProvider?.fragment?.also { fragment ->
            this.tripleDotsConnectionViewModel = ViewModelProvider(fragment.requireActivity()).get(TripleDotsConnectionViewModel::class.java)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFragmentDestroyView() {
        tripleDotsConnectionViewModel = null
        // clear() rather than dispose() leaves the container usable, so subscriptions made in the
        // next view lifecycle are still tracked.
        compositeDisposable.clear()
    }

    override fun create(parent: ViewGroup): TDSToastPresenter {
        return toastPresenterFactory.create(parent)
    }
}
