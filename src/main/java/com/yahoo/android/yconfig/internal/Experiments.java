/*
 * Holds the experiments by name under the instance lock, along with the feature JSON and the
 * server's change index. load and merge both put by name, so a later experiment replaces an
 * earlier one with the same name. merge, which apply uses, first carries over the hand-picked
 * override from the old entry when the new one has none. getCachedJSON turns the current state
 * back into a payload and writes each experiment's active variant as "assigned".
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The experiments known so far, by name, with the server's change index and feature section. */
public class Experiments {
    private final Map<String, Experiment> data = new HashMap<>();
    private JSONObject feature;
    /**
     * Volatile and outside the lock, because each read or write of it stands alone; "0" until a
     * value is set.
     */
    private volatile String latestChangeIndex = "0";

    public synchronized void load(Collection<Experiment> experiments) {
        if (experiments == null) return;
        for (Experiment e : experiments) data.put(e.getName(), e);
    }

    public synchronized void clear() {
        // Leaves latestChangeIndex as it is.
        data.clear();
        feature = null;
    }

    public synchronized Map<String, Experiment> getData() {
        // Returns the live map, not a copy.
        return data;
    }

    /** Takes the new experiments, keeping the variant picked by hand for those known already. */
    public synchronized void merge(List<Experiment> experiments) {
        for (Experiment e : experiments) {
            Experiment old = data.get(e.getName());
            // Example: the old entry has override "B" and the new one arrives with none, so the
            // new one gets "B". An override the new entry brings itself wins.
            if (old != null && e.getOverriddenVariantName() == null) {
                e.setOverriddenVariantName(old.getOverriddenVariantName());
            }
            data.put(e.getName(), e);
        }
    }

    /** Applies the experiments of a fetch. */
    public void apply(List<Experiment> experiments, ConfigMeta configMeta) {
        merge(experiments);
        if (configMeta.isDebug()) Log.d("YCONFIG", "Applied " + experiments.size() + " experiments");
    }

    public synchronized void setFeature(JSONObject feature) {
        this.feature = feature;
    }

    public String getLatestChangeIndex() {
        return latestChangeIndex;
    }

    public void setLatestChangeIndex(String latestChangeIndex) {
        this.latestChangeIndex = latestChangeIndex;
    }

    /**
     * The experiments as a payload that the parser takes: {"experiments": {name: {"assigned": active variant,
     * "variants": {...}}}, "feature": ...}.
     */
    public synchronized JSONObject getCachedJSON() {
        JSONObject result = new JSONObject();
        try {
            JSONObject exps = new JSONObject();
            for (Experiment e : data.values()) {
                JSONObject exp = new JSONObject();
                JSONObject variants = new JSONObject();
                for (Variant v : e.getVariants().values()) {
                    JSONObject vj = v.toJSONObject();
                    // Takes the object found under the variant's own name in toJSONObject's
                    // result; when there is none, optJSONObject gives null and put drops the key.
                    variants.put(v.getName(), vj.optJSONObject(v.getName()));
                }
                String active = e.getActiveVariantName();
                // With no active variant (none assigned, or overridden with NO_VARIANT), "" is
                // written, because put with null would remove the key.
                exp.put("assigned", active == null ? "" : active);
                exp.put("variants", variants);
                exps.put(e.getName(), exp);
            }
            result.put("experiments", exps);
            if (feature != null) result.put("feature", feature);
        } catch (JSONException e) {
            // On a JSON error, whatever was built so far is still returned.
            Log.e("YCONFIG", "Cannot build the experiments cache", e);
        }
        return result;
    }
}
