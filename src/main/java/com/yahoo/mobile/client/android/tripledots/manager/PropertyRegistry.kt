package com.yahoo.mobile.client.android.tripledots.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

object PropertyRegistry {
    private val propertyWatcher = MutableLiveData<ConfigProvider?>()
    private var configProvider: ConfigProvider? = null

    /**
     * The flag indicates a property switch is being performed.
     * This can be used to indicate that a property list and property is being retrieved and applied.
     */
    var isPropertySwitching = false

    private fun notifyObserversForProperty() {
        // LiveData.setValue throws off the main thread, so updateConfigProvider must be called on
        // the main thread.
        propertyWatcher.value = configProvider
    }

    fun requireConfigProvider(): ConfigProvider {
        // Throws IllegalStateException until updateConfigProvider has been called.
        return checkNotNull(configProvider) { "ConfigProvider is null" }
    }

    fun getCurrentConfigProvider(): ConfigProvider? {
        return configProvider
    }

    fun updateConfigProvider(configProvider: ConfigProvider) {
        this.configProvider = configProvider
        notifyObserversForProperty()
    }

    fun isMatchCurrentProperty(): Boolean {
        with(TDSEnvironment) {
            return isMatchCurrentProperty(requireProperty())
        }
    }

    /**
     * Flag to check if the country and property passed in is matching current country and property.
     * This check can be used if there are any actions can only be executed on current property.
     */
    fun isMatchCurrentProperty(property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>): Boolean {
        return property.first == TDSEnvironment.requireProperty().first &&
                property.second == TDSEnvironment.requireProperty().second
    }

    fun observeProperty(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<ConfigProvider?>
    ) {
        // Removing first lets the same observer be re-registered with another owner. Otherwise
        // LiveData throws IllegalArgumentException.
        propertyWatcher.removeObserver(observer)
        propertyWatcher.observe(lifecycleOwner, observer)
    }
}
