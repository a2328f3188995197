package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONObject;

import java.util.List;

/**
 * Data object for listing Q&A question
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECListingQAQuestion extends ECDataModel implements Parcelable {

	private long replyTime;
	private String status;
	/**
	 * Starts as NULL so getStatusEnum has a value before any status is set.
	 */
	private QUESTIONSTATUS statusEnum = QUESTIONSTATUS.NULL;
	private ECBuyer buyer;
	private List<ECAnswer> answer;
	private ECSeller seller;
	private ECQuestion question;
	private ECListing listing;
	@JsonProperty("error")
	private List<ECError> error;
	
    /**
     * Parse a specific QA question of a listing
     * @param jString   JSON string that contains the question data
     * @return          Parsed ECListingQAQuestion object
     */
	public static ECListingQAQuestion parseListingQAQuestion(String jString) {
		ECListingQAQuestion question = null;
		
		try {
			JSONObject questionContainerObject = parseResult(jString);
            
			// First tries the question nested under a "qna" key. If that lookup or the mapping
			// throws, the catch retries with the whole result object.
			question = parseArgument(questionContainerObject.get("qna").toString(), ECListingQAQuestion.class);
			return question;
		} catch (Exception ex1){
		    
		    try {
		        question = parseArgument(parseResult(jString).toString(), ECListingQAQuestion.class);
	            return question;
		    } catch (Exception ex2) {
		        // Only the fallback's failure is logged. Null is returned when both attempts fail.
		        ex2.printStackTrace();
		    }
		}
		
		return question;
	}
	
	public List<ECAnswer> getAnswer() { 
		return answer; 
    }

	public ECBuyer getBuyer() { 
		return buyer; 
    }

	public List<ECError> getError() { 
		return error; 
    }

	public ECListing getListing() { 
		return listing; 
    }

    /**
     * Get the question object
     * @return  Returns an ECQuestion object
     */
	public ECQuestion getQuestion() { 
		return question; 
    }

    /**
     * Get the reply/ question time
     * @return  Returns a long containing the reply/ question time
     */
	public long getReplyTime() { 
		return replyTime; 
    }

    /**
     * Get the seller of the listing this question was asked at
     * @return  Returns the ECSeller object
     */
	public ECSeller getSeller() { 
		return seller; 
    }

    /**
     * Get the status of the question (reply/ no_reply)
     * @return  Returns the status as a String
     */
	public String getStatus() { 
		return status; 
    }

    /**
     * Get the status of the question (reply/ no_reply) as an enum
     * @return  Returns the status as an ECListingQAQuestion.QUESTIONSTATUS enum
     *     <p><code>NO_REPLY</code>, if the status is "no_reply"
     *     <br><code>REPLY</code>, if the status is "reply"
     *     <br><code>NULL</code>, if the status of the question could not be parsed
     */
	public QUESTIONSTATUS getStatusEnum() {
		return statusEnum;
	}

	public void setAnswer(List<ECAnswer> answer) {
		this.answer = answer;
	}

	public void setBuyer(ECBuyer buyer) {
		this.buyer = buyer;
	}

	public void setError(List<ECError> error) {
		this.error = error;
	}

	public void setListing(ECListing listing) {
		this.listing = listing;
	}

	public void setQuestion(ECQuestion question) {
		this.question = question;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

	public void setSeller(ECSeller seller) {
		this.seller = seller;
	}

	/**
	 * Keeps statusEnum in step with the text: "reply" and "no_reply" map to their constants, and
	 * any other text maps to NULL. A null status leaves statusEnum as it was while still clearing
	 * the text.
	 */
	public void setStatus(String status) {
	    if (status != null){
	        if (status.equals("reply")){
	            statusEnum = QUESTIONSTATUS.REPLY;
	        } else if (status.equals("no_reply")){
	            statusEnum = QUESTIONSTATUS.NO_REPLY;
	        } else {
	            statusEnum = QUESTIONSTATUS.NULL;
	        }
	    }
		this.status = status;
	}

	/**
	 * Reverse of setStatus. Passing NULL sets the status text to an empty string, not null.
	 */
	public void setStatusEnum(QUESTIONSTATUS statusEnum) {
	    if (statusEnum.equals(QUESTIONSTATUS.REPLY)){
	        status = "reply";
	    } else if (statusEnum.equals(QUESTIONSTATUS.NO_REPLY)){
	        status = "no_reply";
	    } else {
	        status = "";
	    }
		this.statusEnum = statusEnum;
	}
	
	/**
	 * Constants travel through parcels by ordinal. Reordering them changes what a parcel decodes
	 * to, so new ones belong at the end.
	 */
	public static enum QUESTIONSTATUS {
	    NO_REPLY, REPLY, NULL
	}

    // Parcelable code
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.replyTime);
        dest.writeString(this.status);
        // Status text and enum are written separately, so both are restored exactly and the
        // setters are not called. -1 stands for a null enum.
        dest.writeInt(this.statusEnum == null ? -1 : this.statusEnum.ordinal());
        dest.writeParcelable(this.buyer, flags);
        dest.writeTypedList(this.answer);
        dest.writeParcelable(this.seller, flags);
        dest.writeParcelable(this.question, flags);
        dest.writeParcelable(this.listing, flags);
        dest.writeTypedList(this.error);
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    protected ECListingQAQuestion(Parcel in) {
        this.replyTime = in.readLong();
        this.status = in.readString();
        int tmpStatusEnum = in.readInt();
        // -1 restores a null enum, not QUESTIONSTATUS.NULL.
        this.statusEnum = tmpStatusEnum == -1 ? null : QUESTIONSTATUS.values()[tmpStatusEnum];
        this.buyer = in.readParcelable(ECBuyer.class.getClassLoader());
        this.answer = in.createTypedArrayList(ECAnswer.CREATOR);
        this.seller = in.readParcelable(ECSeller.class.getClassLoader());
        this.question = in.readParcelable(ECQuestion.class.getClassLoader());
        this.listing = in.readParcelable(ECListing.class.getClassLoader());
        this.error = in.createTypedArrayList(ECError.CREATOR);
    }

    public ECListingQAQuestion() {}

    public static final Creator<ECListingQAQuestion> CREATOR = new Creator<ECListingQAQuestion>() {
        public ECListingQAQuestion createFromParcel(Parcel source) {
            return new ECListingQAQuestion(source);
        }

        public ECListingQAQuestion[] newArray(int size) {
            return new ECListingQAQuestion[size];
        }
    };
	
}
