package com.yahoo.mobile.client.android.libs.planeswalker.listing

/**
 * An adapter with a listing configuration: usually implemented by delegation,
 * `ConfigurableAdapter by DefaultConfigurableAdapter()`.
 */
interface ConfigurableAdapter {
    val configuration: AdapterConfiguration
}

open class DefaultConfigurableAdapter : ConfigurableAdapter {
    override val configuration = AdapterConfiguration()
}

@JvmName("configurationOf")
fun ConfigurableAdapter.getConfiguration(): AdapterConfiguration = configuration

/**
 * Sets the adapter's click and long click listeners.
 */
fun ConfigurableAdapter.eventHub(init: AdapterEventHub.() -> Unit) {
    configuration.eventHub.init()
}

@JvmName("eventHubOf")
fun eventHub(adapter: ConfigurableAdapter, init: AdapterEventHub.() -> Unit) = adapter.eventHub(init)
