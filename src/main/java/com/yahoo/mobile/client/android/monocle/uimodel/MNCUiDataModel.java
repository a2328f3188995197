/*
 * Gives UI models a JSON toString. A single Gson instance is built once when the class loads and
 * is shared by all instances; it serializes whatever subclass toString is called on. Values whose
 * class is exactly HashMap are skipped, while subclasses such as LinkedHashMap are still written.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

/**
 * Base class for UI models; toString renders the model as JSON.
 */
public class MNCUiDataModel {
    // HashMap fields are left out of the JSON output
    private static Gson sGson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy[]{
                    new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipClass(Class<?> aClass) {
                            if (aClass == HashMap.class) {
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                            return false;
                        }
                    }
            })
            .create();

    /**
     * The constructor is package-private, so only classes in this package can extend the model
     * directly.
     */
    MNCUiDataModel() {

    }

    @Override
    public String toString() {
        return sGson.toJson(this);
    }
}
