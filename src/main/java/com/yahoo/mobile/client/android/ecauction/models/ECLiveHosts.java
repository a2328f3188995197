/*
 * Holds one page of live streaming hosts with its pagination data and any errors. It is bound from
 * the JSON keys "hosts", "pagination" and "errors" and passed between components as a Parcelable.
 * Null fields are left out when it is serialized.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Data object for host data in the live streaming
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECLiveHosts extends ECDataModel implements Parcelable {

    /**
     * Starts as an empty list, so getHosts returns a non-null value on a new instance until JSON
     * or setHosts replaces it.
     */
    @JsonProperty("hosts")
    private List<ECLiveHost> hosts = new ArrayList<ECLiveHost>();
    /**
     * Also preset, to an empty ECPagination, for the same reason. errors has no default and stays
     * null when the input has no "errors" key.
     */
    @JsonProperty("pagination")
    private ECPagination pagination = new ECPagination();
    @JsonProperty("errors")
    private List<ECError> errors;

    public ECLiveHosts() {
    }

    @JsonProperty("errors")
    public List<ECError> getErrors() {
        return errors;
    }

    /**
     * @return
     * The hosts
     */
    public List<ECLiveHost> getHosts() {
        return hosts;
    }

    /**
     * @return
     * The pagination
     */
    @JsonProperty("pagination")
    public ECPagination getPagination() {
        return pagination;
    }

    @JsonProperty("errors")
    public void setErrors(List<ECError> errors) {
        this.errors = errors;
    }

    /**
     * @param hosts
     * The hosts
     */
    public void setHosts(List<ECLiveHost> hosts) {
        this.hosts = hosts;
    }

    /**
     * @param pagination
     * The pagination
     */
    @JsonProperty("pagination")
    public void setPagination(ECPagination pagination) {
        this.pagination = pagination;
    }

    // Parcelable code
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is hosts, pagination, errors, matching ECLiveHosts(Parcel), so keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.hosts);
        dest.writeParcelable(this.pagination, flags);
        dest.writeTypedList(this.errors);
    }

    /**
     * The field defaults are overwritten here, so a hosts list or pagination that was null when
     * written comes back null rather than empty.
     */
    protected ECLiveHosts(Parcel in) {
        this.hosts = in.createTypedArrayList(ECLiveHost.CREATOR);
        this.pagination = in.readParcelable(ECPagination.class.getClassLoader());
        this.errors = in.createTypedArrayList(ECError.CREATOR);
    }

    public static final Creator<ECLiveHosts> CREATOR = new Creator<ECLiveHosts>() {
        public ECLiveHosts createFromParcel(Parcel source) {
            return new ECLiveHosts(source);
        }

        public ECLiveHosts[] newArray(int size) {
            return new ECLiveHosts[size];
        }
    };

}
