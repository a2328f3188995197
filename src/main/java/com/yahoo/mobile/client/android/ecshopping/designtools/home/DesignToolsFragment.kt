/*
 * Shows a vertical list of demo entries, and tapping one pushes that demo screen on top of this
 * one through the parent fragment manager. The view binding exists only between onCreateView and
 * onDestroyView. onViewCreated gives the inflated root, which is itself the list, a layout manager
 * and a DesignToolsAdapter built from the fixed items list. Each entry's click action calls
 * navigateTo with a new demo fragment.
 */
package com.yahoo.mobile.client.android.ecshopping.designtools.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentDesignToolsBinding
import com.yahoo.mobile.client.android.ecshopping.designtools.CouponViewDemoFragment
import com.yahoo.mobile.client.android.ecshopping.designtools.SpecialOfferTagDemoFragment

@ExperimentalUnsignedTypes
internal class DesignToolsFragment : Fragment() {

    companion object {

        fun newInstance(): DesignToolsFragment = DesignToolsFragment()
    }

    private var _binding: ShpFragmentDesignToolsBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * the backing field is null then.
     */
    private val binding: ShpFragmentDesignToolsBinding
        get() = _binding!!

    /**
     * Each item pairs a label with a click lambda that captures this fragment. navigateTo
     * therefore runs only when an entry is tapped, not when the list is built.
     */
    private val items: List<DesignToolsAdapter.Item> = listOf(
        DesignToolsAdapter.Item("CouponView Demo") { navigateTo(CouponViewDemoFragment.newInstance()) },
        DesignToolsAdapter.Item("SpecialOfferTag Demo") { navigateTo(SpecialOfferTagDemoFragment.newInstance()) },
    )

    private fun navigateTo(fragment: Fragment) {
        parentFragmentManager.beginTransaction().apply {
            val fragmentName = fragment::class.java.name
            // add, rather than replace, keeps this list underneath the demo. The demo's class name
            // serves as both its tag and its back-stack entry name, so pressing back pops the demo
            // and shows the list again.
            add(R.id.fragment_container_view, fragment, fragmentName)
            addToBackStack(fragmentName)
        }.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ShpFragmentDesignToolsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be released while the fragment instance
        // itself may still exist.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.apply {
            layoutManager = LinearLayoutManager(
                /* context = */ context,
                /* orientation = */ LinearLayoutManager.VERTICAL,
                /* reverseLayout = */ false,
            )
            adapter = DesignToolsAdapter(items)
        }
    }
}
