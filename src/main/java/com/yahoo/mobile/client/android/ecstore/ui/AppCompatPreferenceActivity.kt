/*
 * Forwards the activity's lifecycle steps to one AppCompatDelegate and lets it own content views,
 * the menu inflater, the title and the options menu in place of the platform's own. In onCreate
 * the delegate runs before super; in every other forwarded callback super runs first and the
 * delegate follows.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

/**
 * A PreferenceActivity with an AppCompat action bar: every view and action bar call goes through an
 * [AppCompatDelegate], so the settings screen can use a Toolbar as its action bar.
 */
abstract class AppCompatPreferenceActivity : PreferenceActivity() {

    /**
     * Made on first use, no later than onCreate, and passed no AppCompatCallback; the same
     * delegate serves every call after that.
     */
    private val delegate: AppCompatDelegate by lazy { AppCompatDelegate.create(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view factory has to be in place before super.onCreate or any layout inflates views,
        // so that AppCompat widgets replace the plain ones; once the inflater has a factory,
        // installing another has no effect.
        delegate.installViewFactory()
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    val supportActionBar: ActionBar?
        get() = delegate.supportActionBar

    fun setSupportActionBar(toolbar: Toolbar?) {
        delegate.setSupportActionBar(toolbar)
    }

    /**
     * Menus are inflated by the delegate, so they follow the theme of the AppCompat action bar.
     */
    override fun getMenuInflater(): MenuInflater = delegate.menuInflater

    override fun setContentView(@LayoutRes layoutResID: Int) {
        delegate.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        delegate.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.setContentView(view, params)
    }

    override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.addContentView(view, params)
    }

    override fun onPostResume() {
        super.onPostResume()
        delegate.onPostResume()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Keeps the title of the support action bar in step with the activity's title.
        delegate.setTitle(title)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    /**
     * Goes only to the delegate, so the menu of the Toolbar action bar is the one rebuilt; the
     * platform's own method is never called.
     */
    override fun invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu()
    }
}
