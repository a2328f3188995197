/*
 * Keeps a shared Experiments collection in step with the server and with saved bucket choices. The
 * constructor seeds the collection from an empty experiments document.
 * loadAllExperimentsAndVariants fetches every experiment through a transport and merges the
 * results together with the feature block. optInSetup joins the default selection from
 * originalCache with the persisted selection, then applies each entry as a variant override. Every
 * block that reads or changes the experiment map here, except clearExperiments, synchronizes on
 * the experiments object. setOriginalCache has to run before optInSetup for the defaults to be
 * read from that cache.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.ConfigProcessor;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;
import com.yahoo.android.yconfig.internal.transport.Transport;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads experiments from the server, merges them and manages bucket selection.
 */
public class ExperimentsManager {

    private Experiments experiments;
    private ConfigMeta configMeta;
    private Context context;
    private List<SdkInfo> sdkInfoList;
    private Environment environment;
    private ConfigProcessor configProcessor;
    /**
     * Gson-serialized default experiments cache that getDefaultBucketSelection reads during
     * optInSetup; it is set only through setOriginalCache.
     */
    private String originalCache;

    public ExperimentsManager(Context context, ConfigMeta configMeta,
                              Environment environment, List<SdkInfo> sdkInfoList, Experiments experiments, ConfigProcessor configProcessor) {
        this.environment = environment;
        this.context = context;
        this.configMeta = configMeta;
        this.sdkInfoList = sdkInfoList;
        this.configProcessor = configProcessor;
        // parseDefaultExperiments uses configProcessor, so this call must come after the field is
        // assigned on the line above.
        Collection<Experiment> experimentsList = parseDefaultExperiments(new Parser());
        this.experiments = experiments;
        // If parsing failed, load receives null, because parseDefaultExperiments logs the
        // exception instead of throwing it.
        experiments.load(experimentsList);
    }

    private Collection<Experiment> parseDefaultExperiments(Parser parser) {
        try {
            return parser.parseExperimentsJson(configProcessor, "{ \"experiments\" : {} }", null);
        } catch (Exception e) {
            Log.w("YCONFIG", "Exception ", e);
        }
        return null;
    }

    public void clearExperiments() {
        experiments.clear();
    }

    /**
     * For each key that names a known experiment, re-applies its stored variant through
     * selectVariant; unknown names are skipped. selectVariant locks on experiments again, which is
     * allowed because Java monitors are reentrant. It also persists every choice, so the merged
     * selection gets written back.
     */
    public void generateOptInCacheFile(JSONObject allMods) {
        synchronized (experiments) {
            if (allMods != null) {
                for (Iterator<String> keysIt = allMods.keys(); keysIt.hasNext();) {
                    String mn = keysIt.next();
                    Experiment e = experiments.getData().get(mn);
                    if (e != null) {
                        // optString returns a non-string value as its string form.
                        String originalValue = allMods.optString(e.getName());
                        selectVariant(e.getName(), originalValue);
                    }
                }
            }
        }
    }

    /**
     * Parse default bucket selection from default experiments cache
     * @param data Default experiments cache serialized by Gson
     * @return Default bucket selection to be generated
     */
    public JSONObject getDefaultBucketSelection(String data) {
        if (Utils.isEmpty(data)) {
            return new JSONObject();
        }
        HashMap<String, String> metaInfo = new HashMap<String, String>();
        try {
            Gson gson = new Gson();
            // Malformed data throws here and is caught below, which leaves metaInfo as the empty
            // map.
            GsonParserResult gsonParserResult = gson.fromJson(data, GsonParserResult.class);
            if (gsonParserResult != null) {
                // getExperimentsMetaInfo never returns null, so the JSONObject below is always
                // built from a map.
                metaInfo = gsonParserResult.getExperimentsMetaInfo();
            }
        } catch (Exception e) {
            Log.e("YCONFIG", "Parsing default bucket selection has encountered an exception");
        }
        return new JSONObject(metaInfo);
    }

    public Experiments getExperiments() {
        return experiments;
    }

    public Map<String, Experiment> getExperimentsMap() {
        return experiments.getData();
    }

    public void loadAllExperimentsAndVariants(TransportFactory transportFactory) {
        Analytics analytics = ConfigManagerImpl.getAnalytics();
        // The request carries the environment URL for the debug or release setting, the device and
        // ad identifiers, and the latest change index held by experiments.
        Transport transport = transportFactory.createTransport(
                environment.getUrl(configMeta.isDebug(), context), new ParameterProvider(
                context,
                sdkInfoList,
                ParameterProvider.ResponseType.ALL,
                analytics.getDeviceID(),
                experiments.getLatestChangeIndex(),
                null,
                analytics.getAdvertiserID(),
                analytics.getAndroidID())
        );
        // Any exception is logged rather than thrown; this includes a parse failure or a null
        // payload reaching toString.
        try {
            transport.run();
            ConfigManagerError error = transport.getError();
            if (error == null) {
                JSONObject jsonObject = transport.getJsonPayload();
                if (configMeta.isDebug()) {
                    Log.d("YCONFIG", "allexperiment:" + jsonObject.toString());
                }
                // optJSONObject returns null when there is no "feature" object, and that null is
                // then passed to setFeature.
                JSONObject ft = jsonObject.optJSONObject("feature");
                List<Experiment> latestExperiments = new Parser().parseExperimentsJson(configProcessor, transport.getPayload(), null);
                if (latestExperiments != null) {
                    // Merge and setFeature happen under one lock, so a reader that locks on
                    // experiments never sees new experiments paired with the old feature block.
                    synchronized (experiments) {
                        experiments.merge(latestExperiments);
                        experiments.setFeature(ft);
                    }
                }
            } else {
                Log.w("YCONFIG", "Transport error: " + error);
            }
        } catch (Exception e){
            Log.w("YCONFIG", "Invalid json format from server.", e);
        }
    }

    /**
     * Merge default and existing bucket selections
     * @param defaultBucketSel Default bucket selections
     * @param currentBucketSel Current bucket selections
     * @return Merged bucket selection
     */
    public JSONObject mergeBucketSelection(JSONObject defaultBucketSel, JSONObject currentBucketSel) {
        // A null on one side returns the other object itself, not a copy; a null on both sides
        // returns an empty object.
        if (defaultBucketSel == null && currentBucketSel == null) {
            return new JSONObject();
        } else if (defaultBucketSel == null) {
            return currentBucketSel;
        } else if (currentBucketSel == null) {
            return defaultBucketSel;
        }
        // Current entries are written after default entries, so they win on a shared key. For
        // example, default {a:"x", b:"y"} merged with current {a:"z"} gives {a:"z", b:"y"}.
        JSONObject jsonObject = new JSONObject();
        Iterator<String> defaultBucketSelIter = defaultBucketSel.keys();
        Iterator<String> currentBucketSelIter = currentBucketSel.keys();
        try {
            while (defaultBucketSelIter.hasNext()) {
                String experimentName = defaultBucketSelIter.next();
                String assignedVariantName = defaultBucketSel.optString(experimentName);
                jsonObject.put(experimentName, assignedVariantName);
            }
            while (currentBucketSelIter.hasNext()) {
                String experimentName = currentBucketSelIter.next();
                String assignedVariantName = currentBucketSel.optString(experimentName);
                jsonObject.put(experimentName, assignedVariantName);
            }
        } catch (JSONException e) {
            Log.d("YCONFIG", "Merging bucket selection has encountered an exception");
        }
        Log.d("YCONFIG", "Final bucket selection is " + jsonObject);
        return jsonObject;
    }

    /**
     * Default selection from originalCache is merged with the persisted selection, with persisted
     * entries winning, and then every entry is applied to the in-memory experiments.
     */
    public void optInSetup() {
        JSONObject defaultBucketSel = getDefaultBucketSelection(originalCache);
        JSONObject currentBucketSel = IOUtils.readBucketSelection();
        JSONObject finalBucketSel = mergeBucketSelection(defaultBucketSel, currentBucketSel);
        Log.d("YCONFIG", "Current bucket selection is " + finalBucketSel.toString());
        generateOptInCacheFile(finalBucketSel);
    }

    /**
     * Compares the choice against the assigned variant. If the experiment is assigned "A",
     * choosing "A" clears the override, choosing "B" sets the override to "B", and choosing null
     * stores the "___none___" marker. When nothing is assigned, choosing null clears the override.
     */
    public void selectVariant(String experimentName, String variantName) {
        if (configMeta.isDebug()) {
            Log.d("YCONFIG", "selectVariant:" + experimentName + ":" + variantName);
        }
        synchronized (experiments) {
            Experiment e = experiments.getData().get(experimentName);
            if (variantName != null && variantName.equals(e.getAssignedVariantName())) {
                e.setOverriddenVariantName(null);
            } else if (variantName != null) {
                e.setOverriddenVariantName(variantName);
            } else if (variantName == null) {
                if (e.getAssignedVariantName() == null) {
                    e.setOverriddenVariantName(null);
                } else {
                    e.setOverriddenVariantName("___none___");
                }
            }
        }
        // Runs outside the lock and saves the requested name exactly as given, even when it only
        // cleared the override.
        IOUtils.persistBucketSelection(experimentName, variantName);
    }

    public void setOriginalCache(String originalCache) {
        this.originalCache = originalCache;
    }
}
