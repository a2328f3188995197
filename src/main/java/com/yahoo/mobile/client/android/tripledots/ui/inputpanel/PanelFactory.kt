/*
 * Creates function and keyboard panels and applies their initial setup in a fixed order.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context

object PanelFactory {

    fun createFunctionPanel(
        context: Context,
        iconSizeInDp: Int,
        functions: List<TDSInputPanelFunction>,
        listener: FunctionPanel.EventListener
    ): FunctionPanel {
        val functionPanel = FunctionPanel(context).apply {
            this.iconSizeInDp = iconSizeInDp
            // The listener is installed before the function list is supplied.
            this.setUp(listener)
            this.replaceFunctions(functions)
        }

        return functionPanel
    }

    fun createKeyboardPanel(
        context: Context,
        config: TDSInputPanelConfig,
        listener: KeyboardPanel.EventListener,
        keyAction: TDSInputPanelFunction? = null
    ): KeyboardPanel {
        val keyboardPanel = KeyboardPanel(context).apply {
            // The key action and its UI controller strategy are assigned only when a key action is
            // given, and always before setUp runs.
            if (keyAction != null) {
                this.keyAction = keyAction
                this.uiControllerStatusStrategy = KeyActionUiController()
            }
            this.setUp(config, listener)
        }
        return keyboardPanel
    }
}
