/*
 * Describes one spec of a posted item: an id, a title, a list of options and two flags, one for
 * keeping the spec when the item is modified and one for a title error. getTotalQuantity adds up
 * the quantities of the enabled options. The object is carried between components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;

import java.util.List;

/**
 * Model class for Post item spec object.    */
public class PostItemSpec extends ECDataModel implements Parcelable {

    private boolean isModifyKeep;

    private String id;

    private String title;

    private List<PostItemSpecOption> options;

    private boolean isTitleError;

    public PostItemSpec() {
    }

    public String getId() {
        return id;
    }

    public List<PostItemSpecOption> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Skips null and disabled options. For example, enabled options with quantities 3 and 2 plus a
     * disabled option with 5 give a total of 5. A null or empty options list gives 0.
     */
    public int getTotalQuantity() {
        int total = 0;
        if (!ArrayUtils.isEmpty(getOptions())) {
            for (PostItemSpecOption option : getOptions()) {
                if (option != null && option.isEnable()) {
                    total += option.getQuantity();
                }
            }
        }

        return total;
    }

    public boolean isModifyKeep() {
        return isModifyKeep;
    }

    public boolean isTitleError() {
        return isTitleError;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifyKeep(boolean modifyKeep) {
        isModifyKeep = modifyKeep;
    }

    public void setOptions(List<PostItemSpecOption> options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleError(boolean titleError) {
        isTitleError = titleError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, title, options and the keep flag in that order, with the flag as one byte.
        // The Parcel constructor reads them back in the same order.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeTypedList(this.options);
        dest.writeByte((byte) (this.isModifyKeep ? 1 : 0));
    }

    protected PostItemSpec(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        // Rebuilds each option with PostItemSpecOption.CREATOR, which matches how writeTypedList
        // wrote them.
        this.options = in.createTypedArrayList(PostItemSpecOption.CREATOR);
        this.isModifyKeep = in.readByte() != 0;
    }

    public static final Creator<PostItemSpec> CREATOR = new Creator<PostItemSpec>() {
        @Override
        public PostItemSpec createFromParcel(Parcel source) {
            return new PostItemSpec(source);
        }

        @Override
        public PostItemSpec[] newArray(int size) {
            return new PostItemSpec[size];
        }
    };
}
