/*
 * Holds one config value together with the window in which it applies. Both constructors take the
 * window in seconds and store it in milliseconds, so 1700 s becomes 1700000 ms. They then test the
 * window with Utils.isTimeValid against the current time or a given one, and set both dates to -1
 * when that test fails. The serialized names match the keys Parser.buildValueQueue reads back.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;
import com.yahoo.android.yconfig.internal.utils.Utils;

/**
 * Each property value contains start date and end date.
 *
 */
public class PropertyValue {

    /**
     * Milliseconds, or -1 when the window check failed at construction.
     */
    @SerializedName("mEffectiveStartDate")
    private long effectiveStartDate;
    @SerializedName("mEffectiveEndDate")
    private long effectiveEndDate;

    @SerializedName("mValue")
    private Object value;


    public PropertyValue(Object value, long effectiveStartDateInSeconds, long effectiveEndDateInSeconds){
        this.value = value;
        this.effectiveStartDate = effectiveStartDateInSeconds * 1000;
        this.effectiveEndDate = effectiveEndDateInSeconds * 1000;
        validateNow();
    }

    /**
     * The time is compared with the millisecond fields, so it must be in milliseconds, as
     * validateNow's System.currentTimeMillis() is.
     */
    public PropertyValue(Object value, long effectiveStartDateInSeconds, long effectiveEndDateInSeconds, long time){
        this.value = value;
        this.effectiveStartDate = effectiveStartDateInSeconds * 1000;
        this.effectiveEndDate = effectiveEndDateInSeconds * 1000;
        validateAt(time);
    }

    private void validateNow(){
        validateAt(System.currentTimeMillis());
    }

    // resets both dates to -1 if the given time is outside the effective range
    private void validateAt(long time){
        // Both dates are reset together, so a rejected value always reads as -1 for start and end.
        if(!Utils.isTimeValid(effectiveStartDate, effectiveEndDate, time)){
            effectiveStartDate = -1;
            effectiveEndDate = -1;
        }
    }

    protected String debugInfo(){
        StringBuilder val = new StringBuilder();
        if(value != null){
            val.append("property value" + value + "\n");
        }
        val.append("start date : " + effectiveStartDate + " **** end date : " + effectiveEndDate +"\n");

        return val.toString();
    }


    protected long getEndDate(){
        return effectiveEndDate;
    }

    protected long getStartDate(){
        return effectiveStartDate;
    }

    protected Object getValue(){
        return value;
    }
}
