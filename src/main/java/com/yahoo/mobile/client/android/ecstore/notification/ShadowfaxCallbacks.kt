/*
 * Adapts the Shadowfax and Firebase callback interfaces for ShadowfaxManager. Two types resume a
 * coroutine continuation with the outcome, so a request can be awaited. The others pass success
 * and error on to an optional caller callback. The forwarding types share one base class per
 * interface, and the named subclasses differ only in the label they put in the warning log. A null
 * caller callback is allowed; then only the logging happens.
 */
package com.yahoo.mobile.client.android.ecstore.notification

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.quatador.mobile.shadowfax.Association
import com.quatador.mobile.shadowfax.IRequestCallback
import com.quatador.mobile.shadowfax.Subscription
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// The callbacks of ShadowfaxManager's requests: each hands the result on to the caller's callback,
// if any, and logs what came back.

/**
 * Resumes with the finished task, whether it succeeded or not.
 */
internal class FirebaseInstanceIdCallback(
    private val cont: Continuation<Task<InstanceIdResult>?>
) : OnCompleteListener<InstanceIdResult> {
    /**
     * A failed or cancelled task is passed on as well, so the awaiting code has to check the task
     * itself. A continuation may be resumed only once, so each instance serves a single request.
     */
    override fun onComplete(task: Task<InstanceIdResult>) {
        cont.resume(task)
    }
}

/**
 * Resumes with true once registered, false on an error.
 */
internal class RegisterCallback(private val cont: Continuation<Boolean>) : IRequestCallback {
    override fun onSuccess() {
        cont.resume(true)
    }

    /**
     * The warning is logged under ShadowfaxManager.TAG before the suspended caller sees false.
     */
    override fun onError(requestErrorCode: Int, errMsg: String?) {
        Log.w(ShadowfaxManager.TAG, "register failed: $requestErrorCode $errMsg")
        cont.resume(false)
    }
}

internal open class ForwardingRequestCallback(
    private val name: String,
    private val callback: IRequestCallback?
) : IRequestCallback {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    /**
     * The label tells the requests apart in the log, for example "subscribe failed: 3 null" for
     * error code 3 with no message. Success is not logged.
     */
    override fun onError(requestErrorCode: Int, errMsg: String?) {
        Log.w(ShadowfaxManager.TAG, "$name failed: $requestErrorCode $errMsg")
        callback?.onError(requestErrorCode, errMsg)
    }
}

internal class AssociateCallback(callback: IRequestCallback?) : ForwardingRequestCallback("associate", callback)

internal class SubscribeCallback(callback: IRequestCallback?) : ForwardingRequestCallback("subscribe", callback)

internal class SubscribeWithoutAssociationCallback(callback: IRequestCallback?) :
    ForwardingRequestCallback("subscribeWithoutAssociation", callback)

internal class UnsubscribeCallback(callback: IRequestCallback?) : ForwardingRequestCallback("unsubscribe", callback)

internal class UnsubscribeWithoutAssociationCallback(callback: IRequestCallback?) :
    ForwardingRequestCallback("unsubscribeWithoutAssociation", callback)

internal open class ForwardingGetSubscriptionCallback(
    private val callback: IRequestCallback.IGetSubscriptionCallback?
) : IRequestCallback.IGetSubscriptionCallback {
    /**
     * The caller hears first, then each subscription is logged at debug level. Errors on this path
     * go to the caller without a log line.
     */
    override fun onSuccess(subscriptions: List<Subscription>) {
        callback?.onSuccess(subscriptions)
        subscriptions.forEach { Log.d(ShadowfaxManager.TAG, it.toString()) }
    }

    override fun onError(requestErrorCode: Int, errMsg: String?) {
        callback?.onError(requestErrorCode, errMsg)
    }
}

internal class GetSubscriptionsCallback(callback: IRequestCallback.IGetSubscriptionCallback?) :
    ForwardingGetSubscriptionCallback(callback)

internal class GetSubscriptionsWithoutAssociationCallback(callback: IRequestCallback.IGetSubscriptionCallback?) :
    ForwardingGetSubscriptionCallback(callback)

internal class GetAssociationsCallback(
    private val callback: IRequestCallback.GetAssociationCallback?
) : IRequestCallback.GetAssociationCallback {
    /**
     * The order matches the subscription callbacks: the caller first, then one debug line per
     * association.
     */
    override fun onSuccess(associations: List<Association>) {
        callback?.onSuccess(associations)
        associations.forEach { Log.d(ShadowfaxManager.TAG, it.toString()) }
    }

    override fun onError(requestErrorCode: Int, errMsg: String?) {
        callback?.onError(requestErrorCode, errMsg)
    }
}
