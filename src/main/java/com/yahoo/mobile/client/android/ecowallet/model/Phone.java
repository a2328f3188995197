package com.yahoo.mobile.client.android.ecowallet.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecowallet.util.PhoneNumberUtils;

/**
 * A phone number held as country code, area code, number and optional extension.
 */
public class Phone extends WalletDataModel implements Parcelable {

    public static final Parcelable.Creator<Phone> CREATOR = new Parcelable.Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel source) {
            return new Phone(source);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };

    private String areaCode;
    private String countryCode;
    private String number;
    private String extension;
    private PhoneType type;

    public Phone() {
    }

    public boolean isMobilePhone() {
        return type == PhoneType.MOBILE;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * type must be set; switching on a null enum throws NullPointerException.
     */
    public String getPhoneDisplayText() {
        // The country code is not part of the display text.
        // Assume area code for mobile phone is empty.
        StringBuilder displayText = new StringBuilder();

        switch (type) {
            case MOBILE:
                // area code is empty
                // display as the first 4 digits, a dash and the remaining digits
                if (TextUtils.isEmpty(this.areaCode) && this.number != null && this.number.length() > 5) {
                    displayText.append(this.number.substring(0, 4)).append("-")
                            .append(this.number.substring(4, this.number.length()))
                            .append(TextUtils.isEmpty(this.extension) ? "" : " #" + this.extension);
                    break;
                }

                if (!TextUtils.isEmpty(this.extension)) {
                    displayText.append(this.areaCode + "-" + this.number + " #" + this.extension);
                } else {
                    displayText.append(this.areaCode + "-" + this.number);
                }

                break;
            case TELEPHONE:

                if (!TextUtils.isEmpty(this.extension)) {
                    displayText.append(this.areaCode + "-" + this.number + " #" + this.extension);
                } else {
                    displayText.append(this.areaCode + "-" + this.number);
                }
                break;
            // Reached only by a PhoneType constant without its own case, and that form omits the
            // extension.
            default:
                displayText.append(this.areaCode + "-" + this.number);
                break;
        }
        return displayText.toString();
    }

    /**
     * Example: "02-1234 #56" becomes "02-1234-56", giving area "02", number "1234", extension
     * "56". Mobile text without any dash or "#" is kept whole as the number; other text without
     * any dash or "#" yields one token, and index 1 throws ArrayIndexOutOfBoundsException.
     */
    public void setPhoneNumberByDisplayText(String displayText) {
        if (PhoneNumberUtils.isMobilePhoneNumber(displayText)) {
            this.type = PhoneType.MOBILE;
        } else {
            this.type = PhoneType.TELEPHONE;
        }
        // This path sets the country code to 886 whatever the text contains.
        this.countryCode = "886"; // Assume taiwan

        // split display text into separated area code and number
        displayText = displayText.replace(" ", "").replace("#", "-");
        String[] phoneNumberTokens = displayText.split("-");

        // Assume area code for mobile phone is empty.
        if (this.type == PhoneType.MOBILE) {
            // Example: "0912-345678" has no area code and joins into number "0912345678".
            this.areaCode = null;
            this.number = phoneNumberTokens.length > 1 ? phoneNumberTokens[0] + phoneNumberTokens[1] : phoneNumberTokens[0]; // tokens may be size of 1 or 2 for Mobile Phone
        } else {
            this.areaCode = phoneNumberTokens[0];
            this.number = phoneNumberTokens[1]; // tokens should be size of 2 for Telephone
        }

        // Tokens after the third are ignored. An empty third token leaves no extension.
        if (phoneNumberTokens.length == 3 && !TextUtils.isEmpty(phoneNumberTokens[2])) {
            this.extension = phoneNumberTokens[2];
        } else {
            this.extension = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(areaCode);
        dest.writeString(number);
        dest.writeString(extension);
        // Stored by ordinal, so writer and reader must share the same PhoneType order. A null type
        // throws here.
        dest.writeInt(type.ordinal());
    }

    protected Phone(Parcel source) {
        this.countryCode = source.readString();
        this.areaCode = source.readString();
        this.number = source.readString();
        this.extension = source.readString();
        this.type = PhoneType.values()[source.readInt()];
    }

    /**
     * Each serialized name equals its constant name, so JSON strings map directly.
     */
    public enum PhoneType {
        @SerializedName("MOBILE")
        MOBILE, @SerializedName("TELEPHONE")
        TELEPHONE
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
