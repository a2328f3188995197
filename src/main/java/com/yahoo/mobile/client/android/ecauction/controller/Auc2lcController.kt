package com.yahoo.mobile.client.android.ecauction.controller

import android.os.Bundle

/**
 * The second login challenge (2LC) flow that the auction activity runs for its screens: showing the
 * challenge, checking its result again, tracking it and offering help when it takes long.
 */
interface Auc2lcController {

    fun check2LCHelper()

    fun doubleCheck2ndLoginChallengeStatus(bundle: Bundle?)

    fun send2ndLoginChallengeStatusTrack(action: String)

    fun push2LCFragment(bundle: Bundle?)
}
