/*
 * Holds a picker handed in through newInstance and adds it as a child fragment into its
 * searchPageContainer when the view is created. dismissParentFragment pops the top of the
 * navigation stack.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentChatListingsPickerSearchPageContainerBinding
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

/**
 * A page over the listings picker that shows one search result picker (a [ChatListingsPickerFragment]
 * of a search); the picker dismisses it after a send.
 */
class ChatListingsSearchPageContainerFragment : AucFragment() {

    /**
     * Set only by newInstance and kept in a field, not in arguments, so it is null after the
     * fragment is recreated, and then nothing is added.
     */
    private var picker: ChatListingsPickerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsShowTabBar(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AucFragmentChatListingsPickerSearchPageContainerBinding.inflate(inflater, container, false).also { binding ->
            val picker = picker
            // Adds the picker only while the container is empty, so a rebuilt view does not add
            // the same picker a second time.
            if (picker != null && childFragmentManager.findFragmentById(binding.searchPageContainer.id) == null) {
                childFragmentManager.beginTransaction().add(binding.searchPageContainer.id, picker).commit()
            }
        }.root

    fun dismissParentFragment() {
        activity?.findNavigationController()?.popFragment()
    }

    companion object {
        @JvmStatic
        fun newInstance(picker: ChatListingsPickerFragment) = ChatListingsSearchPageContainerFragment().also {
            it.picker = picker
        }
    }
}
