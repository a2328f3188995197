/*
 * Holds one delivery address: receiver, display name, an AddressInfo with the postal parts, up to
 * two Phone numbers, ids, time stamps and a default flag. Phone numbers are set through
 * display-text setters. Both display getters first reorder the two phones so that a mobile number
 * comes first, which changes what getPhone1 and getPhone2 return afterwards. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * Single delivery address entry under a user's wallet.
 *
 */
public class Address extends WalletDataModel implements Parcelable {
    private String displayName;

    private String receiver;

    @Expose
    private boolean isDefault;

    /**
     * Null until setAddressInfo or parceling fills it; the zip code, street and display getters
     * return null while it is null.
     */
    private AddressInfo addressInfo;

    private long ctime;

    private String id;

    private long mtime;

    private Phone phone1;
    private Phone phone2;

    private String userId;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * Swaps the two numbers when phone1 is null, or when phone1 is not a mobile number and phone2
     * is. It reorders the stored fields, not just the returned text.
     */
    private void swapIfNeccessary() {
        // Example: phone1 a landline and phone2 mobile swaps them; a mobile phone1 never swaps;
        // phone1 null with phone2 null also swaps, leaving both null.
        if (!(phone1 != null && phone1.isMobilePhone())
                && (phone1 == null || (phone2 != null && phone2.isMobilePhone()))) {
            Phone temp = phone1;
            phone1 = phone2;
            phone2 = temp;
        }
    }

    public String getPhone1DisplayText() {
        // Reordering first means the text returned is a mobile number whenever either phone is
        // mobile, and phone2's number when phone1 is null.
        swapIfNeccessary();

        if (phone1 == null) return null;

        return phone1.getPhoneDisplayText();
    }

    public void setPhone1ByDisplayText(String phone) {
        // Always replaces phone1 with a new Phone, even for empty text, unlike
        // setPhone2ByDisplayText.
        this.phone1 = new Phone();
        phone1.setPhoneNumberByDisplayText(phone);
    }

    public String getPhone2DisplayText() {
        swapIfNeccessary();

        if (phone2 == null) return null;

        return phone2.getPhoneDisplayText();
    }

    public void setPhone2ByDisplayText(String phone, String ext) {
        // Empty or null text clears the second phone instead of storing an empty number.
        if (TextUtils.isEmpty(phone)) {
            phone2 = null;
            return;
        }

        phone2 = new Phone();
        if (TextUtils.isEmpty(ext)) {
            phone2.setPhoneNumberByDisplayText(phone);
        } else {
            // An extension is appended after " #", so "12345678" with ext "12" is stored as
            // "12345678 #12".
            phone2.setPhoneNumberByDisplayText(phone + " #" + ext);
        }
    }

    public String getZipCode() {
        if (addressInfo == null) return null;

        return addressInfo.getZipcode();
    }

    public String getAddressStreet() {
        if (addressInfo == null) return null;

        return addressInfo.getStreet();
    }

    public String getAddressInfoDisplayText() {
        if (addressInfo == null) return null;

        return addressInfo.getDisplayText();
    }

    public void setAddressInfo(String zipcode, String city, String district, String street) {
        // Replaces the whole AddressInfo rather than updating it, and always sets the country to
        // "Taiwan".
        addressInfo = new AddressInfo();
        addressInfo.setZipcode(zipcode);
        addressInfo.setCity(city);
        addressInfo.setDistrict(district);
        addressInfo.setStreet(street);
        addressInfo.setCountry("Taiwan");
    }

    public String getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Package-private so that Addresses.setDefault in the same package can move the default flag
     * between entries.
     */
    void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }


    public Address() {
    }

    protected Address(Parcel in) {
        addressInfo = in.readParcelable(AddressInfo.class.getClassLoader());
        ctime = in.readLong();
        displayName = in.readString();
        id = in.readString();
        mtime = in.readLong();
        phone1 = in.readParcelable(Phone.class.getClassLoader());
        phone2 = in.readParcelable(Phone.class.getClassLoader());
        receiver = in.readString();
        userId = in.readString();
        // The default flag travels as one byte, 1 for true and 0 for false.
        isDefault = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(addressInfo, flags);
        dest.writeLong(ctime);
        dest.writeString(displayName);
        dest.writeString(id);
        dest.writeLong(mtime);
        dest.writeParcelable(phone1, flags);
        dest.writeParcelable(phone2, flags);
        dest.writeString(receiver);
        dest.writeString(userId);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public Phone getPhone1() {
        return phone1;
    }

    public Phone getPhone2() {
        return phone2;
    }
}
