/*
 * Holds a card holder's personal details: birthday text, email, name, national id, address and up
 * to two phones. The birthday is kept as text and parsed on read. The display-text getters first
 * reorder the phones so a mobile number sits in phone1, while the plain getters return the slots
 * as they are, so their result depends on whether a display getter ran earlier. All fields are
 * written to and read from a Parcel in one fixed order.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HolderInfo extends WalletDataModel implements Parcelable {

    private AddressInfo addressInfo;
    private Phone phone1; // This phone might be either telephone or mobile phone
    private Phone phone2; // Swapped with phone1 when phone1 is not a mobile phone

    public static final Parcelable.Creator<HolderInfo> CREATOR = new Parcelable.Creator<HolderInfo>() {
        @Override
        public HolderInfo createFromParcel(Parcel source) {
            return new HolderInfo(source);
        }

        @Override
        public HolderInfo[] newArray(int size) {
            return new HolderInfo[size];
        }
    };

    private String birthday;
    private String email;
    private String holderName;
    private String nationalId;

    public HolderInfo() {
    }

    /**
     * Parses the stored text with pattern yyyy-MM-dd on each call and throws ParseException when
     * the text does not begin in that form; SimpleDateFormat is not thread-safe, so a new instance
     * per call keeps calls independent.
     */
    public Date getBirthday() throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.parse(this.birthday);
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    /**
     * Nothing changes when phone1 is a mobile phone. Otherwise the slots are exchanged when
     * phone2 is a mobile phone, or when phone2 is null and phone1 is not, so repeated calls
     * leave the slots as they are.
     */
    private void swapIfNeccessary() {
        if (phone1 != null && phone1.isMobilePhone()) {
            return;
        } else if (phone2 == null ? phone1 != null : phone2.isMobilePhone()) {
            Phone temp = phone1;
            phone1 = phone2;
            phone2 = temp;
        }
    }

    public Phone getPhone1() {
        return this.phone1;
    }

    public String getPhone1DisplayText() {
        // Reordering first means a mobile phone held in phone2 is reported here.
        swapIfNeccessary();
        if (this.phone1 == null) {
            return null;
        }
        return phone1.getPhoneDisplayText();
    }

    /**
     * Always replaces phone1 with a new Phone; type, area code, number and extension come from
     * Phone.setPhoneNumberByDisplayText.
     */
    public void setPhone1ByDisplayText(String phoneDisplayText) {
        phone1 = new Phone();
        phone1.setPhoneNumberByDisplayText(phoneDisplayText);
    }

    public Phone getPhone2() {
        return this.phone2;
    }

    public String getPhone2DisplayText() {
        swapIfNeccessary();
        if (this.phone2 == null) {
            return null;
        }
        return phone2.getPhoneDisplayText();
    }

    /**
     * An empty or null number clears phone2. Otherwise number and extension are joined, e.g.
     * "03-5555" and "12" give "03-5555 #12", which Phone splits into area "03", number "5555",
     * extension "12".
     */
    public void setPhone2ByDisplayText(String phoneNumber, String extension) {
        if (TextUtils.isEmpty(phoneNumber)) {
            this.phone2 = null;
        } else {
            phone2 = new Phone();
            phone2.setPhoneNumberByDisplayText(phoneNumber + " #" + extension);
        }
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(birthday);
        dest.writeString(email);
        dest.writeString(holderName);
        dest.writeString(nationalId);
        dest.writeParcelable(addressInfo, flags);
        dest.writeParcelable(phone1, flags);
        dest.writeParcelable(phone2, flags);
    }

    protected HolderInfo(Parcel source) {
        this.birthday = source.readString();
        this.email = source.readString();
        this.holderName = source.readString();
        this.nationalId = source.readString();
        this.addressInfo = source.readParcelable(AddressInfo.class.getClassLoader());
        this.phone1 = source.readParcelable(Phone.class.getClassLoader());
        this.phone2 = source.readParcelable(Phone.class.getClassLoader());
    }
}
