/*
 * Shows a horizontal, start-snapping list of recommended trips and a "see more" button, fed by a
 * Widget2Model. The constructor wires the list and both click handlers to RecommendedTripListPort.
 * startListening must then be called with a lifecycle owner so that the model's trip lists reach
 * the list. The whole widget view stays visible only while the latest list has entries.
 */
package pl.norririo.treespot.forumKoszalin.ui.home.widgets.widget2

import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.ui.guide.trip.list.TripListWithCategories
import pl.norririo.treespot.guideModel.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.guideUi.trip.recommended.ThumbnailTripViewHolderManager
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget2(
    val view: View,
    private val widget2Model: Widget2Model,
    private val recommendedTripPort: RecommendedTripListPort,
) {

    init {
        // Configures the list once per widget, with horizontal scrolling and snapping to the start
        // edge.
        view.findViewById<TripListWithCategories>(R.id.recommended_trips_list).initialize(
            ThumbnailTripViewHolderManager(),
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START),
            NamedItemCallback()
        )
        // Row clicks pass only the trip's id to the port.
        view.findViewById<TripListWithCategories>(R.id.recommended_trips_list)
            .onRowClickedListener { tripWithCategores ->
                recommendedTripPort.navigateToTripDetail(tripWithCategores.id)
            }

        val showMoreButton = view.findViewById<MaterialButton>(R.id.recommended_list_see_more_button)
        showMoreButton.onClick {
            recommendedTripPort.openTrips()
        }
    }


    fun startListening(lifecycleOwner: LifecycleOwner) {

        // Each emission is submitted as a new mutable copy. An empty list hides the entire root
        // view, not just the list, so zero trips removes the see-more button as well.
        widget2Model.tripsLiveData.observeSkipNull(lifecycleOwner) { tripsWithCategories ->
            view.findViewById<TripListWithCategories>(R.id.recommended_trips_list)
                .submitList(tripsWithCategories.toMutableList())
            if (tripsWithCategories.isNotEmpty()) {
                view.showView()
            } else {
                view.hideView()
            }
        }
    }


}
