/*
 * Holds invoice data (title, zip code, city, town, address and VAT number) as plain strings.
 * Jackson fills it through the setters and ignores unknown keys. Nothing is validated or trimmed,
 * so any field may be null or empty. The object moves between components as a Parcel with all six
 * strings in a fixed order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECOrderInvoice extends ECDataModel implements Parcelable {

    public static final String TAG = ECOrderInvoice.class.getSimpleName();

    private String title;
    private String zipcode;
    private String city;
    private String town;
    private String address;
    private String vatNumber;

    /**
     * No-arg constructor for Jackson; every field stays null until set.
     */
    public ECOrderInvoice() { }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    public String getTitle() { return title; }

    public String getTown() { return town; }

    public String getVatNumber() { return vatNumber; }

    public String getZipcode() { return zipcode; }

    public void setAddress(String mAddress) {
        this.address = mAddress;
    }

    public void setCity(String city) { this.city = city; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setVatNumber(String vatNumber) { this.vatNumber = vatNumber; }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Parcelable boilerplate
     */

    public static final Creator<ECOrderInvoice> CREATOR = new Creator<ECOrderInvoice>() {
        @Override
        public ECOrderInvoice createFromParcel(Parcel in) {
            return new ECOrderInvoice(in);
        }

        @Override
        public ECOrderInvoice[] newArray(int size) {
            return new ECOrderInvoice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order title, zipcode, city, town, address, vatNumber and read back
        // positionally. Because all six fields are strings, a mismatch would swap values silently
        // instead of failing. For example, if the reader took city before zipcode, the zip code
        // would land in city.
        dest.writeString(title);
        dest.writeString(zipcode);
        dest.writeString(city);
        dest.writeString(town);
        dest.writeString(address);
        dest.writeString(vatNumber);
    }

    protected ECOrderInvoice(Parcel in) {
        title = in.readString();
        zipcode = in.readString();
        city = in.readString();
        town = in.readString();
        address = in.readString();
        vatNumber = in.readString();
    }
}
