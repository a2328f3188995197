/*
 * Stores the postal parts of an address and builds the one-line text shown for it; Address fills
 * it through setAddressInfo and delegates its zip code, street and display text to it. The Parcel
 * constructor reads country, zipcode, city, district and street in the same order writeToParcel
 * writes them.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery Address information part of delivery address
 *
 */
public class AddressInfo extends WalletDataModel implements Parcelable{
    private String country;// country where it is in.
    private String zipcode;// zipcode
    private String city;
    private String district;
    private String street;

    public String getDisplayText() {
        // Concatenates city, zipcode, district and street with no separators and leaves country
        // out; city "C", zipcode "100", district "D" and street "S" give "C100DS". StringBuilder
        // appends a null part as the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append(city);
        builder.append(zipcode);
        builder.append(district);
        builder.append(street);

        return builder.toString();
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getStreet() {
        return street;
    }


    public AddressInfo() {
    }

    protected AddressInfo(Parcel in) {
        country = in.readString();
        zipcode = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(zipcode);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
