/*
 * Converts a PapiUserInfoList into UserInfos by mapping each PapiUserInfo field by field. The
 * converter holds no state.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfos
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUserInfo
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUserInfoList

class PapiUserInfoConverter {
    fun toUserInfoList(papiUserInfoList: PapiUserInfoList): UserInfos {
        return UserInfos(
            users = papiUserInfoList.users?.map(::toUserInfo)
        )
    }

    private fun toUserInfo(papiUserInfo: PapiUserInfo): UserInfo {
        return UserInfo(
            avatar = papiUserInfo.avatar,
            id = papiUserInfo.id,
            nickname = papiUserInfo.nickname,
            lastAccessedTs = papiUserInfo.lastAccessedTs
        )
    }
}
