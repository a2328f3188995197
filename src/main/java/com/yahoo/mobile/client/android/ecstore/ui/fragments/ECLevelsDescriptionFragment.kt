/*
 * After the view is created, it fetches the trophy levels and hands them to an adapter with two
 * view types. The first row is a fixed header, and every other row maps to the level one position
 * earlier. A failed fetch is logged and treated as an empty list, so the user sees only the
 * header. The loading view hides in both cases.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentLevelDescriptionBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoLevelContentBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoLevelHeaderBinding
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyLevels
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import kotlinx.coroutines.launch

/**
 * The trophy levels: a header, then each level's name and the experience it takes.
 */
class ECLevelsDescriptionFragment : StoFragment() {

    private var _binding: StoFragmentLevelDescriptionBinding? = null
    private val binding get() = _binding!!

    override fun getToolbarTitle(): String = getString(R.string.sto_levels_description_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentLevelDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.levelsDescriptionReyclerview.layoutManager = LinearLayoutManager(view.context)
        // The catch takes any Throwable, including the cancellation thrown when the view is
        // destroyed. That is why the result is applied through _binding? below.
        viewLifecycleOwner.lifecycleScope.launch {
            val levels = try {
                ECStoreClient.getTrophyLevels()?.levels.orEmpty()
            } catch (t: Throwable) {
                ECLog.e(TAG, "cannot load the trophy levels: $t")
                // Falls back to no levels, which leaves just the header row.
                emptyList()
            }
            _binding?.apply {
                levelsLoadingView.visibility = View.GONE
                levelsDescriptionReyclerview.adapter = LevelsAdapter(levels)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private class LevelsAdapter(private val levels: List<ECTrophyLevels.ECTrophyLevel>) :
        RecyclerView.Adapter<LevelsAdapter.Holder>() {

        class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * One extra row for the header, so three levels give four rows.
         */
        override fun getItemCount(): Int = levels.size + 1

        /**
         * Type 0 is the header at position 0, and type 1 is every level row.
         */
        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            // The holder keeps the binding as the general ViewBinding. onBindViewHolder picks the
            // row kind by its concrete class.
            return Holder(
                if (viewType == 0) StoLevelHeaderBinding.inflate(inflater, parent, false)
                else StoLevelContentBinding.inflate(inflater, parent, false)
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val context = holder.itemView.context
            // Both row kinds are covered, so each holder gets text.
            when (val binding = holder.binding) {
                is StoLevelHeaderBinding -> binding.root.setText(R.string.sto_levels_description_header)
                is StoLevelContentBinding -> levels[position - 1].let {
                    binding.contentTitleTextview.text =
                        context.getString(R.string.sto_trophy_profile_level, it.name ?: it.level.toString())
                    binding.contentDescriptionTextview.text = context.getString(R.string.sto_trophy_profile_exp, it.threshold)
                }
            }
        }
    }

    companion object {
        private const val TAG = "ECLevelsDescriptionFragment"

        @JvmStatic
        fun newInstance(): ECLevelsDescriptionFragment = ECLevelsDescriptionFragment()
    }
}
