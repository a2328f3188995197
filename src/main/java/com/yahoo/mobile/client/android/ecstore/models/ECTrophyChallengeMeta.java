/*
 * One trophy challenge: id, name, description, type, tag, image set, per-level details and the ids
 * of its levels.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter;

import java.util.List;

public class ECTrophyChallengeMeta {

    public int challengeId;
    public String challengeName;
    public String challengeDesc;
    public String challengeType;
    /**
     * Parsed through JsonObjectConverter instead of the default field mapping.
     */
    @JsonAdapter(JsonObjectConverter.class)
    public ECTrophyImages challengeImages;
    public String challengeTag;
    public List<ECTrophyChallengeLevel> challengeDetail;
    public List<Integer> challengeLevelIds;

}
