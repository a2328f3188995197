package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

internal fun ChannelViewModel.mergeMessageReadCounts(result: Map<String, Pair<Int, Int>>) {
    if (result.isEmpty()) return

    // Fresh entries win on key clashes: result a=(3,4) over stored a=(1,2) keeps (3,4).
    _messageReadCountMap.value = (_messageReadCountMap.value ?: emptyMap()) + result
}

internal suspend fun ChannelViewModel.queryReadCounts(subList: List<String>): Map<String, Pair<Int, Int>> {
    return partnerService.queryMessageReadCountInfo(subList)
        .filter { it.value.first >= 0 && it.value.second >= 0 }
}
