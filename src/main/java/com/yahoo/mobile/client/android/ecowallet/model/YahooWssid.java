/*
 * Models a response holding a WSSID value and its expiry, nested under the key "yahoo.NewWSSID"
 * with inner keys "yahoo.WSSID" and "yahoo.EXP" mapped by Gson annotations. The inner Wssid
 * reports validity by time and compares by both fields.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class YahooWssid extends WalletDataModel {

    @SerializedName(value = "yahoo.NewWSSID")
    private Wssid newId;

    public Wssid getNewId() {
        return newId;
    }

    public void setNewId(Wssid newId) {
        this.newId = newId;
    }

    public static class Wssid {

        @SerializedName(value = "yahoo.WSSID")
        private String wssid;

        @SerializedName(value = "yahoo.EXP")
        private Date expireTs;

        public String getWssid() {
            return wssid;
        }

        public void setWssid(String wssid) {
            this.wssid = wssid;
        }

        public Date getExpireTs() {
            return expireTs;
        }

        public void setExpireTs(Date expireTs) {
            this.expireTs = expireTs;
        }

        /**
         * Valid only with a non-empty id and an expiry still strictly in the future; at the exact
         * expiry instant it already counts as invalid.
         */
        public boolean isValid() {
            if (TextUtils.isEmpty(wssid) || expireTs == null) {
                return false;
            }

            Date now = new Date();
            return now.before(expireTs);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            Wssid wssid1 = (Wssid) o;

            if (wssid != null ? !wssid.equals(wssid1.wssid) : wssid1.wssid != null)
                return false;
            if (expireTs != null ? !expireTs.equals(wssid1.expireTs) : wssid1.expireTs != null)
                return false;

            return true;
        }

        /**
         * Combines both fields as equals does, so equal Wssid objects hash alike; a null field
         * contributes 0.
         */
        @Override
        public int hashCode() {
            int result = wssid != null ? wssid.hashCode() : 0;
            result = 31 * result + (expireTs != null ? expireTs.hashCode() : 0);
            return result;
        }
    }

}
