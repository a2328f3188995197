/*
 * Describes a tab host as a parcelable bundle of user info, space id settings, an ordered list of
 * tab configs and a UI spec, created through the nested Builder. build requires user info and
 * space id settings, fills in a default UI spec when none was set, and accepts any number of tabs,
 * including none.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MboxTabHostConfig internal constructor(
  val userInfo: MboxUserInfo,
  val spaceIdConfig: MboxSpaceIdConfig,
  val tabs: List<MboxTabConfig>,
  val uiSpec: MboxTabHostUiSpec = MboxTabHostUiSpec()
) : Parcelable {

  class Builder {
    private var userInfo: MboxUserInfo? = null
    private var spaceIdConfig: MboxSpaceIdConfig? = null
    private val tabs = mutableListOf<MboxTabConfig>()
    /**
     * Null means unset; build then uses a default-constructed MboxTabHostUiSpec.
     */
    private var uiSpec: MboxTabHostUiSpec? = null

    fun build(): MboxTabHostConfig {
      val userInfo = userInfo ?: error("missing userInfo")
      val spaceIdConfig = spaceIdConfig ?: error("missing spaceIdConfig")
      return MboxTabHostConfig(userInfo, spaceIdConfig, tabs, uiSpec ?: MboxTabHostUiSpec())
    }

    fun setUserInfo(userInfo: MboxUserInfo): Builder {
      this.userInfo = userInfo
      return this
    }

    fun setSpaceIdConfig(spaceIdConfig: MboxSpaceIdConfig): Builder {
      this.spaceIdConfig = spaceIdConfig
      return this
    }

    /**
     * Tabs keep the order in which they were added.
     */
    fun addTab(tab: MboxTabConfig): Builder {
      tabs.add(tab)
      return this
    }

    fun setUiSpec(uiSpec: MboxTabHostUiSpec): Builder {
      this.uiSpec = uiSpec
      return this
    }
  }

}
