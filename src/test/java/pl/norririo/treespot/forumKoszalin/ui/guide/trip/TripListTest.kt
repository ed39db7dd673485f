/*
 * Opens the trips list straight from an AppActivity Intent and checks the shipped trips, the
 * filter by type and length, and the order of nearby trips. open waits until all three rows are
 * laid out. names reads the row titles and checkBoxes reads the trip type options, of which two
 * are expected.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.trip

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.extensions.putLatLngAlt
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination
import pl.norririo.treespot.forumKoszalin.ui.guide.mainMap.MainMapFeatureActivity
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker
import pl.norririo.treespot.awaitContentInstalled
import pl.norririo.treespot.settle

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TripListTest {
    private lateinit var activity: AppActivity

    @Before fun installContent() {
        awaitContentInstalled()
    }

    @After fun tearDown() = stopKoin()

    @Test fun listShowsTheShippedTripsAndTheFilterNarrowsThemByTypeAndLength() {
        open(Bundle())
        // Compared as a set, because the order is not checked when no location is given.
        assertEquals(setOf("Old town walk", "To Chełmska Hill", "Along the river"), names().toSet())

        activity.findViewById<View>(R.id.filter_open_button).performClick()
        settle { checkBoxes().size == 2 }
        // Confirming with Walks checked drops Along the river, leaving two trips.
        checkBoxes().first { it.text == "Walks" }.performClick()
        activity.findViewById<View>(R.id.trip_modifiers_confirm).performClick()
        settle { names().size == 2 }
        assertEquals(setOf("Old town walk", "To Chełmska Hill"), names().toSet())
        assertEquals("Walks", activity.findViewById<TextView>(R.id.filter_selected_text).text.toString())

        activity.findViewById<View>(R.id.filter_open_button).performClick()
        settle { checkBoxes().size == 2 }
        // The range 2 to 50 is set directly on the picker rather than by dragging. After
        // confirming, only To Chełmska Hill remains.
        activity.findViewById<ProgressRangePicker>(R.id.trip_range_picker).values = listOf(2f, 50f)
        activity.findViewById<View>(R.id.trip_modifiers_confirm).performClick()
        settle { names() == listOf("To Chełmska Hill") }
    }

    @Test fun tripsNearbyComeNearestFirstAndARowOpensItsTripOnTheMap() {
        // With a location in the arguments, the order from 54.19251, 16.17976 is checked exactly,
        // nearest trip first.
        open(Bundle().putLatLngAlt(LatLngAlt.create(54.19251, 16.17976)))
        assertEquals(listOf("Along the river", "To Chełmska Hill", "Old town walk"), names())
        // A trip row does not open a detail inside AppActivity; it starts MainMapFeatureActivity.
        activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        assertEquals(MainMapFeatureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Adds feature_trips to args as the destination and waits for exactly three rows. Data that
     * yields any other count keeps this wait from passing.
     */
    private fun open(args: Bundle) {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)
            .putExtras(args.apply { putNavigationDestination(R.id.feature_trips) })
        activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        settle { names().size == 3 }
    }

    private fun names(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    private fun checkBoxes(): List<CheckBox> {
        val list = activity.findViewById<RecyclerView>(R.id.trip_categories_layout) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) as CheckBox }
    }
}
