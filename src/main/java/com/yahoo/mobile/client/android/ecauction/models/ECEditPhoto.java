/*
 * Tracks one photo through editing and upload: its local source and output paths, the upload and
 * display URLs, an image ID, orientation, several UI flags and an upload state limited to four int
 * constants. Objects come from three routes. The no-arg constructor keeps the field defaults, the
 * Builder copies its own fields one for one, and the Parcel constructor reads what writeToParcel
 * wrote. The fields are plain mutable state changed through setters, and nothing checks them
 * against each other.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class ECEditPhoto extends ECDataModel implements Parcelable {

    /**
     * The four upload states. WAIT_TO_UPLOAD (0) is the default for objects made with the no-arg
     * constructor. Because it is also the int default, Builder output gets it too when
     * uploadingState is never set.
     */
    public static final int WAIT_TO_UPLOAD = 0;
    public static final int UPLOADING = 1;
    public static final int UPLOAD_SUCCEED = 2;
    public static final int UPLOAD_FAILED = 3;

    /**
     * IntDef lets lint flag any int other than the four constants wherever this annotation is
     * used. Nothing checks the value at run time, so the Parcel constructor can restore any int.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({WAIT_TO_UPLOAD, UPLOADING, UPLOAD_SUCCEED, UPLOAD_FAILED})
    public @interface UploadingState {
    }

    private String uploadUrl;
    private String displayUrl;
    private String path;
    private String outputPath;
    /**
     * The empty-string default applies only to the no-arg constructor; the Builder and Parcel
     * paths assign this field directly and can leave it null.
     */
    private String imageId = "";
    private int orientation;
    private boolean canBeEdit;
    private boolean isCheck;
    private boolean isLoading = false;
    @UploadingState
    private int uploadingState = WAIT_TO_UPLOAD;
    private boolean isFromCamera = false;

    /**
     * Must read in writeToParcel's order: five strings, orientation, three flag bytes, the upload
     * state int, then the camera flag byte. Any non-zero flag byte becomes true.
     */
    protected ECEditPhoto(Parcel in) {
        this.uploadUrl = in.readString();
        this.displayUrl = in.readString();
        this.path = in.readString();
        this.outputPath = in.readString();
        this.imageId = in.readString();
        this.orientation = in.readInt();
        this.canBeEdit = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
        this.isLoading = in.readByte() != 0;
        this.uploadingState = in.readInt();
        this.isFromCamera = in.readByte() != 0;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getPath() {
        return path;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    @UploadingState
    public int getUploadingState() {
        return uploadingState;
    }

    public boolean isCanBeEdit() {
        return canBeEdit;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isFromCamera() {
        return isFromCamera;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setCanBeEdit(final boolean canBeEdit) {
        this.canBeEdit = canBeEdit;
    }

    public void setCheck(final boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setDisplayUrl(final String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setFromCamera(final boolean isFromCamera) {
        this.isFromCamera = isFromCamera;
    }

    public void setImageId(final String imageId) {
        this.imageId = imageId;
    }

    public void setLoading(final boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setOrientation(final int orientation) {
        this.orientation = orientation;
    }

    public void setOutputPath(final String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setUploadUrl(final String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUploadingState(@UploadingState final int uploadingState) {
        this.uploadingState = uploadingState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uploadUrl);
        dest.writeString(this.displayUrl);
        dest.writeString(this.path);
        dest.writeString(this.outputPath);
        dest.writeString(this.imageId);
        dest.writeInt(this.orientation);
        // Each boolean goes out as a single byte, 1 for true and 0 for false, which matches the !=
        // 0 test when it is read back.
        dest.writeByte(this.canBeEdit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLoading ? (byte) 1 : (byte) 0);
        dest.writeInt(this.uploadingState);
        dest.writeByte(this.isFromCamera ? (byte) 1 : (byte) 0);
    }

    /**
     * A fluent builder whose setters each store one value and return this, so calls can be
     * chained. Unset fields keep Java defaults rather than the model's defaults. For example, new
     * Builder().path(p).build() gives imageId null, orientation 0, all flags false and
     * uploadingState 0, which is WAIT_TO_UPLOAD.
     */
    public static final class Builder {

        private String uploadUrl;
        private String displayUrl;
        private String path;
        private String outputPath;
        private String imageId;
        private int orientation;
        private boolean canBeEdit;
        private boolean isCheck;
        private boolean isLoading;
        @UploadingState
        private int uploadingState;
        private boolean isFromCamera;

        public Builder() {
        }

        public Builder uploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public Builder displayUrl(String displayUrl) {
            this.displayUrl = displayUrl;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder imageId(String imageId) {
            this.imageId = imageId;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder canBeEdit(boolean canBeEdit) {
            this.canBeEdit = canBeEdit;
            return this;
        }

        public Builder isCheck(boolean isCheck) {
            this.isCheck = isCheck;
            return this;
        }

        public Builder isLoading(boolean isLoading) {
            this.isLoading = isLoading;
            return this;
        }

        public Builder uploadingState(@UploadingState int uploadingState) {
            this.uploadingState = uploadingState;
            return this;
        }

        public Builder isFromCamera(boolean isFromCamera) {
            this.isFromCamera = isFromCamera;
            return this;
        }

        public ECEditPhoto build() {
            return new ECEditPhoto(this);
        }
    }

    /**
     * Copies every builder field as it is. Fields hold only strings and primitives, so changing
     * the builder later does not affect objects it has already built.
     */
    private ECEditPhoto(Builder builder) {
        uploadUrl = builder.uploadUrl;
        displayUrl = builder.displayUrl;
        path = builder.path;
        outputPath = builder.outputPath;
        imageId = builder.imageId;
        orientation = builder.orientation;
        canBeEdit = builder.canBeEdit;
        isCheck = builder.isCheck;
        isLoading = builder.isLoading;
        uploadingState = builder.uploadingState;
        isFromCamera = builder.isFromCamera;
    }

    public ECEditPhoto() {
    }

    /**
     * Android needs this public static CREATOR to rebuild ECEditPhoto instances and arrays from a
     * Parcel.
     */
    public static final Creator<ECEditPhoto> CREATOR = new Creator<ECEditPhoto>() {
        @Override
        public ECEditPhoto createFromParcel(Parcel source) {
            return new ECEditPhoto(source);
        }

        @Override
        public ECEditPhoto[] newArray(int size) {
            return new ECEditPhoto[size];
        }
    };
}
