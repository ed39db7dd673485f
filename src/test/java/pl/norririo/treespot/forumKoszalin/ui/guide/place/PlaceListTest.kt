/*
 * Opens the places list straight from an AppActivity Intent and checks the shipped names, the
 * search box, the category filter and the map opened from the list. open waits until rows appear,
 * names reads the row titles and checkBoxes reads the filter's category rows. ALL holds the six
 * shipped places in list order.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.place

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureEntryHandler
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureEntryPoint
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class PlaceListTest {
    private lateinit var activity: AppActivity

    @Before fun installContent() {
        awaitContentInstalled()
    }

    @After fun tearDown() = stopKoin()

    @Test fun listShowsTheShippedPlacesAndSearchNarrowsThemByName() {
        open()
        assertEquals(ALL, names())
        val bar = activity.findViewById<BottomAppBar>(R.id.bottom_app_bar)
        val search = bar.menu.findItem(R.id.app_bar_search).also { it.expandActionView() }.actionView as SearchView
        // setQuery with submit false filters as the text is typed. The query mu matches only
        // Museum, and an empty query brings back ALL.
        search.setQuery("mu", false)
        settle { names() == listOf("Museum") }
        search.setQuery("", false)
        settle { names() == ALL }
    }

    @Test fun categoriesFromTheFilterOrTheBikeFriendlyArgumentNarrowTheListAndItsMap() {
        open()
        activity.findViewById<View>(R.id.filter_open_button).performClick()
        settle { checkBoxes().isNotEmpty() }
        // Checking Culture and confirming leaves Museum and Amphitheatre, and the choice is shown
        // in filter_selected_text.
        checkBoxes().first { it.text == "Culture" }.performClick()
        activity.findViewById<View>(R.id.modifiers_confirm).performClick()
        settle { names() == listOf("Museum", "Amphitheatre") }
        assertEquals("Culture", activity.findViewById<TextView>(R.id.filter_selected_text).text.toString())
        activity.findViewById<View>(R.id.fab).performClick()
        // The handler decodes the map Intent into exactly one load policy, whose category modifier
        // carries Culture alone.
        val map = MainMapFeatureEntryHandler().check(shadowOf(activity).nextStartedActivity) as MainMapFeatureEntryPoint.WithPolicy
        assertEquals(listOf("Culture"), map.policy.loadPolicies.single().modifiers.filterIsInstance<ItemModifier.Category>().single().categories.map { it.name })
        // The first filtered row is Museum, so its detail opens with that name.
        activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        settle { activity.findViewById<TextView>(R.id.name)?.text.toString() == "Museum" }

        // Reopening with category 7 as an argument narrows the list without the filter screen. The
        // three places are expected in this order.
        open(Bundle().apply { putCategoryId(7) })
        assertEquals(listOf("Forum Koszalin", "Chełmska Hill", "City bike service"), names())
    }

    /**
     * The destination is written into args itself, so a Bundle passed by the caller is changed.
     */
    private fun open(args: Bundle = Bundle()) {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)
            .putExtras(args.apply { putNavigationDestination(R.id.feature_places) })
        activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        settle { names().isNotEmpty() }
    }

    /**
     * Reads only laid-out rows, so the h1200dp qualifier keeps all six on screen. A missing list
     * reads as empty.
     */
    private fun names(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    /**
     * Every child of categories_layout is cast to CheckBox, so any other row type there throws.
     */
    private fun checkBoxes(): List<CheckBox> {
        val list = activity.findViewById<RecyclerView>(R.id.categories_layout) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) as CheckBox }
    }

    private companion object {
        val ALL = listOf("Forum Koszalin", "Cathedral", "Museum", "Chełmska Hill", "Amphitheatre", "City bike service")
    }
}
