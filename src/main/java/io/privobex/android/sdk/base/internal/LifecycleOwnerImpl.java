package io.privobex.android.sdk.base.internal;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** A lifecycle that the SDK moves itself, to scope LiveData observers to a piece of work. */
public class LifecycleOwnerImpl implements LifecycleOwner {
    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    public LifecycleOwnerImpl(@NonNull Lifecycle.State state) {
        markState(state);
    }

    public void markState(@NonNull Lifecycle.State state) {
        registry.setCurrentState(state);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
