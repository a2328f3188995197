/*
 * Consumes a completed fetch. The fetcher's response is parsed into experiments and payload data,
 * which are persisted and then applied to the Experiments, schedule and snapshot collaborators
 * taken from the state machine's system; analytics and the change index are updated along the way.
 * A 304 response skips parsing and only refreshes the recorded app details. Every path, success or
 * failure, clears the pending retry on ConfigMeta, notifies the listener if one is set, and
 * requests Done, so this state never sends a command back to Fetching.
 */
package com.yahoo.android.yconfig.internal.state;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.Experiments;
import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.FetchListener;
import com.yahoo.android.yconfig.internal.Parser;
import com.yahoo.android.yconfig.internal.ParserResult;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.ScheduledConfigUpdater;
import com.yahoo.android.yconfig.internal.SnapShots;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import gardarel.stateside.noandr.CommandExecution;
import gardarel.stateside.noandr.ControlState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handling result of the fetch.
 *
 */
public class HandlingFetchResult implements ControlState {
    /**
     * Parses a successful response, persists and applies it, and always ends in Done. JSON, IO and
     * other failures skip the apply step but still clear the retry and report onError.
     */
    @Override
    public Object onCommand(Object command, CommandExecution execution) {
        Object result = null;

        if (command instanceof FetchCommand) {
            FetchCommand cmd = FetchCommand.class.cast(command);

            // Collaborators are looked up from the state machine's system on each command rather
            // than held in fields, so this state object keeps no data between commands.
            Experiments e = execution.getSystem().getCollaborator(Experiments.class);
            ConfigMeta s = execution.getSystem().getCollaborator(ConfigMeta.class);

            FeatureMetaTagProcessor p = execution.getSystem().getCollaborator(FeatureMetaTagProcessor.class);

            // These are declared outside the try because the apply step after it reads them; every
            // catch returns, so that step only sees values from a try that ran to its end.
            long fetchTime = 0;
            ParserResult duplicateData = null;
            List<Experiment> experiments = null;
            String fetchSessionId = null;
            JSONObject responseBody = null;

            Parser parser = new Parser();

            String changeIndex = null;

            try {

                // A 304 means the server data is unchanged, so nothing is parsed or stored, but
                // the same recordCurrentAppDetails and clearRetry steps as the full success path
                // run and the listener gets onSuccess.
                if (cmd.fetcher.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    Log.d("YCONFIG","304 response code received");

                    // 304 response
                    s.recordCurrentAppDetails();
                    s.clearRetry();

                    FetchListener listener = cmd.listener;
                    if (null != listener)
                        listener.onSuccess();
                    execution.requestTransitionTo(Done.class, cmd);
                    return result;
                }

                // The body is read in two forms: the raw string goes to the parser, and the
                // JSONObject is used for the debug log and the change index.
                String bodyStr = cmd.fetcher.getPayload();
                responseBody = cmd.fetcher.getJsonPayload();

                if (s.isDebug()) {
                    Log.d("YCONFIG", "JSON body: " + responseBody.toString());
                }

                // Both parses use the same FeatureMetaTagProcessor and raw string. The experiment
                // list feeds Experiments.apply, while duplicateData carries the property values,
                // meta info and checkpoints used for storage and scheduling.
                experiments = parser.parseExperimentsJson(p, bodyStr, null);
                duplicateData = parser.parsePayload(p, bodyStr, null);

                fetchSessionId = cmd.fetcher.getRequestId();
                fetchTime = cmd.fetcher.getDuration();
                String eTag = cmd.fetcher.getETag();

                // persist the parsed data
                if ((duplicateData != null) && (!duplicateData.isEmpty())) {
                    // Null or empty parsed data skips persistence here and the whole apply block
                    // below, but the change index update and the onSuccess notification still
                    // happen.
                    if(ConfigManagerImpl.getAnalytics() != null) {
                        // record the update timestamp
                        ConfigManagerImpl.getAnalytics().setBatchParams("_ycupd", String.valueOf(System.currentTimeMillis()));
                    }

                    // The parsed data is written to disk, stored together with its ETag, only when
                    // the ETag is non-empty; the YUID mapping is updated either way.
                    if (!Utils.isEmpty(eTag)) {
                        IOUtils.storeParsedData(new Gson().toJson(duplicateData), eTag);
                    }

                    IOUtils.updateYUIDMapping(cmd);
                }

                if(null != responseBody) {
                    // optString returns an empty string when the key is missing, and the checks
                    // after the try treat that as no change index.
                    String idx = responseBody.optString("changeIndex");
                    changeIndex = idx;
                }


            } catch (JSONException e1) {
                // Every catch does the same bookkeeping: it bumps the error counter, reports to
                // the listener, clears the retry and ends in Done. Parse or storage failures are
                // therefore never retried through WaitingNextRetry.
                Log.e("YCONFIG", "Json parse error", e1);
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON, e1.toString());
                ConfigManagerImpl.increaseErrorCounter();
                if (ConfigManagerImpl.getAnalytics() != null) {
                    Map<String, Object> dbData = new HashMap<>();
                    dbData.put(Analytics.PARAM_DETAIL, "JSON Exception");
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(
                            error.getCode(), System.currentTimeMillis() - cmd.startTime, dbData);
                }
                FetchListener listener = cmd.listener;
                if (null != listener)
                    listener.onError(error);
                s.clearRetry();
                execution.requestTransitionTo(Done.class, cmd);
                return result;
            } catch (IOException e1) {
                // Handled like the JSON case; only the error category and the analytics detail
                // differ.
                Log.e("YCONFIG", "IO Exception", e1);
                ConfigManagerError error = new ConfigManagerError(
                        ConfigManagerError.Category.IO, e1.toString());
                ConfigManagerImpl.increaseErrorCounter();

                if (ConfigManagerImpl.getAnalytics() != null) {
                    Map<String, Object> dbData = new HashMap<>();
                    dbData.put(Analytics.PARAM_DETAIL, "IO Exception");
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(
                            error.getCode(), System.currentTimeMillis() - cmd.startTime, dbData);
                }

                FetchListener listener = cmd.listener;
                if (null != listener)
                    listener.onError(error);
                s.clearRetry();
                execution.requestTransitionTo(Done.class, cmd);
                return result;
            } catch (Exception e1) {
                // Any other exception gets category OTHER and, unlike the two cases above, is not
                // sent to analytics.
                ConfigManagerImpl.increaseErrorCounter();
                e1.printStackTrace();
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.OTHER, e1.toString());
                FetchListener listener = cmd.listener;
                if (null != listener)
                    listener.onError(error);
                s.clearRetry();
                execution.requestTransitionTo(Done.class, cmd);
                return result;
            }

            // store data
            if ((duplicateData != null) && (!duplicateData.isEmpty())) {
                // Experiments are applied only when the experiments parse returned a list; the
                // schedule update below runs whenever duplicateData is non-empty.
                if (experiments != null) {
                    e.apply(experiments, s);
                }
                SnapShots snapShots = execution.getSystem().getCollaborator(SnapShots.class);

                ScheduledConfigUpdater scheduler = execution.getSystem().
                        getCollaborator(ScheduledConfigUpdater.class);
                scheduler.applyNewSchedule(duplicateData.getPropertyValues(), duplicateData.getExperimentsMetaInfo(),
                        duplicateData.getCheckPoints(), false);
                ExperimentsDataStore store = snapShots.getLatestSnapshot();

                // if an override property is found, keep the store as the original snapshot
                if (store != null) {
                    Map<PropertyKey, Object> props = store.getExperimentsData();
                    for (Map.Entry<PropertyKey, Object> entry : props.entrySet()) {
                        // Only the key name is compared, and case is ignored, so "__override"
                        // matches too; the property's value is not examined.
                        if ("__OVERRIDE".equalsIgnoreCase(entry.getKey().getKey())) {
                            snapShots.setOriginalSnapshot(store);
                            // skip checking the rest
                            break;
                        }
                    }
                }

                if(ConfigManagerImpl.getAnalytics() != null) {
                    ConfigManagerImpl.getAnalytics().setTestBatchParams(snapShots.getTestPP());
                    // The set holds only the latest snapshot's meta-info values. HashSet drops
                    // duplicates and keeps no order, so values "a", "b", "a" join to "a,b" or
                    // "b,a".
                    Set<String> combinedTestPP = new HashSet<>();
                    // add the existing one
                    if (null !=  store && null != store.getExperimentsMetaInfo())
                        combinedTestPP.addAll(store.getExperimentsMetaInfo().values());



                    Map<String, Object> updateData = new HashMap<>();
                    String productionTestPP =  TextUtils.join(",", combinedTestPP);
                    updateData.put("_Tnew", productionTestPP);


                    // _exprid and _exprt are added only when the fetcher returned a request id;
                    // _exprt is the fetcher's duration written as a decimal string.
                    if (!Utils.isEmpty(fetchSessionId)) {
                        updateData.put("_exprid", fetchSessionId);
                        updateData.put("_exprt", new Long(fetchTime).toString());
                    }
                    // Logged with code 0, while the failure paths pass the error's own code.
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(0, System.currentTimeMillis()-cmd.startTime, updateData);
                }
            }
            String newChange = changeIndex;
            // Null and empty both mean no change index. Otherwise the value is stored on
            // Experiments and, when analytics exists, sent as the _ycupdidx batch parameter.
            if (null != newChange && !newChange.equals("")) {
                e.setLatestChangeIndex(newChange);
            }
            if (ConfigManagerImpl.getAnalytics() != null)
            {
                if (null != newChange && !newChange.equals(""))
                    ConfigManagerImpl.getAnalytics().setBatchParams("_ycupdidx", newChange);
            }

            // Reached only when the payload was handled without an exception.
            s.recordCurrentAppDetails();
            // Clearing the retry here, as on every other exit, leaves no retry pending once a
            // fetch result has been handled.
            s.clearRetry();

            FetchListener listener = cmd.listener;
            if (null != listener)
                listener.onSuccess();
            execution.requestTransitionTo(Done.class, cmd);

        }

        return result;
    }

    @Override
    public String toString() {
        return "HANDLING_FETCH_RESULT";
    }

}
