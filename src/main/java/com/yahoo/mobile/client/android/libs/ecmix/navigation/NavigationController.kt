package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.annotation.AnimRes
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.libs.ecmix.base.R

/**
 * Every member except pushChildFragment and popFragment has a do-nothing default, so an
 * implementation overrides only what it supports.
 */
interface NavigationController {

    fun switchTabFragment(id: String, tabFragment: Fragment) {
    }

    fun removeTabFragment(tabId: String) {
    }

    fun getCurrentTabFragment(): Fragment? {
        return null
    }

    fun getCurrentTabFragmentController(): TabFragmentController? {
        return null
    }

    fun setCurrentTabFragment(tabFragment: Fragment?) {
    }

    fun removeAllFragments() {
    }

    fun getTabFragmentById(id: String): Fragment? {
        return null
    }

    fun getTabFragmentControllerById(id: String): TabFragmentController? {
        return null
    }

    fun getTopFragment(): Fragment? {
        return null
    }

    fun getTopFragmentController(): FragmentController? {
        return null
    }

    fun pushChildFragment(
        childFragment: Fragment,
        @AnimRes enterAnimId: Int = R.anim.ecsuper_enter,
        @AnimRes exitAnimId: Int = R.anim.ecsuper_exit,
        @AnimRes popEnterAnimId: Int = R.anim.ecsuper_pop_enter,
        @AnimRes popExitAnimId: Int = R.anim.ecsuper_pop_exit,
        tag: String = childFragment.hashCode().toString(),
        pushMode: FragmentPushMode = FragmentPushMode.Replace,
        allowStateLoss: Boolean = false
    )

    fun popFragment()

}
