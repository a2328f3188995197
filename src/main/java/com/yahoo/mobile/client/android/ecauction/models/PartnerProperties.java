/*
 * Holds the properties attached to a live-streaming partner: name, chat room name and id, live id
 * and replay ids. It can cross process boundaries as a Parcelable. The API sends these properties
 * as a JSON array of name and value entries rather than as an object. CustomDeserializer walks
 * that array and copies each recognised entry into the matching field.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PartnerProperties extends ECDataModel implements Parcelable {

    private String name;
    private String chatRoomName;
    private List<String> replayIds;
    private String liveId;
    private String chatRoomId;

    public PartnerProperties() {
        // For object mapper
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getName() {
        return name;
    }

    public List<String> getReplayIds() {
        return replayIds;
    }

    /**
     * Sets the chat room id; getChatRoomId reads the same field.
     */
    public void setChatRoom(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReplayIds(List<String> replayIds) {
        this.replayIds = replayIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the order the Parcel constructor reads them: name,
        // chatRoomName, replayIds, liveId, chatRoomId.
        dest.writeString(this.name);
        dest.writeString(this.chatRoomName);
        dest.writeStringList(this.replayIds);
        dest.writeString(this.liveId);
        dest.writeString(this.chatRoomId);
    }

    protected PartnerProperties(Parcel in) {
        this.name = in.readString();
        this.chatRoomName = in.readString();
        // Rebuilds the list that writeStringList wrote. A null list written there comes back as
        // null.
        this.replayIds = in.createStringArrayList();
        this.liveId = in.readString();
        this.chatRoomId = in.readString();
    }

    public static final Parcelable.Creator<PartnerProperties> CREATOR = new Parcelable.Creator<PartnerProperties>() {
        @Override
        public PartnerProperties createFromParcel(Parcel source) {
            return new PartnerProperties(source);
        }

        @Override
        public PartnerProperties[] newArray(int size) {
            return new PartnerProperties[size];
        }
    };

    /**
     * Turns an array such as
     * [{"name":"liveId","value":"L1"},{"name":"replayIds","values":["r1","r2"]}] into an object
     * with liveId "L1" and replayIds [r1, r2]. Input that is not an array gives an object with
     * every field null.
     */
    public static class CustomDeserializer extends JsonDeserializer<PartnerProperties> {
        @Override
        public PartnerProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            PartnerProperties partnerProperties = new PartnerProperties();

            JsonNode jsonNode = jp.readValueAsTree();
            if (jsonNode.isArray()) {
                for (JsonNode node: jsonNode) {
                    // Entries without a "name" key are skipped, as are names that match no case.
                    // If a name repeats, the last entry wins.
                    if (node.get("name") != null) {
                        switch (node.get("name").asText()) {
                            case "name":
                                if (node.get("value") != null) {
                                    // asText turns numbers and booleans into their text form, so a
                                    // value of 5 is stored as "5".
                                    partnerProperties.name = node.get("value").asText();
                                }
                                break;
                            case "chatRoomName":
                                if (node.get("value") != null) {
                                    partnerProperties.chatRoomName = node.get("value").asText();
                                }
                                break;
                            case "replayIds":
                                // Replay ids come from a "values" array rather than "value". A
                                // present but non-array "values" leaves replayIds unchanged.
                                if (node.get("values") != null && node.get("values").isArray()) {
                                    partnerProperties.replayIds = new ArrayList<>();
                                    for (JsonNode replayNode : node.get("values")) {
                                        // textValue gives null for elements that are not JSON
                                        // strings, so the list can hold null entries.
                                        partnerProperties.replayIds.add(replayNode.textValue());
                                    }
                                }
                                break;
                            case "liveId":
                                if (node.get("value") != null) {
                                    partnerProperties.liveId = node.get("value").asText();
                                }
                                break;
                            case "chatRoomId":
                                if (node.get("value") != null) {
                                    partnerProperties.chatRoomId = node.get("value").asText();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            return partnerProperties;

        }
    }


}
