/*
 * Finds every generated binding class in this package by listing the compiled class files that sit
 * next to one known binding. It then inflates each one through its static inflate method under the
 * store theme. Failures are collected rather than thrown, so a single run reports every broken
 * binding with the innermost cause of its error. The test also requires more than fifty successes,
 * so an empty or wrong class listing cannot pass.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader;
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType;
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig;
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every binding in the build inflates its own layout: each view it looks up is there, with its type.
 */
@RunWith(RobolectricTestRunner.class)
public class StoBindingsInflateTest {

    @Test
    public void everyBindingFindsAllItsViews() throws Exception {
        // As the application does on create: views resolve their resources through the registry.
        ContextRegistry.INSTANCE.setApplicationContextRef(new WeakReference<>(RuntimeEnvironment.getApplication()));
        // As the store application sets up the shared environment (custom views read the build type).
        ECSuperConfig config = new ECSuperConfig();
        config.setBuildType(ECSuperBuildType.Release);
        config.setImageLoader(new DefaultImageLoader());
        ECSuperEnvironment.INSTANCE.setup(config);
        // The store theme lets theme attribute references in the layouts resolve during inflation.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ECStore);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Class<?> binding : bindingClasses()) {
            // A fresh parent for each binding supplies layout params for the root. Because
            // attachToParent is false, the root is not added to it.
            FrameLayout parent = new FrameLayout(context);
            try {
                Object result;
                try {
                    // Ordinary layouts generate inflate(LayoutInflater, ViewGroup, boolean).
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    result = inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException mergeLayout) {
                    result = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
                assertTrue(((ViewBinding) result).getRoot() != null);
                count++;
            } catch (Exception e) {
                // Reflection wraps the error in InvocationTargetException, and inflation may wrap
                // it again. The chain is walked to its last cause, which is the error reported for
                // the binding.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(binding.getSimpleName() + ": " + cause);
            }
        }
        // The failure list is the assertion message, so a failing run prints every binding that
        // broke, not only the first.
        assertEquals(failures.toString(), 0, failures.size());
        // The lower bound on successes catches a directory scan that found few or no bindings.
        assertTrue(count > 50);
    }

    private static List<Class<?>> bindingClasses() throws ClassNotFoundException {
        String pkg = StoBindingsInflateTest.class.getPackage().getName();
        // The directory comes from the path of a known binding's class file. This works when
        // classes are loaded from a directory on disk.
        File dir = new File(StoEmptyContentBinding.class.getResource("StoEmptyContentBinding.class").getPath()).getParentFile();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : dir.list()) {
            // The class name is the file name without .class; for example,
            // StoEmptyContentBinding.class gives StoEmptyContentBinding.
            if (name.endsWith("Binding.class")) {
                classes.add(Class.forName(pkg + "." + name.substring(0, name.length() - ".class".length())));
            }
        }
        return classes;
    }
}
