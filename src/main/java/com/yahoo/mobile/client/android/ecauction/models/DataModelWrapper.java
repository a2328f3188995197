/*
 * Pairs one target object of any type with a mutable map of extra named parameters. Both
 * constructors leave a non-null map, but setParameters stores whatever it is given.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import java.util.HashMap;

public class DataModelWrapper<T> {
    private T mTargetObject;
    private HashMap<String, Object> mParameters;

    public DataModelWrapper(T targetObject) {
        this.mTargetObject = targetObject;
        this.mParameters = new HashMap<>();
    }

    public DataModelWrapper(T targetObject, HashMap<String, Object> parameters) {
        this.mTargetObject = targetObject;
        if(parameters == null) {
            this.mParameters = new HashMap<>();
        } else {
            // The caller's map is kept by reference, so addParameter and removeParameter change
            // that same map.
            this.mParameters = parameters;
        }
    }

    public void addParameter(String key, Object value) {
        mParameters.put(key, value);
    }

    public Object getParameter(String key) {
        // Returns null both for a missing key and for a key stored with a null value.
        return mParameters.get(key);
    }

    public HashMap<String, Object> getParameters() {
        return mParameters;
    }

    public T getTargetObject() {
        return mTargetObject;
    }

    public void removeParameter(String key) {
        mParameters.remove(key);
    }

    public void setParameters(HashMap<String, Object> mParameters) {
        this.mParameters = mParameters;
    }

    public void setTargetObject(T mTargetObject) {
        this.mTargetObject = mTargetObject;
    }
}
