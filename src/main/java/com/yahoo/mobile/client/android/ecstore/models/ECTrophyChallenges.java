/*
 * Challenge levels and challenge metadata with a total; it is the type of a profile's held badges.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import java.util.List;

public class ECTrophyChallenges extends ECDataModel {

    public int totalChallenge;
    public List<ECTrophyChallengeLevel> challenges;
    public List<ECTrophyChallengeMeta> meta;

}
