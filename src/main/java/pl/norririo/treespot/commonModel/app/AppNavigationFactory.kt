package pl.norririo.treespot.commonModel.app

import android.content.Context

/** Hands out the app's navigation fitting the screen whose context is given. */
interface AppNavigationFactory {
    fun fromContext(context: Context): AppNavigation
}
