package com.yahoo.mobile.client.android.monocle.uimodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.regex.Pattern;

/**
 * Custom filter that carries a name/value pair under the fixed id R.id.ymnc_filter_custom. The
 * field mapping is Refine unless a constructor sets another.
 */
public class MNCUiOptionalFilter extends MNCUiFilter {
    public enum UtherFieldMapping {
        Refine,
        PromotionTag,
    }

    /**
     * Matches one or more ASCII letters, digits, underscores or hyphens, so an empty value fails.
     */
    static final Pattern VALUE_CHECKER = Pattern.compile("[\\w-]+");
    private UtherFieldMapping mUtherFieldMapping = UtherFieldMapping.Refine;

    /**
     * The function just a safety checker for the value of a MNCUiOptionalFilter.
     * The value should not contains characters except for: a-zA-Z_0-9
     * For "-", Monocle suggests you not to use them. But it will not throw the exception.
     */
    private void safeCheck(String name, String value) {
        // Any other character throws. A hyphen passes the check and is only logged. A null value
        // throws from matcher before any check runs.
        if (!VALUE_CHECKER.matcher(value).matches()) throw new IllegalArgumentException("The value of this filter is not valid. It should not contains characters except: a-zA-Z_0-9");
        if (value.contains("-")) Log.e("Monocle", "You should not pass values contains -");
    }

    /**
     * Constructs a filter object from a name and value pair with the default field mapping.
     *
     * @param name  filter name
     * @param value filter value
     */
    public MNCUiOptionalFilter(final String name, final String value) {
        super(R.id.ymnc_filter_custom, name, value);
        // The check runs after super because the constructor call must come first. If it throws,
        // no object is returned.
        safeCheck(name, value);
    }

    /**
     * Constructs a filter object from a name and value pair with the given field mapping.
     *
     * @param name            filter name
     * @param value           filter value
     * @param advancedMapping advancedMapping for this filter
     */
    public MNCUiOptionalFilter(final String name, final String value, final UtherFieldMapping advancedMapping) {
        super(R.id.ymnc_filter_custom, name, value);
        // advancedMapping must not be null, because writeToParcel writes its ordinal.
        mUtherFieldMapping = advancedMapping;
        safeCheck(name, value);
    }

    /**
     * get the current advancedMapping of this filter
     *
     * @return advancedMapping
     */
    public UtherFieldMapping getUtherFieldMapping() {
        return mUtherFieldMapping;
    }

    public MNCUiOptionalFilter(Parcel in) {
        super(in);
        // Read after the base fields, matching the order in writeToParcel. The value is stored as
        // an ordinal, so the constants of UtherFieldMapping must keep their order for a parcel to
        // read back the same mapping.
        mUtherFieldMapping = UtherFieldMapping.values()[in.readInt()];
    }

    @Override
    public int hashCode() {
        // Hashes the id text joined to the value, e.g. id 5 with value "abc" hashes the string
        // "5abc".
        return (String.valueOf(getId()) + getValue()).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        } else if (!(obj instanceof MNCUiFilter)) {
            return false;
        }
        MNCUiFilter filter = (MNCUiFilter)obj;
        // Matches any MNCUiFilter with the same id and value, not only optional filters. The other
        // filter's value must be non-null.
        if (filter.getId() == this.getId() && filter.getValue().equals(this.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mUtherFieldMapping.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MNCUiOptionalFilter> CREATOR
            = new Parcelable.Creator<MNCUiOptionalFilter>() {
        @Override
        public MNCUiOptionalFilter createFromParcel(Parcel in) {
            return new MNCUiOptionalFilter(in);
        }

        @Override
        public MNCUiOptionalFilter[] newArray(int size) {
            return new MNCUiOptionalFilter[size];
        }
    };
}
