/*
 * Shows a bottom sheet with rows for the auction and store properties. The current property's row
 * comes first and carries a hint icon. Tapping the other row notifies the optional listener,
 * starts that property's activity and closes the sheet. The current property is kept in the
 * fragment arguments so it survives re-creation, while the listener exists only on the constructed
 * instance. Rows are built lazily by generateView and attached by initViews from onViewCreated,
 * after onCreateView has inflated the binding. Subclasses can override initViews to add or reorder
 * rows through the protected helpers.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.ecmix.core.R
import com.yahoo.mobile.client.android.libs.ecmix.core.databinding.FragmentPropertySwitchDialogBinding
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

open class PropertySwitchDialogFragment(
    currentProperty: ECSuperProperty,
    private val propertySelectedListener: OnPropertySelectedListener? = null
) : BottomSheetDialogFragment() {

    /**
     * The system re-creates a shown dialog with this constructor after a rotation or a process
     * restore. The property then comes back from the arguments; no listener is set.
     */
    constructor() : this(ECSuperProperty.Shopping)

    init {
        // On re-creation, the fragment framework replaces this bundle with the saved arguments.
        // The getter below then reads the original property instead of the Shopping default.
        arguments = bundleOf(ARG_CURRENT_PROPERTY to currentProperty)
    }

    /**
     * Read from the arguments on every access rather than cached, so it always reflects the
     * restored bundle.
     */
    protected val currentProperty: ECSuperProperty
        get() = requireArguments().getSerializable(ARG_CURRENT_PROPERTY) as ECSuperProperty

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws.
     */
    private var _binding: FragmentPropertySwitchDialogBinding? = null
    private val binding: FragmentPropertySwitchDialogBinding
        get() = _binding!!

    /**
     * Built on first access, which needs an attached fragment for its context and activity. The
     * same row instance is then kept for the fragment's lifetime.
     */
    protected val auctionView: ViewGroup by lazy {
        generateView(
            R.id.ecmix_property_switch_auction,
            R.string.property_switch_auction,
            R.drawable.ic_property_switch_item_auction,
            ECSuperProperty.Auction,
            ECSuperProperty.Auction.createIntent(activity),
        )
    }

    protected val storeView: ViewGroup by lazy {
        generateView(
            R.id.ecmix_property_switch_store,
            R.string.property_switch_store,
            R.drawable.ic_property_switch_item_store,
            ECSuperProperty.Store,
            ECSuperProperty.Store.createIntent(activity),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPropertySwitchDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view hierarchy isn't referenced while the fragment object may
        // still live on.
        _binding = null
        super.onDestroyView()
    }

    protected fun addView(view: View) {
        binding.root.addView(view)
    }

    /**
     * Builds one horizontal row holding a styled TextView with a 40 dp property icon on the left.
     * Only the row whose target equals currentProperty also gets a 24 dp hint icon on the right.
     * Clicks are handled by the listener installed through getThrottle().
     */
    protected fun generateView(
        @IdRes id: Int,
        @StringRes content: Int,
        @DrawableRes icon: Int,
        targetProperty: ECSuperProperty,
        intent: Intent
    ): ViewGroup = LinearLayout(context).apply {
        this.id = id
        orientation = LinearLayout.HORIZONTAL

        val textView: TextView = TextView(
            context, null, 0, R.style.Widget_ECMix_PropertySwitchItem
        )

        val rightDrawable = if (currentProperty == targetProperty) {
            drawable(R.drawable.ic_property_switch_hint)
        } else {
            null
        }
        // setCompoundDrawables draws each drawable with the bounds it already has, so both icons
        // get explicit bounds here.
        val leftDrawable = drawable(icon).apply {
            val size = getDpInt(40)
            setBounds(0, 0, size, size)
        }
        rightDrawable?.setBounds(0, 0, getDpInt(24), getDpInt(24))
        textView.setCompoundDrawables(leftDrawable, null, rightDrawable, null)
        textView.text = getString(content)
        addView(textView)

        getThrottle().setOnClickListener {
            // With currentProperty Store, tapping the store row only dismisses. Tapping the
            // auction row notifies the listener and starts the auction intent first.
            if (targetProperty != currentProperty) {
                propertySelectedListener?.onTargetPropertySelected(targetProperty)
                requireActivity().startActivity(intent)
            }
            dismiss()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun getTheme() = R.style.Theme_ECStore_BottomSheetDialog

    /**
     * Only Auction and Store produce rows. For any other property, such as the Shopping default,
     * the sheet stays empty unless a subclass overrides this method.
     */
    protected open fun initViews() {
        if (currentProperty == ECSuperProperty.Auction) {
            addView(auctionView)
            addView(storeView)
        } else if (currentProperty == ECSuperProperty.Store) {
            addView(storeView)
            addView(auctionView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private companion object {
        const val ARG_CURRENT_PROPERTY = "current_property"
    }
}
