/*
 * Gson-mapped description of an ad break command, holding its ad id, label, break number, command
 * and duration, with checks on the command.
 */
package com.dratemex.mobile.client.android.player;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AdBreak {

    @SerializedName("AD-ID")
    public String adId;

    @SerializedName("AD-LABEL")
    public String adLabel;

    @SerializedName("BREAK-NO")
    public int breakNum;

    @SerializedName("COMMAND")
    public String command;

    @SerializedName("DURATION")
    public Long duration;

    public boolean isLoadCommand() {
        return !TextUtils.isEmpty(this.command) && "LOAD".equals(this.command);
    }

    public boolean isPlayCommand() {
        return !TextUtils.isEmpty(this.command) && "PLAY".equals(this.command);
    }

    /**
     * Valid only with a non-null positive duration and a command of exactly LOAD or PLAY; the
     * match is case-sensitive, so "load" fails.
     */
    public boolean isValid() {
        Long l2 = this.duration;
        return l2 != null && l2.longValue() > 0 && (!TextUtils.isEmpty(this.command) && ("LOAD".equals(this.command) || "PLAY".equals(this.command)));
    }
}
