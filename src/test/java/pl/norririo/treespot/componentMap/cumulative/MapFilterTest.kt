/*
 * Tests the place and trip filter fragments inside a bare Host activity that implements both
 * filter ports and records the category names each port receives. The shipped content is installed
 * before each test. open adds a fragment to the host's container and waits until the category
 * hierarchy is filled, and a back press is what hands the chosen categories to a port.
 */
package pl.norririo.treespot.componentMap.cumulative

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.treespot.componentCategories.CategoryHierarchyList
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.map.filter.poi.MapPoiFilterFragment
import pl.norririo.treespot.componentMap.cumulative.map.filter.poi.MapPoiFilterPort
import pl.norririo.treespot.componentMap.cumulative.map.filter.trip.MapTripFilterFragment
import pl.norririo.treespot.componentMap.cumulative.map.filter.trip.MapTripFilterPort
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
class MapFilterTest {
    class Host : AppCompatActivity(), MapPoiFilterPort, MapTripFilterPort, InsetsProvider {
        override val insetsLiveData = MutableLiveData<Insets>()
        /**
         * null means the port was never called, which is how the trip test shows the place port
         * stayed untouched.
         */
        var pois: List<String>? = null
        var trips: List<String>? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            // The container gets id 1 so that open can add fragments to it by that id.
            setContentView(FrameLayout(this).apply { id = 1 })
        }
        override fun filterPois(categories: List<Category.Child>) { pois = categories.map { it.name } }
        override fun filterTrips(categories: List<Category.Child>) { trips = categories.map { it.name } }
    }

    @Before fun installContent() {
        // The returned answer is not checked; the call only waits for the install.
        awaitContentInstalled()
    }

    @After fun tearDown() = stopKoin()

    @Test fun selectAllThenBackFiltersByEveryPlaceCategory() {
        val host = open(MapPoiFilterFragment())
        val button = host.findViewById<TextView>(R.id.select_deselect_all_button)
        assertEquals(host.getString(R.string.select_all), button.text.toString())
        button.performClick()
        // settle polls until the button's label flips to deselect all, and only then presses back.
        settle { button.text.toString() == host.getString(R.string.deselect_all) }
        host.onBackPressed()
        // With everything selected, the names passed on equal every child in the hierarchy,
        // Culture included.
        assertTrue(host.pois!!.contains("Culture"))
        assertEquals(allChildren(host), host.pois)
    }

    @Test fun tripFilterListsTripCategoriesAndPassesNoneWhenNothingIsChecked() {
        val host = open(MapTripFilterFragment())
        // Trip categories exist but exclude Culture, so the two fragments list different
        // hierarchies. Backing out with nothing checked passes an empty list rather than null, and
        // the place port is never called.
        assertTrue(allChildren(host).isNotEmpty() && "Culture" !in allChildren(host))
        host.onBackPressed()
        assertEquals(emptyList<String>(), host.trips)
        assertEquals(null, host.pois)
    }

    /**
     * Collects each parent's child names. A parent with no children stands for itself only when it
     * is a Category.Child; otherwise it adds nothing.
     */
    private fun allChildren(host: Host) = host.findViewById<CategoryHierarchyList>(R.id.map_modifiers_categories_hierarchy)
        .parentList.flatMap { p -> p.childList.map { it.child.name }.ifEmpty { listOfNotNull((p.parentCategory as? Category.Child)?.name) } }

    private fun open(fragment: Fragment): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(1, fragment).commitNow()
        // commitNow attaches the fragment at once, but its categories arrive later, so settle
        // waits for a non-empty parent list.
        settle { host.findViewById<CategoryHierarchyList>(R.id.map_modifiers_categories_hierarchy).parentList.isNotEmpty() }
        return host
    }
}
