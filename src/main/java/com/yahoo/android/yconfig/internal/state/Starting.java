/*
 * Entry state for a FetchCommand: it stamps the start time, drops any retry left on the command or
 * on ConfigMeta, then sends the command to Fetching or straight to Done. A fetch happens when it
 * is forced, or when shouldFetch finds the stored YUID mapping missing, the app or OS version
 * newer, the locale changed, or the fetch interval elapsed since the last successful fetch.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.SemanticVersion;
import com.yahoo.mobile.client.share.logging.Log;

import gardarel.stateside.noandr.CommandExecution;
import gardarel.stateside.noandr.ControlState;

/**
 * Starts a fetch.
 *
 */
public class Starting implements ControlState {
    @Override
    public Object onCommand(Object command, CommandExecution execution) {
        Object result = null;

        if (command instanceof FetchCommand) {
            FetchCommand cmd = FetchCommand.class.cast(command);
            // startTime is set only here; Fetching and HandlingFetchResult subtract it to report
            // elapsed time, including any retry waits.
            cmd.startTime = System.currentTimeMillis();
            // Resetting retry makes WaitingNextRetry begin again at the first backoff step for
            // this command.
            cmd.retry = null;

            ConfigMeta meta = execution.getSystem().getCollaborator(ConfigMeta.class);

            // just in case...
            meta.clearRetry();

            // if this is force fetch, or force check list matches, then proceed with network call
            if (cmd.isForceFetch || shouldFetch(meta)) {
                // Only the network path bumps the communication counter; the Done path still calls
                // the listener's onFinished.
                ConfigManagerImpl.increaseNetworkComCounter();
                execution.requestTransitionTo(Fetching.class, cmd);
            } else {
                execution.requestTransitionTo(Done.class, cmd);
            }
        }

        return result;
    }

    /* decides whether a network fetch is needed */

    private boolean shouldFetch(ConfigMeta configMeta) {
        boolean result =  false;
        // Without the YUID mapping file a fetch is required, whatever the interval says.
        if (!IOUtils.doesYUIDMappingFileExist()) {
            result = true;
        } else {
            if (configMeta.isDebug()) {
                Log.d("YCONFIG", "Compare version: " +
                        "current=" + configMeta.getCurrentAppVersion() +
                        ", recorded=" + configMeta.getRecordedAppVersion());
            }

                // check the last time it successfully fetch with the default fetch interval
                // we should not call fetch/start data connection until the appointed time
                long currentTime = System.currentTimeMillis();
                long lastSuccessTime = configMeta.getTimeOfLastSuccessfulFetch();
                // The conditions are checked in order and the first match wins, so version and
                // locale changes override the interval. A recorded app version lower than the
                // current one, such as 5 against 6, forces a fetch; a downgrade does not. The
                // locale comparison ignores case.
                if (configMeta.getRecordedAppVersion() < configMeta.getCurrentAppVersion() ||
                        isOsVersionUpgraded(configMeta) ||
                    !configMeta.getRecordedLocale().equalsIgnoreCase(configMeta.getCurrentLocale())) {
                    result = true;
                } else  if (currentTime - lastSuccessTime > configMeta.getFetchInterval()) {
                    result = true;
                } else {
                    if (configMeta.isDebug()) {
                        Log.d("YCONFIG", "It does not meet any criterias for data fetch.");
                    }
                }
        }
        return result;
    }

    /**
     * Both OS version strings are parsed to SemanticVersion, and only a recorded version strictly
     * lower than the current one counts as an upgrade.
     */
    private boolean isOsVersionUpgraded(final ConfigMeta configMeta) {
        SemanticVersion previousOsVersion = SemanticVersion.
                getSemanticVersionFromOSVersionString(configMeta.getRecordedOSVersion());
        SemanticVersion currentOsVersion = SemanticVersion.
                getSemanticVersionFromOSVersionString(configMeta.getCurrentOSVersion());
        return previousOsVersion.isLessThan(currentOsVersion);
    }

    @Override
    public String toString() {
        return "STARTING";
    }

}
