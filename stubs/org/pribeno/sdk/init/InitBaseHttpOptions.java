// Stand-in for the chat-server SDK's org.pribeno.sdk.init.InitBaseHttpOptions (the chat server's HTTP settings
// and the notification it shows); the SDK is served by no registry.
package org.pribeno.sdk.init;

import android.app.Notification;
import android.app.NotificationChannel;

public class InitBaseHttpOptions {
    public String brandID;
    public String apiUrl;
    public boolean isDevelop;
    public Notification notification;
    public NotificationChannel notificationChannel;
}
