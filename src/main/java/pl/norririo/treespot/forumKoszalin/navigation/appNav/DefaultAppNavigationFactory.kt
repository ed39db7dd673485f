package pl.norririo.treespot.forumKoszalin.navigation.appNav

import android.content.Context
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity

/**
 * Inside [AppActivity] screens are navigated to within its graph; from any other context each
 * screen starts its own [AppActivity].
 */
class DefaultAppNavigationFactory(private val qrClick: (Context) -> Unit) : AppNavigationFactory {

    override fun fromContext(context: Context): AppNavigation =
        (context as? AppActivity)?.let { InsideActivityAppNav(it.navController, it) { qrClick(it) } }
            ?: OutsideActivityAppNav(context) { qrClick(context) }
}
