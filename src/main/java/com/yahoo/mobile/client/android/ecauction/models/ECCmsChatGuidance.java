/*
 * Jackson-bound content that holds a guidance button label and guidance text from the keys
 * f_guidance_button and f_guidance_text; unknown keys are ignored and null fields are left out
 * when written.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECCmsChatGuidance extends ECDataModel {

    /**
     * The JSON key is fixed here, so renaming the Java field does not change the mapping.
     */
    @JsonProperty(value = "f_guidance_button")
    private String guidanceBtn;

    @JsonProperty(value = "f_guidance_text")
    private String guidanceDesc;

    public String getGuidanceBtn() {
        return guidanceBtn;
    }

    public String getGuidanceDesc() {
        return guidanceDesc;
    }

    public void setGuidanceBtn(String guidanceBtn) {
        this.guidanceBtn = guidanceBtn;
    }

    public void setGuidanceDesc(String guidanceDesc) {
        this.guidanceDesc = guidanceDesc;
    }
}
