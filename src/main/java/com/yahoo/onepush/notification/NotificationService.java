/*
 * Keeps one service object per app id and, per object, a list of user registrations, each with its
 * own private comet connection. initialize must run first: it stores the application context that
 * register passes into each new Registration, registers lifecycle callbacks and sets the log
 * level. register creates a registration only for PUSH with a Yahoo GUID credential and starts its
 * comet subscription; a repeat call reuses the stored registration. pauseAll and resumeAll walk
 * every instance's registrations to pause or resume their connections. The subscription, listing
 * and subscribe/unsubscribe calls report ERR_NOT_IMPLEMENTED straight to their listener.
 */
package com.yahoo.onepush.notification;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.attribute.ISetCustomAttributesOperationListener;
import com.yahoo.onepush.notification.attribute.IUnsetCustomAttributesOperationListener;
import com.yahoo.onepush.notification.registration.CometMessageListener;
import com.yahoo.onepush.notification.registration.CometSubscribeOperationListener;
import com.yahoo.onepush.notification.registration.GetRegistrationsOperationContext;
import com.yahoo.onepush.notification.registration.IGetRegistrationsOperationListener;
import com.yahoo.onepush.notification.registration.IRegisterOperationListener;
import com.yahoo.onepush.notification.registration.IRegistrationMessageListener;
import com.yahoo.onepush.notification.registration.RegisterOperationContext;
import com.yahoo.onepush.notification.registration.Registration;
import com.yahoo.onepush.notification.registration.credential.UserCredential;
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential;
import com.yahoo.onepush.notification.subscription.GetSubscriptionOperationContext;
import com.yahoo.onepush.notification.subscription.IGetSubscriptionsOperationListener;
import com.yahoo.onepush.notification.subscription.ISubscribeOperationListener;
import com.yahoo.onepush.notification.subscription.ISubscriptionMessageListener;
import com.yahoo.onepush.notification.subscription.IUnsubscribeOperationListener;
import com.yahoo.onepush.notification.subscription.SubscribeOperationContext;
import com.yahoo.onepush.notification.subscription.Subscription;
import com.yahoo.onepush.notification.subscription.UnsubscribeOperationContext;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationService {
    public static final String SHARED_PREFERENCE_FILE = "notification_service_preference";
    /**
     * Instances are keyed by appId only, so two calls with the same appId and different subnames
     * return the same object.
     */
    private static ConcurrentHashMap<String, NotificationService> instances = new ConcurrentHashMap<>();
    /**
     * Set by the first initialize call that succeeds, and cleared again if that call throws, so a
     * later call can retry.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    private static Context appContext;
    private String appId;

    /**
     * Wrapped in a synchronized list, and every walk over it also locks the list itself, because
     * iterating a synchronized list is not atomic by itself.
     */
    private final List<Registration> registrations = Collections.synchronizedList(new ArrayList<Registration>());

    private NotificationService(String appId, String subname) {
        this.appId = appId;
    }

    private void addRegistration(Registration registration) {
        synchronized (registrations) {
            registrations.add(registration);
        }
    }

    /**
     * Does a linear scan and returns the first registration whose user id equals the credential's,
     * or null if none matches.
     */
    private Registration findRegistration(UserCredential credential) {
        synchronized (registrations) {
            for (Registration registration : registrations) {
                if (registration.getUserId().equals(credential.getUserId())) {
                    return registration;
                }
            }
        }

        return null;
    }

    /**
     * Copying each list takes the list's lock only for the copy, so pause runs without holding it.
     * Being static synchronized, this method and resumeAll never run at the same time.
     */
    static synchronized void pauseAll() {
        for (Map.Entry<String, NotificationService> entry : instances.entrySet()) {
            NotificationService service = entry.getValue();
            List<Registration> registrationListCopy = new ArrayList<>(service.registrations);
            for (Registration registration : registrationListCopy) {
                registration.getPrivateCometSerivce().pause();
            }
        }
    }

    static synchronized void resumeAll() {
        for (Map.Entry<String, NotificationService> entry : instances.entrySet()) {
            NotificationService service = entry.getValue();
            List<Registration> registrationListCopy = new ArrayList<>(service.registrations);
            for (Registration registration : registrationListCopy) {
                registration.getPrivateCometSerivce().resume();
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Creates the instance on first request for an appId and returns the stored one afterwards. A
     * null appId throws IllegalArgumentException.
     */
    public static synchronized NotificationService getInstance(String appId, String subname) {
        if (appId == null) {
            throw new IllegalArgumentException("appContext can not be null");
        }
        if (!instances.containsKey(appId)) {
            instances.put(appId, new NotificationService(appId, subname));
        }
        return instances.get(appId);
    }

    public static void initialize(Context appContext) {
        // The one-argument form quiets logging down to errors only.
        initialize(appContext, Log.Level.ERROR);
    }

    public void getRegistrations(final UserCredential credential, final IGetRegistrationsOperationListener getRegistrationsOperationListener) {
        if (credential == null || getRegistrationsOperationListener == null) {
            throw new IllegalArgumentException("producerId, credential or getRegistrationResultListener can not be null or empty string");
        }

        // Always answers at once, on the caller's thread, with ERR_NOT_IMPLEMENTED and a null
        // result list.
        GetRegistrationsOperationContext operationContext = new GetRegistrationsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, credential);
        getRegistrationsOperationListener.onComplete(operationContext, null);
    }

    public void getSubscriptions(final IGetSubscriptionsOperationListener getSubscriptionsOperationListener) {
        if (getSubscriptionsOperationListener == null) {
            throw new IllegalArgumentException("getSubscriptionsResultListener can not be null");
        }

        GetSubscriptionOperationContext operationContext = new GetSubscriptionOperationContext(OperationError.ERR_NOT_IMPLEMENTED);
        getSubscriptionsOperationListener.onComplete(operationContext, null);
    }

    public void listenToAllRegistrations(final IRegistrationMessageListener aggregatedIRegistrationMessageListener) {
        if (aggregatedIRegistrationMessageListener == null) {
            throw new IllegalArgumentException("registration or registrationMessageListener can not be null");
        }
    }

    public void listenToAllSubscriptions(final ISubscriptionMessageListener aggregatedISubscriptionMessageListener) {
        if (aggregatedISubscriptionMessageListener == null) {
            throw new IllegalArgumentException("subscriptionMessageListener can not be null");
        }
    }

    public void listenToRegistration(final Registration registration, final IRegistrationMessageListener registrationMessageListener) {
        if (registration == null || registrationMessageListener == null) {
            throw new IllegalArgumentException("registration or registrationMessageListener can not be null");
        }

        // Attaches the listener to the given registration object itself, whether or not this
        // service holds that registration.
        registration.addMessageListener(registrationMessageListener);
    }

    public void listenToSubscription(final Subscription subscription, final ISubscriptionMessageListener subscriptionMessageListener) {
        if (subscription == null || subscriptionMessageListener == null) {
            throw new IllegalArgumentException("subscription or subscriptionMessageListener can not be null");
        }
    }

    /**
     * The method is synchronized, so two calls for the same user can't both miss findRegistration
     * and create two registrations.
     */
    public synchronized void register(
            final UserCredential credential,
            final NotificationType notificationType,
            final IRegisterOperationListener registerOperationListener
    ) {
        if (credential == null || notificationType == null) {
            throw new IllegalArgumentException("credential or notificationType can not be null");
        }

        // The context starts as ERR_OK and is changed only on the unsupported branch below.
        final RegisterOperationContext operationContext = new RegisterOperationContext(OperationError.ERR_OK, credential, notificationType);

        // Only PUSH with a YahooGUIDCredential is handled; any other type or credential class
        // reaches the ERR_NOT_IMPLEMENTED branch.
        if (notificationType == NotificationType.PUSH && credential instanceof YahooGUIDCredential) {
            Registration registration = findRegistration(credential);

            if (registration == null) {
                registration = new Registration(appId, credential, appContext, notificationType);
                // Adding before subscribing means a second register for the same user finds this
                // registration even while its subscription is still pending.
                addRegistration(registration);

                // Here the caller's listener gets its result through the
                // CometSubscribeOperationListener, not from this method, and a null listener is
                // passed along as is.
                registration.getPrivateCometSerivce().subscribe(
                        registration.getCometChannel(),
                        new CometSubscribeOperationListener(registerOperationListener, registration),
                        new CometMessageListener(registration));
            } else {
                if (registerOperationListener != null) {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final Registration finalRegistration = registration;

                    // onComplete should be called on main thread
                    Utility.invokeTaskInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            registerOperationListener.onComplete(operationContext, finalRegistration);
                        }
                    });
                }
            }
        } else {
            if (registerOperationListener != null) {
                // Unlike the existing-registration path, this result is delivered at once on the
                // caller's thread.
                operationContext.setErrorCode(OperationError.ERR_NOT_IMPLEMENTED);
                registerOperationListener.onComplete(operationContext, null);
            }
        }
    }

    public void subscribe(
            final String topic,
            final NotificationType notificationType,
            final ISubscribeOperationListener subscribeOperationListener
    ) {
        // TextUtils.isEmpty rejects both null and "" topics.
        if (TextUtils.isEmpty(topic) || notificationType == null) {
            throw new IllegalArgumentException("topic or notificationType can not be null or empty string");
        }
        if (subscribeOperationListener != null) {
            // The listener is optional; when given, it gets ERR_NOT_IMPLEMENTED with a null
            // subscription at once.
            SubscribeOperationContext operationContext = new SubscribeOperationContext(OperationError.ERR_NOT_IMPLEMENTED, notificationType, topic);
            subscribeOperationListener.onComplete(operationContext, null);
        }
    }

    public void unsetCustomAttributes(Set<String> keys, final IUnsetCustomAttributesOperationListener unsetCustomAttributesOperationListener) {

    }

    public void unsubscribe(Subscription subscription, final IUnsubscribeOperationListener unsubscribeOperationListener) {
        if (subscription == null) {
            throw new IllegalArgumentException("subscription can not be null");
        }
        if (unsubscribeOperationListener != null) {
            // A null listener skips the callback; otherwise it gets ERR_NOT_IMPLEMENTED for the
            // given subscription at once.
            UnsubscribeOperationContext operationContext = new UnsubscribeOperationContext(OperationError.ERR_NOT_IMPLEMENTED, subscription);
            unsubscribeOperationListener.onComplete(operationContext);
        }
    }

    public void setCustomAttributes(Map<String, String> keyValues, final ISetCustomAttributesOperationListener setCustomAttributesOperationListener) {

    }

    /**
     * Initialize the NotificationService
     * @param appContext the application context
     * @param logLevel the log level
     */
    public static void initialize(Context appContext, Log.Level logLevel) {
        // Only the first successful call does anything. Later calls are ignored, even those with a
        // different context or log level.
        if (initialized.compareAndSet(false, true)) {
            try {
                if (appContext == null) {
                    throw new IllegalArgumentException("appContext can not be null");
                } else {
                    NotificationService.appContext = appContext;
                    ((Application)appContext).registerActivityLifecycleCallbacks(new NotificationActivityLifecycleCallbacks());
                    // The level is set only after the callbacks are registered, so a failed call
                    // leaves the earlier log level in place.
                    Log.setLevel(logLevel);
                }
            } catch (RuntimeException e) {
                // Clearing the flag before rethrowing lets a later initialize call try again
                // instead of being ignored for good.
                initialized.set(false);
                throw e;
            }
        }
    }
}
