/*
 * Holds a server string and a string map of parameters, exposed both as public fields and getters,
 * and moves them through a Parcel as a string followed by a map. toString renders, for server "s"
 * and parameters {a=b}, LightrayData{server='s', parameters={a=b}}.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class LightrayData implements Parcelable {
    public static final Parcelable.Creator<LightrayData> CREATOR = new Parcelable.Creator<LightrayData>() {
        public LightrayData createFromParcel(Parcel in) {
            return new LightrayData(in);
        }

        public LightrayData[] newArray(int size) {
            return new LightrayData[size];
        }
    };

    public String server;

    public Map<String, String> parameters;

    public LightrayData(String server, Map<String, String> parameters) {
        this.server = server;
        this.parameters = parameters;
    }

    public String getServer() {
        return server;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public LightrayData(Parcel in) {
        server = in.readString();
        // Reads the map second, as writeToParcel writes it; the result is a HashMap whatever Map
        // type was written.
        parameters = in.readHashMap(Map.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(server);
        dest.writeMap(parameters);
    }

    @Override
    public String toString() {
        return "LightrayData{" +
                "server='" + server + '\'' +
                ", parameters=" + parameters +
                '}';
    }
}
