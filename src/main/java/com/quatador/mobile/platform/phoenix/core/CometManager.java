/*
 * Subscribes an account only when it is active and has both a guid and cookies. The registration
 * callback then listens on the returned registration and passes each non-null payload to one
 * handler. That handler is shared by every account this manager subscribes.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.onepush.notification.NotificationService;
import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential;

import java.net.HttpCookie;
import java.util.List;

/**
 * Registers a signed-in account with the comet notification service, so that its account key
 * requests arrive while the app runs; each message's data goes to AuthNotificationHandler.
 */
class CometManager {
    static final String PRODUCER_ID = "phoenix";

    private final Context context;
    private final AuthNotificationHandler authNotificationHandler;

    CometManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        // The handler is built on the application context, so it holds no activity.
        this.authNotificationHandler = new AuthNotificationHandler(this.context);
    }

    void subscribeAccount(@NonNull Context context, IAccount account) {
        // Skipped accounts return silently, with no event logged.
        if (account == null || !account.isActive() || account.getGUID() == null) {
            return;
        }
        final List<HttpCookie> cookies = account.getCookies();
        // The credential is made from the guid plus these cookies, so without cookies there is
        // nothing to register with.
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        // The service instance is looked up by PRODUCER_ID.
        final NotificationService service = NotificationService.getInstance(PRODUCER_ID, null);
        service.register(new YahooGUIDCredential(account.getGUID(), cookies), NotificationType.PUSH,
                (operationContext, registration) -> {
                    // A null registration means the registration failed. The operation context's
                    // error code is logged and no listener is attached.
                    if (registration == null) {
                        EventLogger.getInstance().logErrorEvent("phnx_comet_register_failure",
                                String.valueOf(operationContext.getErrorCode()));
                        return;
                    }
                    service.listenToRegistration(registration, (userId, notificationType, data) -> {
                        if (data != null) {
                            authNotificationHandler.handleJsonNotification(data);
                        }
                    });
                });
    }
}
