/*
 * Connects a fragment to its BroadcastRoomViewModel and turns the model's one-shot LiveData events
 * into UI actions: error handling, showing a channel fragment, showing a create-broadcast dialog
 * and showing a success toast. init must run first, while the fragment's view exists, because it
 * reads viewLifecycleOwner. Until then the view model is null, so the click methods do nothing.
 * Channel-creation subscriptions are gathered in one CompositeDisposable. That disposable is
 * cleared when the observed view lifecycle reaches ON_DESTROY.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.BroadcastRoomViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory

import io.reactivex.disposables.CompositeDisposable

import kotlin.Pair

class BroadcastRoomDelegate : LifecycleObserver {

    private var fragment: Fragment? = null
    private var tag: String? = null
    /**
     * Set only by init, so reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    private lateinit var toastPresenterFactory: TDSToastPresenterFactory
    /**
     * Stays null when init gets a null fragment, so every call routed through it is skipped.
     */
    private var broadcastRoomViewModel: BroadcastRoomViewModel? = null
    /**
     * clear() rather than dispose() is used on destroy, so the same container still accepts
     * subscriptions from a later view.
     */
    private val compositeDisposable = CompositeDisposable()

    fun init(
        fragment: Fragment?,
        tag: String,
        errorHandlerFactory: TDSErrorHandlerFactory,
        toastPresenterFactory: TDSToastPresenterFactory
    ) {
        this.fragment = fragment
        this.tag = tag
        this.errorHandlerFactory = errorHandlerFactory
        this.toastPresenterFactory = toastPresenterFactory
        // Attach to every new view lifecycle so disposables are cleared when the view goes away
        fragment?.viewLifecycleOwnerLiveData?.observeForever { owner ->
            owner?.lifecycle?.addObserver(this@BroadcastRoomDelegate)
        }
        // With a null fragment nothing is observed and the delegate stays inert.
        if (fragment != null) {
            broadcastRoomViewModel =
                ViewModelProvider(fragment).get(BroadcastRoomViewModel::class.java)
            broadcastRoomViewModel?.apply {
                // Observers bound to the view lifecycle are removed automatically when the view is
                // destroyed, so events reach only a live view.
                showErrorLiveData().observe(fragment.viewLifecycleOwner, showErrorObserver)
                createBroadcastChannelLiveData()
                    .observe(fragment.viewLifecycleOwner, createBroadcastChannelObserver)
                showCreateBroadcastDialogLiveData()
                    .observe(fragment.viewLifecycleOwner, showCreateBroadcastDialogObserver)
                onLikeOfficialIdSuccessLiveData()
                    .observe(fragment.viewLifecycleOwner, onLikeOfficialIdSuccessObserver)
            }
        }
    }

    fun logChannelBroadcastClicked() {
        broadcastRoomViewModel?.logChannelBroadcastClicked()
    }

    fun onCreateBroadcastClicked() {
        broadcastRoomViewModel?.onCreateBroadcastClicked()
    }

    /**
     * Only non-null content is acted on, and nothing happens once the fragment has no activity.
     */
    private val showErrorObserver = Observer<Event<String>> {
        it?.contentIfNotHandled?.let { errorCode ->
            fragment?.activity?.let { activity -> ErrorHandleUtils.errorHandling(errorCode, activity, tag) }
        }
    }

    /**
     * The pair's first value and its config type go to createChannelFragment. The resulting
     * fragment is shown in the child fragment manager, tagged with that manager's hash code.
     */
    private val createBroadcastChannelObserver =
        Observer<Event<Pair<String, AucTripleDotsUtils.ConfigType.Broadcast>>> {
            it?.contentIfNotHandled?.apply {
                AucTripleDotsUtils.createChannelFragment(component1(), TDSChannelListFilter.DEFAULT, component2())
                    .doOnSubscribe { disposable ->
                        compositeDisposable.add(disposable)
                    }
                    .subscribe({
                        fragment?.childFragmentManager?.also { fm ->
                            it.show(fm, fm.hashCode().toString())
                        }
                    }, { throwable ->
                        fragment?.activity?.let { activity -> ErrorHandleUtils.errorHandling(throwable, activity, tag) }
                    })
            }
    }

    private val showCreateBroadcastDialogObserver = Observer<Event<Unit>> {
        it?.contentIfNotHandled?.let {
            // With the power-pack flag on, a CMS-provided dialog replaces the built-in
            // createBroadcastDialog.
            if (FeatureControlUtils.isEnablePowerPack()) {
                CmsSocialServiceDialogManager.getSocialServiceDialogFragment(
                    CmsSocialServiceDialogManager.Status.INACTIVE, null
                ) { dialogFragment, isFail ->
                    if (isFail) {
                        showToast(R.string.auc_social_service_default_error)
                    } else {
                        // The show is deferred until the fragment is at least STARTED, so the
                        // transaction isn't committed while the fragment is stopped.
                        fragment?.lifecycleScope?.launchWhenStarted {
                            fragment?.childFragmentManager?.let { fm ->
                                dialogFragment?.show(fm, dialogFragment.hashCode().toString())
                            }
                        }
                    }
                }
            } else {
                // One lazily built instance is reused, so this check stops a second show while it
                // is up. The popup view is logged only when the dialog is actually shown.
                if (!createBroadcastDialog.isVisible) {
                    fragment?.childFragmentManager?.let {
                        createBroadcastDialog.show(it, it.hashCode().toString())
                        broadcastRoomViewModel?.logStatusPopupViewScreen()
                    }
                }
            }
        }
    }

    private val onLikeOfficialIdSuccessObserver = Observer<Event<Unit>> {
        it?.contentIfNotHandled?.let {
            // The toast is skipped when the fragment is missing or detached from its context.
            if (fragment != null && fragment!!.context != null) ToastUtils.showToast(string(R.string.auc_broadcast_create_dialog_success))
        }
    }

    /**
     * Built on first access and kept for the delegate's lifetime. If the fragment has no context
     * at that moment, error() throws IllegalStateException.
     */
    private val createBroadcastDialog by lazy {
        DialogueFactory
            .newDialogueBuilderInstance(fragment?.context ?: error("Can't get Context from the fragment $fragment"))
            .setDrawableRes(R.drawable.auc_broadcast_create_dialog)
            .setTitle(string(R.string.auc_broadcast_create_dialog_title))
            .setSubtitle(string(R.string.auc_broadcast_create_dialog_subtitle))
            .setPositiveButtonText(string(R.string.auc_broadcast_create_dialog_positive_btn))
            .setNegativeButtonText(string(R.string.auc_broadcast_create_dialog_negative_btn))
            .setCancellable(true)
            .setGroupActionButtonClickListener(object : Dialogue.GroupActionButtonClickListener {
                override fun onNegativeButtonClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                    // The push is posted to run 100 ms after dismissal. If the fragment has no
                    // view, nothing is scheduled.
                    fragment?.view?.postDelayed({
                        fragment?.activity?.findNavigationController()?.also {
                            it.pushChildFragment(
                                ECPromotionWebPageFragment.newInstance(
                                    "https://campaign.example/activity?p=auc-1-0-190329-fansIM",
                                    string(R.string.auc_broadcast_create_dialog_negative_btn),
                                    false
                                )
                            )
                        }
                    }, 100)
                }

                override fun onNeutralButtonClicked(dialog: Dialog?) {}

                // Dismisses the dialog first, then hands room creation to the view model.
                override fun onPositiveButtonClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                    broadcastRoomViewModel?.createBroadcastRoom()
                }
            })
            .build()
    }

    /**
     * Because the delegate observes the view lifecycle, this fires when the view is destroyed, not
     * the fragment.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFragmentDestroyView() {
        compositeDisposable.clear()
    }
}
