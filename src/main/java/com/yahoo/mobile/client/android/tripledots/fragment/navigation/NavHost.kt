package com.yahoo.mobile.client.android.tripledots.fragment.navigation

/**
 * A fragment that hosts a stack of child screens; findNavController() finds the nearest one.
 */
interface NavHost {
    val navController: NavController
}
