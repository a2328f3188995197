package com.yahoo.mobile.client.android.ecstore.engineermode

/**
 * The engineer mode's chat setting: ForceEnabled and ForceDisabled override the server's switch,
 * Default leaves it to the server.
 */
enum class ChatEnableMode {
    Default,
    ForceEnabled,
    ForceDisabled;

    companion object {
        /** The mode of the stored name; none or an unknown name gives Default. */
        @JvmStatic
        fun from(name: String?): ChatEnableMode = values().firstOrNull { it.name == name } ?: Default
    }
}
