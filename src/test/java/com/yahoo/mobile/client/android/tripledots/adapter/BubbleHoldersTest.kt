/*
 * Builds each bubble holder from ViewHolderFactory for every pair of PresentType and SenderType
 * values, inside a FrameLayout on the TripleDots theme. Each holder's view must contain the shared
 * content container. The listener is a dynamic proxy, so no event method needs an implementation.
 * The system and unsupported bubbles take no present or sender type and are only checked to build.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.PresentType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.SenderType
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every kind of message bubble is built on every base bubble, as the message list builds them. */
@RunWith(RobolectricTestRunner::class)
class BubbleHoldersTest {

    @Test
    fun eachBubbleInflatesOnEachBaseLayout() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        val context = ContextThemeWrapper(app, app.resources.getIdentifier("Theme.TripleDots", "style", app.packageName))
        val parent = FrameLayout(context)
        // The proxy answers false for methods that return a primitive boolean and null for the
        // rest. Returning null for a primitive return type would make the proxy throw
        // NullPointerException.
        val listener = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(MessageBubbleListAdapter.EventListener::class.java)
        ) { _, method, _ -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null }
            as MessageBubbleListAdapter.EventListener
        val factory = ViewHolderFactory()
        for (present in PresentType.values()) for (sender in SenderType.values()) {
            // Nine kinds are built per pair; the collection bubble also takes THEME_1 and a null
            // argument.
            listOf(
                factory.createTextBubble(parent, listener, present, sender),
                factory.createCampaignBubble(parent, listener, present, sender),
                factory.createCollectionBubble(parent, CollectionTheme.THEME_1, null, listener, present, sender),
                factory.createEventBubble(parent, listener, present, sender),
                factory.createImageBubble(parent, listener, present, sender),
                factory.createListingBubble(parent, listener, present, sender),
                factory.createOrderBubble(parent, listener, present, sender),
                factory.createPreviewBubble(parent, listener, present, sender),
                factory.createStickerBubble(parent, listener, present, sender)
            ).forEach { assertNotNull(it.itemView.findViewById(R.id.tds_bubble_content_container)) }
        }
        // Built once, outside the loop; the unsupported bubble gets no listener either.
        assertNotNull(factory.createSystemBubble(parent, listener).itemView)
        assertNotNull(factory.createUnsupportedBubble(parent).itemView)
    }
}
