/*
 * Runs the network fetch held by a FetchCommand synchronously, then routes the command. With no
 * error it goes to HandlingFetchResult. Otherwise the error is logged, reported to analytics and
 * passed to the listener, and the command goes to WaitingNextRetry.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.FetchListener;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;

import gardarel.stateside.noandr.CommandExecution;
import gardarel.stateside.noandr.ControlState;

/**
 * Performing a network fetch.
 *
 */
public class Fetching implements ControlState {
    @Override
    public Object onCommand(Object command, CommandExecution execution) {
        Object result = null;

        if (command instanceof FetchCommand) {
            FetchCommand cmd = FetchCommand.class.cast(command);

            // The fetcher runs on the calling thread, and getError is read only after run returns,
            // so the error check follows the completed run.
            cmd.fetcher.run();
            ConfigManagerError error = cmd.fetcher.getError();

            if (null == error) {
                execution.requestTransitionTo(HandlingFetchResult.class, cmd);
            } else {
                Log.w("YCONFIG", "fetch error:" + error.toString());
                if (ConfigManagerImpl.getAnalytics() != null) {
                    Map<String, Object> dbData = new HashMap<>();
                    dbData.put(Analytics.PARAM_DETAIL, error.toString());
                    // The elapsed time counts from the startTime set in Starting, and retries come
                    // back here without passing through Starting, so for a retried command it
                    // includes earlier attempts and waits.
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(
                            error.getCode(), System.currentTimeMillis() - cmd.startTime, dbData);
                }

                FetchListener listener = cmd.listener;
                if (null != listener)
                    listener.onError(error);
                execution.requestTransitionTo(WaitingNextRetry.class, cmd);
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "FETCHING";
    }

}
