/*
 * Fetches the system notification in the background through the inherited client and, when one
 * arrives, broadcasts its JSON form to receivers in this app under the action
 * "system_notification_action".
 */
package com.yahoo.mobile.client.android.ecstore.tasks;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.mobile.client.android.ecstore.models.SystemNotification;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

public class GetSystemNotificationTask extends ECAsyncTask<Void, Void, SystemNotification> {

    @Override
    protected SystemNotification doInBackground(Void... voids) {
        return client.getSystemNotification();
    }

    @Override
    protected void onPostExecute(SystemNotification systemNotification) {
        super.onPostExecute(systemNotification);

        // A null result sends no broadcast at all, so receivers never see an empty payload.
        if (systemNotification != null) {
            Intent intent = new Intent("system_notification_action");
            intent.putExtra("system_notification_result", systemNotification.toJson());
            // LocalBroadcastManager delivers only to receivers registered in this process, and it
            // is obtained from the environment singleton's context because the task holds no
            // context of its own.
            LocalBroadcastManager.getInstance(ECSuperEnvironment.INSTANCE.getContext()).sendBroadcast(intent);
        }
    }
}
