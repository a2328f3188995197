/*
 * Models a stored credit card as wallet data: number and masked number, brand, expiry month and
 * year, owner id, holder details, issuing bank, and flags for default, expired and co-branded.
 * Expiry is computed from the month and year unless the year is masked, in which case a stored
 * flag is returned. Issuing banks are checked against a static list. Cards pass between Android
 * components through Parcel: writeToParcel and the protected Parcel constructor handle the fields
 * in one fixed order, and Gson maps the brand enum by name.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class CreditCard extends WalletDataModel implements Parcelable {

    /**
     * Compared to issuing bank codes by exact string equality in isAcceptedBank; a code matches
     * only if it equals an entry.
     */
    public static final String[] ACCEPTED_BANKS = {"822"};
    private String cardNumber;
    private String cardNumberMasked;
    private CardType cardType;
    private long ctime;
    private String displayName;
    private String expirationMonth;

    public CreditCard() {
    }

    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            return new CreditCard(source);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };

    private String expirationYear;
    private String id;
    private boolean isDefault;
    private String userId;
    private HolderInfo holderInfo;
    private String issuingBank;
    private long mtime;
    /**
     * No setter here; isExpired returns it only when the expiration year is masked, and it travels
     * through the Parcel.
     */
    private boolean isCardExpired;
    private int isCoBrandedCard = -1;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCardNumberMasked() {
        return cardNumberMasked;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Package-private so only classes in this package, such as CreditCards.setDefault, change the
     * default flag.
     */
    void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setHolderInfo(HolderInfo holderInfo) {
        this.holderInfo = holderInfo;
    }

    public HolderInfo getHolderInfo() {
        return this.holderInfo;
    }

    public String getIssuingBank() {
        return issuingBank;
    }

    public void setIssuingBank(String issuingBank) {
        this.issuingBank = issuingBank;
    }

    public int getIsCoBrandedCard() {
        return this.isCoBrandedCard;
    }

    public void setIsCoBrandedCard(int isCoBrandedCard) {
        this.isCoBrandedCard = isCoBrandedCard;
    }

    /**
     * Requires expirationYear to be non-null, and when it has no "*" both year and month must be
     * numeric text or Integer.valueOf throws NumberFormatException.
     */
    public boolean isExpired() {
        // A masked expiration year means the server decides whether the card expired
        if (expirationYear.contains("*")) {
            return this.isCardExpired;
        }

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; packing year*100+month lets one integer
        // comparison order dates by year, then month.
        int currentMonth = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
        int cardMonth = Integer.valueOf(expirationYear) * 100 + Integer.valueOf(expirationMonth);
        // Strictly greater, so a card stays valid through its expiry month: for month "07" of year
        // Y the card value is Y*100+7, which is equal during July and exceeded from August.
        return currentMonth > cardMonth;
    }

    public static boolean isAcceptedBank(String bank) {
        for (String acceptedBank : CreditCard.ACCEPTED_BANKS) {
            if (acceptedBank.equals(bank)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAcceptedBank() {
        return isAcceptedBank(this.issuingBank);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields in the same order, so both must change
        // together; cardType.name() requires cardType to be set.
        dest.writeString(cardNumber);
        dest.writeString(cardNumberMasked);
        dest.writeString(cardType.name());
        dest.writeLong(ctime);
        dest.writeString(displayName);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(id);
        dest.writeParcelable(holderInfo, flags);
        dest.writeString(issuingBank);
        dest.writeLong(mtime);
        dest.writeString(userId);

        dest.writeByte((byte) (isCardExpired ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeInt(isCoBrandedCard);
    }

    protected CreditCard(Parcel source) {
        this.cardNumber = source.readString();
        this.cardNumberMasked = source.readString();
        // The brand travels as its constant name; CardType.valueOf throws IllegalArgumentException
        // for a name that is not a constant.
        this.cardType = CardType.valueOf(source.readString());
        this.ctime = source.readLong();
        this.displayName = source.readString();
        this.expirationMonth = source.readString();
        this.expirationYear = source.readString();
        this.id = source.readString();
        this.holderInfo = source.readParcelable(HolderInfo.class.getClassLoader());
        this.issuingBank = source.readString();
        this.mtime = source.readLong();
        this.userId = source.readString();
        this.isCardExpired = source.readByte() != 0;
        this.isDefault = source.readByte() != 0;
        this.isCoBrandedCard = source.readInt();
    }

    /**
     * The SerializedName values equal the constant names, so Gson reads and writes the brand as
     * that exact text.
     */
    public static enum CardType {
        @SerializedName("MASTER")
        MASTER, @SerializedName("VISA")
        VISA, @SerializedName("JCB")
        JCB, @SerializedName("AE")
        AE
    }

    public static enum CardStatus {
        EXPIRED, UNVERIFIED, VERIFIED
    }
}
