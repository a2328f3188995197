/*
 * Carries one error from a server response: a code, a message and a model, optional confirm,
 * cancel and redirect URLs, and a list of ECErrorDetail entries. Jackson fills it from JSON and
 * ignores unknown keys. Parcelable lets it be passed between Android components, and the detail
 * list round-trips through ECErrorDetail's own CREATOR.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECError extends ECDataModel implements Parcelable {

    /**
     * These three fields start as empty strings, so an object from either constructor, or from
     * JSON without these keys, reports "" rather than null. Setters and the Parcel constructor can
     * still store null.
     */
    private String code = "";
    private String message = "";
    private String model = "";
    private String confirmUrl;
    private String cancelUrl;
    private String redirectUrl;
    private List<ECErrorDetail> detail;

    public ECError() {
    }

    public ECError(String code) {
        this.code = code;
    }

    /**
     * Returns the stored URL unchanged, which is null when none was set; the confirm and redirect
     * getters behave the same way.
     */
    public String getCancelUrl() {
        if (cancelUrl != null) {
            return cancelUrl;
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getConfirmUrl() {
        if (confirmUrl != null) {
            return confirmUrl;
        }
        return null;
    }

    public List<ECErrorDetail> getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public String getModel() {
        return model;
    }

    public String getRedirectUrl() {
        if (redirectUrl != null) {
            return redirectUrl;
        }
        return null;
    }

    public void setCancelUrl(final String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setConfirmUrl(final String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    public void setDetail(final List<ECErrorDetail> detail) {
        this.detail = detail;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Only code, message and model appear in the text; the URLs and the detail list are left out.
     */
    @Override
    public String toString() {
        return "ECError object: code is : " + code + ", message is : " + message + ", model is : "
            + model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the same six strings and then the detail list in this order, so
     * the two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.model);
        dest.writeString(this.confirmUrl);
        dest.writeString(this.cancelUrl);
        dest.writeString(this.redirectUrl);
        dest.writeTypedList(this.detail);
    }

    protected ECError(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.model = in.readString();
        this.confirmUrl = in.readString();
        this.cancelUrl = in.readString();
        this.redirectUrl = in.readString();
        this.detail = in.createTypedArrayList(ECErrorDetail.CREATOR);
    }

    public static final Creator<ECError> CREATOR = new Creator<ECError>() {
        @Override
        public ECError createFromParcel(Parcel source) {
            return new ECError(source);
        }

        @Override
        public ECError[] newArray(int size) {
            return new ECError[size];
        }
    };
}
