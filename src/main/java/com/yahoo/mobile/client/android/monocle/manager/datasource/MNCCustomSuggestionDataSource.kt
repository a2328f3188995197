/*
 * Subclass of the suggestion data source that adds no members of its own.
 */
package com.yahoo.mobile.client.android.monocle.manager.datasource

abstract class MNCCustomSuggestionDataSource : MNCSuggestionDataSource()
