/*
 * Holds one page of listing questions and answers, with a total count and any errors, and moves
 * between components as a Parcelable. parseListingQAQuestions builds it from a JSON string by
 * first looking inside a "qnaList" object and then falling back to the whole parsed result, so a
 * response with or without that wrapper can be parsed.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data object for listing Q&A
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECListingQAQuestions extends ECDataModel implements Parcelable {
	
	private ArrayList<ECListingQAQuestion> qna;
	private int total;
	@JsonProperty("error")
	private List<ECError> error;
	
    /**
     * Parse the list of listing Q&A questions
     * @param jString   JSON string that contains the question list
     * @return          Parsed ECListingQAQuestions object
     */
	public static ECListingQAQuestions parseListingQAQuestions(String jString) {
		ECListingQAQuestions questions = null;
	    
		try {
	        // getJSONObject throws if "qnaList" is missing or is not an object, and that sends
	        // control to the fallback below.
	        JSONObject questionsContainerObject = parseResult(jString).getJSONObject("qnaList");
            
	        questions = parseArgument(questionsContainerObject.toString(), ECListingQAQuestions.class);
	        return questions;
	    } catch (Exception ex1) {
	        
	        // The fallback parses the whole result as the list object, for example when qna and
	        // total sit at the top level. The first exception is dropped.
	        try {
	            questions = parseArgument(parseResult(jString).toString(), ECListingQAQuestions.class);
	            return questions;
	        } catch (Exception ex2) {
	            
	            ex2.printStackTrace();
	        }
	    }
		
		// This line is reached only when both attempts failed, so the method returns null here and
		// callers must check for it.
		return questions;
	}
	
	public List<ECError> getError() { 
		return error; 
    }

	public ArrayList<ECListingQAQuestion> getQna() { 
		return qna; 
    }

	public int getTotal() { 
		return total; 
    }

	public void setError(List<ECError> error) {
		this.error = error;
	}

	public void setQna(ArrayList<ECListingQAQuestion> qna) {
		this.qna = qna;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	// Parcelable code
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the read order in ECListingQAQuestions(Parcel). Changing one without
     * the other misreads total and error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.qna);
        dest.writeInt(this.total);
        dest.writeTypedList(this.error);
    }

    protected ECListingQAQuestions(Parcel in) {
        this.qna = in.createTypedArrayList(ECListingQAQuestion.CREATOR);
        this.total = in.readInt();
        this.error = in.createTypedArrayList(ECError.CREATOR);
    }

    public ECListingQAQuestions() {}

    public static final Creator<ECListingQAQuestions> CREATOR = new Creator<ECListingQAQuestions>() {
        public ECListingQAQuestions createFromParcel(Parcel source) {
            return new ECListingQAQuestions(source);
        }

        public ECListingQAQuestions[] newArray(int size) {
            return new ECListingQAQuestions[size];
        }
    };
}
