package pl.norririo.treespot.forumKoszalin.navigation

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.koin.android.ext.android.inject
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.drawer.DrawerView
import pl.norririo.treespot.forumKoszalin.R

/**
 * The main activity: hosts the app's nav graph and the side menu. The screen it opens is the one
 * stored under the navigation destination key of its extras, else home. Its screens show the
 * language the LanguageManager picks, in high contrast when that is on.
 */
class AppActivity : AppCompatActivity(), DrawerMenuView, AppNavigationProvider {

    private val navFactory: AppNavigationFactory by inject()
    override val appNavigation by lazy { navFactory.fromContext(this) }

    private val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawer_layout) }

    val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageManager(this).updateBaseContextLocale(this)
        if (ApplicationPreferences().highContrastEnabled) theme.applyStyle(R.style.HighContrast, true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)
        DrawerView(appNavigation, this).initView(drawerLayout, findViewById(R.id.layout_drawer))
        if (savedInstanceState == null) {
            intent.extras?.getNavigationDestination()
                ?.takeIf { it != -1 }
                ?.let { navController.navigate(it, intent.extras) }
        }
    }

    override fun openMenu() {
        drawerLayout.openDrawer(Gravity.START)
    }

    override fun closeMenu() {
        drawerLayout.closeDrawer(Gravity.START)
    }
}
