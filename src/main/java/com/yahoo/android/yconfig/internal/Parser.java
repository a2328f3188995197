/*
 * Turns JSON configuration payloads into the in-memory structures the config code works with.
 * convertJSONPayloadToMap streams a payload with android.util.JsonReader and keeps one top-level
 * section ("experiments", "feature" or "scheduledUpdate") as nested Maps, Lists and primitives,
 * built by parseJSONReaderObject, parseJSONReaderValue, parseJSONReaderArray and parsePrimitive.
 * While doing so it appends a top-level "changeIndex" string to a caller-supplied StringBuilder.
 * The public parse methods then walk those maps, pass each domain's value through
 * ConfigProcessor.processConfigObject, and key the results by PropertyKey (domain, property).
 * parsePayload merges experiment, feature and scheduled values into one ValueQueue per key and
 * gathers schedule check points into a ParserResult. A parallel Gson-reader path rebuilds
 * ValueQueue objects from JsonElement trees.
 */
package com.yahoo.android.yconfig.internal;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.JsonTreeReader;
import com.yahoo.android.yconfig.internal.featureconfig.ConfigProcessor;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. The synchronized methods lock on this instance, so concurrent calls to them on
 * one Parser run one at a time.
 */
public class Parser {

    /**
     * Build a Value Queue from a map representation of it
     *
     * @param queueMap - map representation of a value queue
     * @return - A ValueQueue object
     */
    private ValueQueue buildValueQueue(Map<String, Object> queueMap) {
        ValueQueue q = new ValueQueue();
        // Reads the map form of a ValueQueue. The values under mExpValue and mFeatureValue are set
        // as they are. mQueue is walked as a list of maps that use PropertyValue's serialized
        // names (mValue, mEffectiveStartDate, mEffectiveEndDate). Any other key is ignored.
        for (Map.Entry<String, Object> queueEntry : queueMap.entrySet()) {
            String key = queueEntry.getKey();
            if("mExpValue".equals(key)) {
                Object value = queueEntry.getValue();
                q.setExpValue(value);
            } else if("mFeatureValue".equals(key)) {
                Object value = queueEntry.getValue();
                q.setFeatureValue(value);
            } else if("mQueue".equals(key)) {
                Object valuesObj = queueEntry.getValue();
                // An mQueue value that is not a List throws ClassCastException here. List elements
                // that are not maps are skipped.
                List<Object> valueList = (List<Object>) valuesObj;
                for(Object value : valueList) {

                    if(value instanceof Map) {
                        Map<String, Object> propValue = (Map<String, Object>) value;
                        // get values
                        Object propertyValue = propValue.get("mValue");
                        // The stored dates are milliseconds. getSecondsFromMillis divides by 1000
                        // and the PropertyValue constructor multiplies by 1000 again, so 1500999
                        // ms becomes 1500 s and then 1500000 ms, dropping the sub-second part. The
                        // constructor also checks the window against the current time and sets
                        // both dates to -1 when the check fails.
                        long propertyStartDate = getSecondsFromMillis(propValue, "mEffectiveStartDate");
                        long propertyEndDate = getSecondsFromMillis(propValue, "mEffectiveEndDate");

                        PropertyValue pV = new PropertyValue(propertyValue, propertyStartDate, propertyEndDate);
                        q.insertValue(pV);
                    }

                }
            }
        }

        return q;
    }


    /**
     * Each map key is the "domain:property" text that PropertyKey.parse splits. Each JsonElement
     * is read back through a JsonTreeReader into plain maps and then rebuilt by buildValueQueue.
     * If reading throws IOException, the stack trace is printed and the empty map stays in place,
     * which yields an empty ValueQueue for that key.
     */
    public HashMap<PropertyKey, ValueQueue> convertToPropertyKeyAndValueQueue(HashMap<String, JsonElement> jsonElementHashMap){
        HashMap<PropertyKey, ValueQueue> output = new HashMap<>();
        for (Map.Entry<String, JsonElement>  entry: jsonElementHashMap.entrySet()) {

            String propertyKey =  entry.getKey();
            JsonElement propertyValue  = entry.getValue();
            JsonTreeReader reader = new JsonTreeReader(propertyValue);
            Map<String, Object> propertyValueInString = new HashMap<>();
            try {
                // Returns an empty map when the element is not a JSON object.
                propertyValueInString = parseGsonObject(reader);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Store parsed value in output
            output.put(PropertyKey.parse(propertyKey), buildValueQueue(propertyValueInString));
        }
        return output;
    }


    /**
     * Parse the experiments section from the response
     *
     * @param jsonInput - json input from which the experiments need to be parsed from
     * @return - return a list of experiments, or null if the input is empty
     *
     * @throws IOException
     */
    public List<Experiment> parseExperimentsJson(ConfigProcessor processor, String jsonInput, /* OUT */ StringBuilder changeIndex) throws IOException {
        List<Experiment> expListMap = new ArrayList<>();

        // Null or empty input returns null, but a payload with no or an empty "experiments"
        // section returns an empty list, so callers must handle both.
        if (jsonInput == null || jsonInput.length() == 0) {
            return null;
        }


        // convert the entire JSON input into a map and get 'experiments' section
        Map<String, Object> readerMap = convertJSONPayloadToMap(jsonInput, "experiments", changeIndex);

        if (readerMap == null || readerMap.size() == 0) {
            // no contents to be parsed - return back
            return expListMap;
        }

        // The section map is a HashMap built by parseJSONReaderObject, so experiments are added to
        // the list in hash order, not payload order.
        for (Map.Entry<String, Object> entry : readerMap.entrySet()) {
            // each of the entry is for each experiment

            String key = entry.getKey();
            Object value = entry.getValue();

            if (value == null) {
                continue;
            }

            Map<String, Variant> variantList = new HashMap<>();
            Experiment experiment = new Experiment();
            // Stays "" only when the experiment value is not a Map. Inside the Map branch it takes
            // whatever "assigned" holds, which is null when the key is missing and a
            // ClassCastException when it is not a string.
            String assigned = "";


            if (value instanceof Map) {
                Map<String, Object> variantMap = (Map<String, Object>) value;
                // get assigned variant and 'variants' section from the key value pairs in this map object

                assigned = (String) variantMap.get("assigned");
                Object variantsSection = variantMap.get("variants");
                if (variantsSection instanceof Map) {
                    Map<String, Object> variantsMap = (Map<String, Object>) variantsSection;
                    for (Map.Entry<String, Object> varEntry : variantsMap.entrySet()) {
                        String variantName = varEntry.getKey();
                        Object variant = varEntry.getValue();
                        // Each variant becomes PropertyKey(domain, property) to value pairs. See
                        // parseVariant for the expected shape.
                        Variant v = parseVariant(processor, variantName, variant);
                        variantList.put(variantName, v);
                    }
                }
            }

            experiment.name = key;
            experiment.setVariantList(variantList);
            experiment.setAssignedVariantName(assigned);
            // An experiment whose value is not a Map, or has no "variants" map, is still added,
            // with no variants.
            expListMap.add(experiment);
        }
        return expListMap;
    }


    /**
     * Expects a variant shaped as {domain: {property: value}}. Each domain's object goes through
     * the processor first, and only a Map result contributes entries. For example,
     * {"news":{"color":"red"}} gives PropertyKey("news","color") mapped to "red". A variant that
     * is not a Map yields an empty Variant. Because applyProcessor calls the processor directly, a
     * null processor throws NullPointerException once any domain is present.
     */
    public Variant parseVariant(ConfigProcessor processor, String variantName, Object variant) {
        Variant v = new Variant(variantName);
        if (variant instanceof Map) {
            Map<String, Object> propertyMap = (Map<String, Object>) variant;
            for (Map.Entry<String, Object> ppEntry : propertyMap.entrySet()) {
                String property = ppEntry.getKey();
                // The processed value, not the raw one, is what gets split into properties, so a
                // processor that returns a non-Map drops that domain.
                Object printValue = applyProcessor(property, ppEntry.getValue(), processor);
                if (printValue instanceof Map) {
                    Map<String, Object> printMap = (Map<String, Object>) printValue;
                    for (Map.Entry<String, Object> printMapEntry : printMap.entrySet()) {
                        String print = printMapEntry.getKey();
                        Object value = printMapEntry.getValue();
                        PropertyKey k = new PropertyKey(property, print);
                        v.put(k, value);
                    }
                }
            }
        }
        return v;
    }


    /**
     * android.util.JsonReader was added in API level 11, which is why the JsonReader-based methods
     * carry this annotation.
     */
    @TargetApi(11)
    public synchronized JSONObject parseFeatureJson(ConfigProcessor featureProcessor, String jsonInput) throws IOException, JSONException {


        // Only null is tested here. An empty string still returns null, because
        // convertJSONPayloadToMap returns null for it.
        if (jsonInput == null) {
            return null;
        }

        // convert the entire JSON input into a map and get 'feature' section
        Map<String, Object> readerMap = convertJSONPayloadToMap(jsonInput, "feature", null);

        if (readerMap == null || readerMap.size() == 0) {
            // no contents to be parsed - return back
            return null;
        }

        // parse json object mapped readerMap and convert to JSON object
        Map<String, Object> featureJsonMapValue = new HashMap<>();

        for (Map.Entry<String, Object> entry : readerMap.entrySet()) {
            // each of the entry is for each feature

            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof Map) {
                Map<String, Object> featureFamilyMap = (Map<String, Object>) value;

                // Values that are not maps, and empty domain maps, are left out of the result
                // entirely.
                if (featureFamilyMap.size() > 0) {
                    Object processedValue = applyProcessor(key, featureFamilyMap, featureProcessor);
                    // When the processor returns null, the raw domain map is kept instead, so a
                    // domain is never lost just because the processor declined it.
                    if (processedValue != null) {
                        featureJsonMapValue.put(key, processedValue);
                    } else {
                        featureJsonMapValue.put(key, featureFamilyMap);
                    }
                }
            }
        }

        JSONObject featureJsonObject = null;


        // convert featureJsonMapValue into JSONObject

        if (featureJsonMapValue != null) {
            // toJSON rebuilds the nested maps and lists as JSONObject and JSONArray, so the result
            // carries no Java collections.
            featureJsonObject = (JSONObject) toJSON(featureJsonMapValue);
        }

        return featureJsonObject;
    }


    private Object applyProcessor(String key, Object value, ConfigProcessor featureProcessor){
        // The processor receives the domain or property name together with its raw value and may
        // return a replacement value or null.
        return featureProcessor.processConfigObject(key, value);
    }


    /**
     * Parse the experiments, feature and scheduled update sections of a JSON payload into
     * property value queues, experiment assignments and schedule check points.
     *
     * @param futureConfigMap - JSON payload from which values need to be retrieved from
     * @return - the parser result, or null if the payload is empty
     * @throws IOException
     */
    public ParserResult parsePayload(ConfigProcessor processor, String futureConfigMap,
                                     /* OUT */ StringBuilder changeIndex) throws IOException {
        // Null or empty input returns null rather than an empty ParserResult. Otherwise a result
        // is always returned, even if every section failed to parse.
        if (futureConfigMap == null || futureConfigMap.length() == 0) {
            return null;
        }


        HashMap<PropertyKey, ValueQueue> propertyQueueMap = new HashMap<>();
        HashMap<String, String> experimentMetaMap = new HashMap<>();
        Set<Long> checkPointSet = new HashSet<>();

        Map<String, Object> experimentMap = null;
        try {
            // The payload is parsed once per section. An exception in one section is logged, and
            // that section is treated as absent while the others still run. changeIndex is passed
            // only to this first call, so the index is appended once, not three times.
            experimentMap = convertJSONPayloadToMap(futureConfigMap, "experiments", changeIndex);
        } catch (Exception e) {
            Log.e("YCONFIG", "ExperimentConfig parse error", e);
        }

        Map<String, Object> featureMap = null;
        try {
            featureMap = convertJSONPayloadToMap(futureConfigMap, "feature", null);
        } catch (Exception e) {
            Log.e("YCONFIG", "FeatureConfig parse error", e);
        }

        Map<String, Object> scheduledMap = null;
        try {
            scheduledMap = convertJSONPayloadToMap(futureConfigMap, "scheduledUpdate", null);
        } catch (Exception e) {
            Log.e("YCONFIG", "ScheduledConfig parse error", e);
        }


        // Process experiment map if it is not null
        if (experimentMap != null && !experimentMap.isEmpty()) {
            // For each experiment, the assigned variant name is recorded. The properties of every
            // variant, not only the assigned one, are then passed to setExpValue in hash order on
            // the queue for their PropertyKey.
            for (Map.Entry<String, Object> entry : experimentMap.entrySet()) {
                // each of the entry is for each experiment

                String key = entry.getKey();
                Object value = entry.getValue();

                if (value == null) {
                    continue;
                }

                if (value instanceof Map) {
                    Map<String, Object> experimentMapValue = (Map<String, Object>) value;
                    // get assigned variant and 'variants' section from the key value pairs in this map object

                    Object assigned = experimentMapValue.get("assigned");
                    // Only experiments that carry an "assigned" value appear in the meta map.
                    if (assigned != null) {
                        experimentMetaMap.put(key, (String) assigned);
                    }
                    Object variantsSection = experimentMapValue.get("variants");
                    if (variantsSection instanceof Map) {
                        Map<String, Object> variantsMap = (Map<String, Object>) variantsSection;
                        for (Map.Entry<String, Object> varEntry : variantsMap.entrySet()) {
                            try {
                                String variantName = varEntry.getKey();
                                Object variant = varEntry.getValue();
                                Variant v = parseVariant(processor, variantName, variant);
                                Map<PropertyKey, Object> propertyMap = v.getProperties();
                                for (Map.Entry<PropertyKey, Object> propertyEntry : propertyMap.entrySet()) {
                                    PropertyKey k = propertyEntry.getKey();
                                    Object propertyValue = propertyEntry.getValue();
                                    // Null property values are skipped, so they never create a
                                    // queue or touch an existing one.
                                    if (propertyValue != null) {
                                        ValueQueue q = propertyQueueMap.get(k);
                                        if (q == null) {
                                            q = new ValueQueue();
                                            propertyQueueMap.put(k, q);
                                        }
                                        q.setExpValue(propertyValue);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("YCONFIG", "Skip one experiment", e);
                            }
                        }
                    }
                }
            }
        }


        // Process feature map if it is not null
        if (featureMap != null && featureMap.size() != 0) {
            // Unlike parseVariant, the processed value of a feature domain is read as {property:
            // value} directly. For example, "feature": {"news":{"color":"red"}} sets the feature
            // value of PropertyKey("news","color") to "red". A failure in one domain skips only
            // that domain.
            for (Map.Entry<String, Object> entry : featureMap.entrySet()) {
                try {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (value instanceof Map) {
                        Map<String, Object> featurePrintMap = (Map<String, Object>) value;

                        if (featurePrintMap.size() > 0) {
                            // Only a Map result from the processor contributes. A null or scalar
                            // result drops the domain here, whereas parseFeatureJson falls back to
                            // the raw map.
                            Object processedValue = applyProcessor(key, featurePrintMap, processor);
                            if (processedValue instanceof Map) {
                                Map<String, Object> featurePropertyMap = (Map<String, Object>) processedValue;
                                for (Map.Entry<String, Object> featurePropertyEntry : featurePropertyMap.entrySet()) {
                                    String property = featurePropertyEntry.getKey();
                                    PropertyKey k = new PropertyKey(key, property);
                                    Object printValue = featurePropertyEntry.getValue();

                                    if (printValue != null) {
                                        ValueQueue q = propertyQueueMap.get(k);
                                        if (q == null) {
                                            q = new ValueQueue();
                                            propertyQueueMap.put(k, q);
                                        }
                                        q.setFeatureValue(printValue);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("YCONFIG", "Skip one feature domain config", e);
                }
            }
        }

        // The scheduled section is keyed by version number as a string, and only the list under
        // "1" is read. Any other version key leaves the section unused.
        if (scheduledMap != null && scheduledMap.size() != 0) {
            // only version 1 of the scheduled section is supported

            int latestVersion = 0;
            if (scheduledMap.containsKey(String.valueOf(1))) {
                latestVersion = 1;
            }

            if (latestVersion > 0) {
                Object scheduledVersionObjs = scheduledMap.get(String.valueOf(latestVersion));
                if (scheduledVersionObjs instanceof List) {
                    List<Object> scheduledVersionList = (List<Object>) scheduledVersionObjs;
                    for (Object scheduledObj : scheduledVersionList) {
                        try {
                            if (scheduledObj instanceof Map) {
                                Map<String, Object> scheduledObjMap = (Map<String, Object>) scheduledObj;
                                // startDate and endDate are seconds, matching the
                                // currentTimeMillis()/1000 comparison below. A missing date throws
                                // NullPointerException and a non-numeric one
                                // NumberFormatException. Either way the catch below skips just
                                // this block.
                                long startDate = Long.parseLong(scheduledObjMap.get("startDate").toString());
                                long endDate = Long.parseLong(scheduledObjMap.get("endDate").toString());

                                // Blocks that Utils.isScheduleValid rejects contribute neither
                                // values nor check points.
                                if (!Utils.isScheduleValid(startDate, endDate)) {
                                    continue;
                                }

                                Object contentObj = scheduledObjMap.get("content");
                                // The block's "content" uses the same {domain: {property: value}}
                                // shape as an experiment variant, so it is parsed with
                                // parseVariant under the placeholder name "NA".
                                Variant v = parseVariant(processor, "NA", contentObj);
                                Map<PropertyKey, Object> propertyMap = v.getProperties();
                                boolean valid = false;
                                for (Map.Entry<PropertyKey, Object> propertyEntry : propertyMap.entrySet()) {
                                    PropertyKey k = propertyEntry.getKey();
                                    Object propertyValue = propertyEntry.getValue();
                                    if (propertyValue != null) {
                                        ValueQueue q = propertyQueueMap.get(k);
                                        if (q == null) {
                                            q = new ValueQueue();
                                            propertyQueueMap.put(k, q);
                                        }
                                        // Each non-null value is queued with the block's own
                                        // window. PropertyValue converts the seconds to
                                        // milliseconds.
                                        PropertyValue pv = new PropertyValue(propertyValue, startDate, endDate);
                                        q.insertValue(pv);
                                        valid = true;
                                    }
                                }
                                // Check points are collected only for blocks that queued at least
                                // one value and whose window Utils.isTimeValid accepts for the
                                // current time in seconds. The Set keeps a boundary shared by
                                // several blocks only once.
                                if (valid) {
                                    // Now collect the checkpoint
                                    if (Utils.isTimeValid(startDate, endDate, System.currentTimeMillis() / 1000)) {
                                        checkPointSet.add(startDate);
                                        checkPointSet.add(endDate);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("YCONFIG", "Skip one schedule config block", e);
                        }
                    }
                }
            }
        }
        // The empty collections created at the top are passed even when nothing was found, so the
        // result's fields are never null here.
        return new ParserResult(propertyQueueMap, experimentMetaMap, checkPointSet);
    }


    /**
     * Returns an empty map, never null, for null or empty input or a missing "feature" section.
     * Each domain is handled as in parsePayload's feature pass, except that null property values
     * are kept.
     */
    public Map<PropertyKey, Object> parseDefaultFeatures(ConfigProcessor processor,
                                                         String defaultFeatureConfig,
                                                         /* OUT */ StringBuilder changeIndex) throws IOException {
        HashMap<PropertyKey, Object> configs = new HashMap<>();

        if (defaultFeatureConfig == null || defaultFeatureConfig.length() == 0) {
            return configs;
        }

        // convert the entire JSON input into a map and get 'feature' section
        Map<String, Object> defaultFeatureMap = convertJSONPayloadToMap(defaultFeatureConfig, "feature", changeIndex);

        if (defaultFeatureMap == null || defaultFeatureMap.isEmpty()) {
            return configs;
        }

        // Process feature map if it is not null
        for (Map.Entry<String, Object> entry : defaultFeatureMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof Map) {
                Map<String, Object> featurePrintMap = (Map<String, Object>) value;

                if (featurePrintMap.size() > 0) {
                    Object processedValue = applyProcessor(key, featurePrintMap, processor);
                    if (processedValue instanceof Map) {
                        Map<String, Object> featurePropertyMap = (Map) processedValue;
                        for (Map.Entry<String, Object> featurePropertyEntry : featurePropertyMap.entrySet()) {
                            String property = featurePropertyEntry.getKey();
                            PropertyKey k = new PropertyKey(key, property);
                            Object printValue = featurePropertyEntry.getValue();
                            // A property repeated across domains is not an issue, since the key
                            // includes the domain. A later identical key would overwrite the
                            // earlier entry.
                            configs.put(k, printValue);
                        }
                    }
                }
            }
        }
        return configs;
    }


    /**
     * Returns an empty map, never null, when the input or its "experiments" section is empty.
     */
    public Map<PropertyKey, Object> parseDefaultExps(ConfigProcessor processor, String futureDefaultExpConfig,
                                                     /* OUT */ StringBuilder changeIndex) throws IOException {

        HashMap<PropertyKey, Object> configs = new HashMap<>();

        if (futureDefaultExpConfig == null || futureDefaultExpConfig.length() == 0) {
            return configs;
        }

        // convert the entire JSON input into a map and get 'experiments' section
        Map<String, Object> defaultExperimentMap = convertJSONPayloadToMap(futureDefaultExpConfig, "experiments", changeIndex);

        if (defaultExperimentMap == null || defaultExperimentMap.size() == 0) {
            return configs;
        }

        // Process Experiment map if it is not null
        Variant v = parseVariant(processor, "default", defaultExperimentMap);
        configs.putAll(v.getProperties());
        return configs;
    }


    /**
     * Helper method to convert JSON into a generic java object mapping
     * See {@link #parseJSONReaderObject} for format and details.
     *
     * @param jsonInput
     * @param key       Section of json you want extracted
     * @return a map of the requested section, or null if the input is empty or the section is absent
     */
    protected Map<String, Object> convertJSONPayloadToMap(String jsonInput,
                                                          String key,
                                                          /* OUT */ StringBuilder changeIndex) throws IOException {
        // Reads only the top level of the payload. The named section is turned into maps,
        // "changeIndex" is appended to the builder when one is given, and every other member is
        // skipped without being built. Null or empty input, or a payload without the section,
        // returns null.
        if (jsonInput == null || jsonInput.length() == 0) {
            return null;
        }
        // Convert entire JSON input into map
        Map<String, Object> readerMap = null;

        // Getting input stream from string based json payload
        InputStream stream = new ByteArrayInputStream(jsonInput.getBytes(Charset.forName("UTF-8")));
        JsonReader reader = new JsonReader(new InputStreamReader(stream));
        // The payload's top level must be a JSON object.
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            // If the section name appears more than once, the last occurrence replaces the earlier
            // map. A repeated "changeIndex" is appended once per occurrence.
            if (name.equals(key)) {
                readerMap = parseJSONReaderObject(reader);
            } else if (name.equals("changeIndex")) {
                if (changeIndex != null) {
                    String ci = reader.nextString();
                    if (ci != null) {
                        changeIndex.append(ci);
                    }
                } else {
                    // With no builder supplied, the value must still be consumed so the reader
                    // stays positioned on the next name.
                    reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        // This call is reached only after hasNext reports no more members, so it consumes the
        // closing brace of the top-level object.
        reader.endObject();

        try {
            stream.close();
        } catch (IOException e) {
            // A failure to close the stream only raises the shared error counter and is logged.
            // The parsed map is still returned.
            ConfigManagerImpl.increaseErrorCounter();
            Log.e("YCONFIG", "Error in closing stream when trying to convert json to map", e);
        }
        return readerMap;
    }


    /**
     * Gson-reader twin of parsePrimitive, used for trees read through JsonTreeReader. It applies
     * the same Integer, then Long, then Double narrowing to numbers and prints any IOException,
     * returning null in that case.
     */
    private Object parseGsonPrimitive(com.google.gson.stream.JsonReader jsonReader) {
        Object nextValue = null;
        try {
            if (jsonReader.peek() == com.google.gson.stream.JsonToken.BOOLEAN) {
                nextValue = jsonReader.nextBoolean();
            } else if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                nextValue = null;
            } else if (jsonReader.peek() == com.google.gson.stream.JsonToken.NUMBER) {
                // The number is read as text and narrowed step by step. "42" becomes Integer 42,
                // "3000000000" exceeds the int range and becomes Long, and "1.5" or "1e3" fail
                // both integer parses and become Double 1.5 or 1000.0. Text that none accept stays
                // a String.
                String val = jsonReader.nextString();
                nextValue = val;
                try {
                    nextValue = Integer.parseInt(val);
                } catch (NumberFormatException nfException) {
                    try {
                        nextValue = Long.parseLong(val);
                    } catch (NumberFormatException nex) {
                        try {
                            nextValue = Double.parseDouble(val);
                        } catch (NumberFormatException ne) {
                            // ignore
                        }
                    }
                }
            } else {
                // Strings, and any token not matched above, are read with nextString.
                nextValue = jsonReader.nextString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return nextValue;
    }

    /**
     * Parse a primitive value from json reader. Handles the integers and floats. The parsing is a bit
     * liberal to ensure we are able to decipher everything out of the JSON primitive that users wish
     *
     * @return - an object extracted from the input string
     */
    @TargetApi(11)
    private Object parsePrimitive(JsonReader jsonReader) {
        // Same narrowing as parseGsonPrimitive. Here an IOException is dropped silently and null
        // is returned.
        Object nextValue = null;
        try {
            if (jsonReader.peek() == JsonToken.BOOLEAN) {
                nextValue = jsonReader.nextBoolean();
            } else if (jsonReader.peek() == JsonToken.NULL) {
                nextValue = null;
            } else if (jsonReader.peek() == JsonToken.NUMBER) {
                String val = jsonReader.nextString();
                nextValue = val;
                try {
                    nextValue = Integer.parseInt(val);
                } catch (NumberFormatException nfException) {
                    try {
                        nextValue = Long.parseLong(val);
                    } catch (NumberFormatException nex) {
                        try {
                            nextValue = Double.parseDouble(val);
                        } catch (NumberFormatException ne) {
                            // ignore
                        }
                    }
                }
            } else {
                nextValue = jsonReader.nextString();
            }
        } catch (IOException e) {
        }
        return nextValue;
    }


    /**
     * Returns null only for a null reader. If an IOException occurs partway, the elements read so
     * far are returned.
     */
    private List<Object> parseGsonArray(com.google.gson.stream.JsonReader reader) {
        List<Object> arrList = null;
        if (reader != null) {
            arrList = new ArrayList<Object>();
            try {
                reader.beginArray();
                while (reader.hasNext()) {
                    Object nextValue = parseGsonValue(reader);
                    arrList.add(nextValue);
                }
                reader.endArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return arrList;
    }



    public Object parseGsonValue(com.google.gson.stream.JsonReader reader) throws IOException {
        // Dispatches on the peeked token. BEGIN_ARRAY and BEGIN_OBJECT recurse into the array and
        // object helpers, and every other token is handled as a primitive.
        com.google.gson.stream.JsonToken nextToken = reader.peek();
        if (reader == null) {
            return null;
        }

        Object nextValue = null;

        try {
            if (nextToken == com.google.gson.stream.JsonToken.BEGIN_ARRAY) {
                nextValue = parseGsonArray(reader);
            } else if (nextToken == com.google.gson.stream.JsonToken.BEGIN_OBJECT) {
                nextValue = parseGsonObject(reader);
            } else { // primitive
                nextValue = parseGsonPrimitive(reader);
            }

        } catch (IOException e) {
            // don't throw, log error instead. calling this internally from recursions


            e.printStackTrace();
        }
        return nextValue;
    }

    /**
     * Consumes input only when the next token is BEGIN_OBJECT. For any other token the reader is
     * left where it is and an empty map is returned. Nested values are built recursively through
     * parseGsonValue, and names repeated in one object keep their last value.
     */
    public Map<String, Object> parseGsonObject(com.google.gson.stream.JsonReader reader)
            throws JsonIOException, JsonSyntaxException, IOException {
        com.google.gson.stream.JsonToken token = reader.peek();
        Map<String, Object> map = new HashMap<String, Object>();
        switch (token) {
            case BEGIN_OBJECT:
                System.out.println("Object");
                Map<String, Object> object = new HashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    Object value = parseGsonValue(reader);
                    object.put(name, value);
                }
                reader.endObject();
                return object;
            default:
        }

        return map;
    }


    /**
     * Interpret node content from a JsonReader instance
     * Handles nodes within nodes, etc.
     *
     * @param jsonReader object which holds the information
     * @return an integer, string, boolean, object, arraylist
     */

    @TargetApi(11)
    public Object parseJSONReaderValue(JsonReader jsonReader) {
        // A null reader gives null. Otherwise the value is built recursively by token type, so
        // nested objects become maps and arrays become lists at every depth.
        if (jsonReader == null) {
            return null;
        }

        Object nextValue = null;

        try {
            JsonToken nextToken = jsonReader.peek();
            if (nextToken == JsonToken.BEGIN_ARRAY) {
                nextValue = parseJSONReaderArray(jsonReader);
            } else if (nextToken == JsonToken.BEGIN_OBJECT) {
                nextValue = parseJSONReaderObject(jsonReader);
            } else { // primitive
                nextValue = parsePrimitive(jsonReader);
            }

        } catch (IOException e) {
            // don't throw, log error instead. calling this internally from recursions


            e.printStackTrace();
        }
        return nextValue;
    }


    // Interpret a JSON array from a JsonReader
    @TargetApi(11)
    public synchronized List<Object> parseJSONReaderArray(JsonReader jsonReader) {
        // Returns null only for a null reader. An IOException is printed and the partly filled
        // list is returned, so a truncated array does not abort the surrounding parse.
        List<Object> arrList = null;
        if (jsonReader != null) {
            arrList = new ArrayList<Object>();
            try {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    Object nextValue = parseJSONReaderValue(jsonReader);
                    arrList.add(nextValue);
                }
                jsonReader.endArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return arrList;
    }


    /**
     * Interpret a JsonReader object and extract the contents to a map. If a key has an object
     * node, it will be returned back as a map again. Similarly for every array as well.
     *
     * @param jsonReader JsonReader from which you intend to parse
     * @return @HashMap
     */

    @TargetApi(11)
    public synchronized Map<String, Object> parseJSONReaderObject(JsonReader jsonReader)
            throws IOException {
        // Results go into a HashMap, so a repeated name keeps its last value and the payload's key
        // order is lost. Every caller that iterates these maps sees hash order. A null reader
        // returns an empty map.
        Map<String, Object> map = new HashMap<String, Object>();

        if (jsonReader != null) {
            try {
                // Nested values recurse through parseJSONReaderValue, which handles its own
                // IOExceptions. An IOException raised here by beginObject, nextName or endObject
                // reaches the caller unless it is an UnsupportedEncodingException.
                jsonReader.beginObject();

                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    Object value = parseJSONReaderValue(jsonReader);
                    map.put(name, value);
                }

                jsonReader.endObject();
            } catch (UnsupportedEncodingException e) {
                Log.e("YCONFIG", "Unsupported encoding!", e);
            }
        }
        return map;
    }


    /**
     * Converts a millisecond value to whole seconds by integer division, so 1999 becomes 1. A Long
     * is divided directly. Any other non-null value is parsed from its toString, so Integer 5000
     * gives 5, while a value whose text is not a plain integer, such as a Double, gives null. A
     * missing key or a null map also gives null.
     */
    private Long getSecondsFromMillis(Map<String, Object> mapObject, String key) {
        if (mapObject != null) {
            Object result = mapObject.get(key);
            if (result instanceof Long) {
                return (Long) result / 1000L;
            }
            if (result != null) {
                try {
                    return Long.parseLong(result.toString()) / 1000L;
                } catch (NumberFormatException ex) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Converts Maps and Iterables recursively, using key.toString() for object keys. Integer,
     * Double, Long and Boolean pass through. A null leaf becomes JSONObject.NULL. Any other leaf
     * becomes its toString().
     */
    public static Object toJSON(Object object) throws JSONException {
        // Maps and iterables are converted at every depth, so the result contains only JSONObject,
        // JSONArray, numbers, booleans, strings and JSONObject.NULL.
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            Map map = (Map) object;
            for (Object key : map.keySet()) {
                json.put(key.toString(), toJSON(map.get(key)));
            }
            return json;
        } else if (object instanceof Iterable) {
            JSONArray json = new JSONArray();
            for (Object value : ((Iterable) object)) {
                json.put(toJSON(value));
            }
            return json;
        } else if (object instanceof Integer) {
            return (int) object;
        } else if (object instanceof Double) {
            return (double) object;
        } else if (object instanceof Long) {
            return (long) object;
        } else if (object instanceof Boolean) {
            return (boolean) object;
        } else if (object == null) {
            return JSONObject.NULL;
        } else {
            return object.toString();
        }
    }
}
