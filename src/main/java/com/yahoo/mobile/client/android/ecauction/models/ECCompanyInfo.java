/*
 * Holds a company name and a tax ID, filled from JSON by Jackson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the two strings in
 * the same order, name and then tax ID; swapping the order on one side alone would put each value
 * into the other field.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECCompanyInfo extends ECDataModel implements Parcelable {

    private String companyName;
    private String taxId;

    public String getCompanyName() {
        return companyName;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public ECCompanyInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so an unset field stays unset
        // after unparcelling.
        dest.writeString(this.companyName);
        dest.writeString(this.taxId);
    }

    protected ECCompanyInfo(Parcel in) {
        this.companyName = in.readString();
        this.taxId = in.readString();
    }

    public static final Creator<ECCompanyInfo> CREATOR = new Creator<ECCompanyInfo>() {
        @Override
        public ECCompanyInfo createFromParcel(Parcel source) {
            return new ECCompanyInfo(source);
        }

        @Override
        public ECCompanyInfo[] newArray(int size) {
            return new ECCompanyInfo[size];
        }
    };
}
