/*
 * Shows a grid of input-panel functions, four per row, with a divider that callers can show or
 * hide. The layout is inflated when the view is built, but the RecyclerView only gets its layout
 * manager and adapter in setUp. So setUp must run before replaceFunctions or updateFunctions.
 * Clicks from the adapter are passed on to the listener given to setUp.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.FunctionPanelAdapter

class FunctionPanel : FrameLayout {

    private val functionPanelRv : RecyclerView
    private val divider : View

    /**
     * Read only when setUp builds the adapter, so it must be set before setUp; later changes do
     * not reach an adapter that already exists.
     */
    var iconSizeInDp : Int = ICON_SIZE_DEFAULT

    init {
        inflate(context, R.layout.tds_view_input_panel_function, this).apply {
            functionPanelRv = findViewById(R.id.tds_rv_function_panel)
            divider = findViewById(R.id.tds_divider_function_panel)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Uses a safe cast, so before setUp there is no adapter and this returns an empty list instead
     * of failing.
     */
    val functions
        get() = (functionPanelRv.adapter as? FunctionPanelAdapter)?.functions ?: emptyList()

    /**
     * Unlike functions, this uses a hard cast, so calling it before setUp throws.
     */
    fun replaceFunctions(functions : List<TDSInputPanelFunction>) =
        (functionPanelRv.adapter as FunctionPanelAdapter).replaceFunctions(functions)

    fun setDividerVisibility(isVisible : Boolean) {
        divider.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    fun setUp(eventListener: EventListener) {
        functionPanelRv.let {
            it.layoutManager = GridLayoutManager(it.context, FUNCTION_COUNT_PER_ROW)
            // Each call builds a new adapter, which drops whatever functions the previous adapter
            // held.
            it.adapter = FunctionPanelAdapter(iconSizeInDp, object: EventListener {
                override fun onFunctionPanelClicked(function: TDSInputPanelFunction, position : Int) {
                    eventListener.onFunctionPanelClicked(function, position)

                }
            })
        }
    }

    fun updateFunctions(functions : Set<TDSInputPanelFunction>) =
        (functionPanelRv.adapter as FunctionPanelAdapter).updateFunctions(functions)

    interface EventListener {
        fun onFunctionPanelClicked(function : TDSInputPanelFunction, position : Int)
    }

    companion object {
        const val FUNCTION_COUNT_PER_ROW = 4
        const val ICON_SIZE_24 = 24
        const val ICON_SIZE_DEFAULT = 32

        private val TAG = FunctionPanel::class.java.simpleName
    }
}
