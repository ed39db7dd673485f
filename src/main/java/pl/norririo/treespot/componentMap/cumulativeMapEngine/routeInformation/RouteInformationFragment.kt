/*
 * A route-details fragment that renders a view model's state and carries out its one-off effects,
 * sending map-side work to a port taken from the parent activity. It observes the view state and
 * routes it to a loading, error or success rendering, with loading checked first. Button clicks
 * only call view model methods; results come back as a new view state or as an effect. The effect
 * then triggers a toast, a share intent, navigation or a GPX save. The success path picks one
 * RouteInformation, fills the detail views, draws the elevation chart and asks the port to draw
 * the trace.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.norririo.framework.core.extensions.round
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setTextColorAttrResource
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulativeMapEngine.graph.ElevationChartView
import pl.norririo.componentMainMap.gpx.GpxFile
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.gpx.PointsToGpxConverter
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteDescription
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.model.RouteType
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * The lint suppression is needed because several texts are built by joining a resource string with
 * values in code, such as the ascent and descent lines and the kcal summary.
 */
@SuppressLint("SetTextI18n")
internal class RouteInformationFragment : Fragment(R.layout.fragment_route_information) {

    /**
     * The port handles work outside this fragment's views: starting navigation, confirming a saved
     * trip, and drawing or clearing the route trace.
     */
    private val port: RouteInformationPort by ParentActivityDelegate()

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so other fragments of
     * that activity see the same state and effects.
     */
    private val viewModel: RouteInformationViewModel by sharedViewModel()

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * A getter rather than a stored value, so each access reads appNavigation from the provider
     * again.
     */
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again for each new view, without piling up duplicates.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only non-null states reach renderView, which relies on that to read its fields directly.
        viewModel.viewStateLiveData.observeSkipNull(
            viewLifecycleOwner,
            this::renderView
        )
        // Effects are one-off actions such as toasts, intents and navigation, handled by
        // renderEffect rather than stored in the view state.
        viewModel.viewEffect.observeEvent(
            viewLifecycleOwner,
            this::renderEffect
        )

        // The three bike buttons only tell the view model which route type is chosen. The
        // highlight changes later, when showSuccess renders a Collection whose selectedRouteType
        // has changed.
        compoundClick(requireView().findViewById<MaterialButton>(R.id.bike_tourist)) {
            viewModel.selectTouristBike()
        }

        compoundClick(requireView().findViewById<MaterialButton>(R.id.bike_city)) {
            viewModel.selectCityBike()
        }

        compoundClick(requireView().findViewById<MaterialButton>(R.id.bike_terrain)) {
            viewModel.selectMountainBike()
        }

        // The GPX export runs in two steps: the view model answers with a DownloadGpx effect
        // carrying points and a name, and downloadGpx below writes the file.
        requireView().findViewById<AppCompatTextView>(R.id.gpx_button).onClick {
            viewModel.downloadGpxFile()
        }

        requireView().findViewById<AppCompatTextView>(R.id.save_route_button).onClick {
            viewModel.saveRoute()
        }

        requireView().findViewById<AppCompatTextView>(R.id.share_route_button).onClick {
            viewModel.shareRoute()
        }

        requireView().findViewById<MaterialButton>(R.id.navigate_button).onClick {
            viewModel.startNavigation()
        }
    }

    /**
     * Maps each effect to one UI action; every error effect becomes a short or long toast, and the
     * success effects go to the port or to an intent.
     */
    private fun renderEffect(effect: RouteInformationViewEffect) {
        when (effect) {
            is RouteInformationViewEffect.StartNavigation -> port.navigate(effect.navigation)
            RouteInformationViewEffect.NavigationError -> toast(R.string.error_occurred)
            RouteInformationViewEffect.TripSaved -> port.showSavedTripInfo()
            RouteInformationViewEffect.TripSaveError -> longToast(R.string.trips_save_error)
            is RouteInformationViewEffect.ShareRoute -> {
                // The share URL is put in both subject and text, so apps that read only one of the
                // two extras still receive it.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, effect.url)
                intent.putExtra(Intent.EXTRA_TEXT, effect.url)
                // If no app can take the chooser intent, the exception is only printed, so the
                // user sees no message.
                try {
                    requireContext().startActivity(Intent.createChooser(intent, null))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            RouteInformationViewEffect.ShareError -> toast(R.string.error_occurred)
            is RouteInformationViewEffect.DownloadGpx -> downloadGpx(effect.points, effect.name)
            RouteInformationViewEffect.DownloadGpxError -> toast(R.string.error_occurred)
            RouteInformationViewEffect.FilePermissionDenied -> toast(R.string.msg_require_file)
        }
    }

    /**
     * The branches are checked in order and only the first match renders. For example, isLoading
     * true with showError true shows only the spinner. A flag whose data is null, or a state with
     * no flag set, changes nothing and keeps the previous screen.
     */
    private fun renderView(viewState: RouteInformationViewState) {
        when {
            viewState.isLoading -> showLoading()
            viewState.showError && viewState.errorText != null -> showError(viewState.errorText)

            viewState.showSuccess && viewState.routeDescription != null -> showSuccess(
                viewState.routeDescription
            )
        }
    }

    /**
     * Clears the map trace first, so no old route stays on the map while a new one is loading.
     */
    private fun showLoading() {
        port.clearTrace()
        requireView().findViewById<ProgressBar>(R.id.route_progress).showView()
        requireView().findViewById<TextView>(R.id.error_text).hideView()
        requireView().findViewById<ConstraintLayout>(R.id.detail_layout).hideView()
        requireView().findViewById<MaterialButton>(R.id.navigate_button).hideView()
    }

    /**
     * Like showLoading, it clears the trace, then shows only the error text, resolved from the
     * Text value with the fragment's context.
     */
    private fun showError(errorText: Text) {
        port.clearTrace()
        requireView().findViewById<TextView>(R.id.error_text).showView()
        requireView().findViewById<ProgressBar>(R.id.route_progress).hideView()
        requireView().findViewById<ConstraintLayout>(R.id.detail_layout).hideView()
        requireView().findViewById<MaterialButton>(R.id.navigate_button).hideView()
        requireView().findViewById<TextView>(R.id.error_text).text =
            errorText.getText(requireContext())
    }

    /**
     * First shows the detail block and button, then picks the RouteInformation to show. A Single
     * gives it directly, while a Collection gives the variant for the selected route type.
     */
    private fun showSuccess(routeDescription: RouteDescription) {
        requireView().findViewById<ConstraintLayout>(R.id.detail_layout).showView()
        requireView().findViewById<ProgressBar>(R.id.route_progress).hideView()
        requireView().findViewById<TextView>(R.id.error_text).hideView()
        requireView().findViewById<MaterialButton>(R.id.navigate_button).showView()

        val routeInformation: RouteInformation? = when (routeDescription) {
            is RouteDescription.Single -> {
                // A single route has no variants, so the route-type label and all three bike
                // buttons are hidden.
                requireView().findViewById<TextView>(R.id.route_type_text).hideView()
                requireView().findViewById<MaterialButton>(R.id.bike_tourist).hideView()
                requireView().findViewById<MaterialButton>(R.id.bike_city).hideView()
                requireView().findViewById<MaterialButton>(R.id.bike_terrain).hideView()
                routeDescription.routeInformation
            }
            is RouteDescription.Collection -> {

                val information = routeDescription.information
                val selectedRouteType = routeDescription.selectedRouteType

                // Each bike button is visible only if the collection holds that variant. For
                // example, hasTourist and hasCity true with hasMountain false shows two buttons.
                requireView().findViewById<MaterialButton>(R.id.bike_tourist)
                    .setVisibilityBoolean(information.hasTourist)
                requireView().findViewById<MaterialButton>(R.id.bike_city)
                    .setVisibilityBoolean(information.hasCity)
                requireView().findViewById<MaterialButton>(R.id.bike_terrain)
                    .setVisibilityBoolean(information.hasMountain)

                requireView().findViewById<TextView>(R.id.route_type_text).showView()

                // The selected type gets the theme's colorPrimary for icon and text, and the other
                // two get gray. The matching information entry must be non-null here, because the
                // !! throws otherwise.
                when (selectedRouteType) {
                    RouteType.TOURIST -> {
                        requireView().findViewById<MaterialButton>(R.id.bike_tourist)
                            .setIconTintResource(requireContext().getAttrColorRes(R.attr.colorPrimary))
                        requireView().findViewById<MaterialButton>(R.id.bike_tourist)
                            .setTextColorAttrResource(R.attr.colorPrimary)

                        requireView().findViewById<MaterialButton>(R.id.bike_city)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<MaterialButton>(R.id.bike_city)
                            .setTextColorResource(R.color.gray_text_color)

                        requireView().findViewById<MaterialButton>(R.id.bike_terrain)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<MaterialButton>(R.id.bike_terrain)
                            .setTextColorResource(R.color.gray_text_color)
                        information.tourist!!
                    }
                    RouteType.CITY -> {
                        requireView().findViewById<MaterialButton>(R.id.bike_tourist)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<MaterialButton>(R.id.bike_tourist)
                            .setTextColorResource(R.color.gray_text_color)

                        requireView().findViewById<MaterialButton>(R.id.bike_city)
                            .setIconTintResource(requireContext().getAttrColorRes(R.attr.colorPrimary))
                        requireView().findViewById<MaterialButton>(R.id.bike_city)
                            .setTextColorAttrResource(R.attr.colorPrimary)

                        requireView().findViewById<MaterialButton>(R.id.bike_terrain)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<MaterialButton>(R.id.bike_terrain)
                            .setTextColorResource(R.color.gray_text_color)
                        information.city!!
                    }
                    RouteType.MOUNTAIN -> {
                        requireView().findViewById<MaterialButton>(R.id.bike_tourist)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<MaterialButton>(R.id.bike_tourist)
                            .setTextColorResource(R.color.gray_text_color)

                        requireView().findViewById<MaterialButton>(R.id.bike_city)
                            .setIconTintResource(R.color.gray_text_color)
                        requireView().findViewById<MaterialButton>(R.id.bike_city)
                            .setTextColorResource(R.color.gray_text_color)

                        requireView().findViewById<MaterialButton>(R.id.bike_terrain)
                            .setIconTintResource(requireContext().getAttrColorRes(R.attr.colorPrimary))
                        requireView().findViewById<MaterialButton>(R.id.bike_terrain)
                            .setTextColorAttrResource(R.attr.colorPrimary)
                        information.mountain!!
                    }
                    // An unknown type hides the whole selector and gives null, so the else branch
                    // at the end clears the trace and hides the chart while the detail layout
                    // stays shown.
                    RouteType.UNKNOWN -> {
                        requireView().findViewById<TextView>(R.id.route_type_text).hideView()
                        requireView().findViewById<MaterialButton>(R.id.bike_tourist).hideView()
                        requireView().findViewById<MaterialButton>(R.id.bike_city).hideView()
                        requireView().findViewById<MaterialButton>(R.id.bike_terrain).hideView()
                        null
                    }
                }
            }
        }

        if (routeInformation != null) {
            // Only routes with an Id have a name and a detail screen. UUID-identified routes hide
            // both the name and the detail button.
            when (val identifier = routeInformation.identifier) {
                is RouteIdentity.UUID -> {
                    requireView().findViewById<TextView>(R.id.route_name).hideView()
                    requireView().findViewById<ImageButton>(R.id.trip_detail_button).hideView()
                }
                is RouteIdentity.Id -> {
                    requireView().findViewById<TextView>(R.id.route_name).showView()
                    requireView().findViewById<TextView>(R.id.route_name).text =
                        identifier.name
                    requireView().findViewById<ImageButton>(R.id.trip_detail_button).showView()
                    // The click listener is set again on each render, so it always opens the
                    // itemId of the route shown last.
                    requireView().findViewById<ImageButton>(R.id.trip_detail_button).onClick {
                        navigation.openTreespotTripDetail(
                            identifier.itemId
                        )
                    }
                }
            }

            // Zero metres hides the length instead of showing an empty distance.
            if (routeInformation.attributes.distance.inMeters > 0.0) {
                requireView().findViewById<AppCompatTextView>(R.id.trip_length).showView()
                requireView().findViewById<AppCompatTextView>(R.id.trip_length).text =
                    routeInformation.attributes.distance.toStringKmMetres()
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.trip_length).hideView()
            }

            // A zero or negative duration hides the duration view.
            if (routeInformation.attributes.duration.isPositive()) {
                requireView().findViewById<AppCompatTextView>(R.id.trip_duration).showView()
                requireView().findViewById<AppCompatTextView>(R.id.trip_duration).text =
                    routeInformation.attributes.duration.toStringMinute()
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.trip_duration).hideView()
            }

            // The chart gets every point of the trace, and port.render draws the same trace on the
            // map, so the two stay in step.
            requireView().findViewById<ElevationChartView>(R.id.elevation_chart_view)
                .showView()
            requireView().findViewById<ElevationChartView>(R.id.elevation_chart_view)
                .draw(routeInformation.trace.allPoints)

            port.render(
                routeInformation.trace
            )

            // Ascent and descent have no visibility check and are always shown, even when they are
            // zero.
            requireView().findViewById<AppCompatTextView>(R.id.trip_ascent).text =
                getString(R.string.sum_of_ascentings) + ": " + routeInformation.attributes.ascend.toStringKmMetres()
            requireView().findViewById<AppCompatTextView>(R.id.trip_descent).text =
                getString(R.string.sum_of_descentings) + ": " + routeInformation.attributes.descend.toStringKmMetres()

            // Each prediction line appears only above 0.1. For example, a footprint of 0.08 kg
            // hides eco_info, while 1.5 kg shows it with the value passed through round(2).
            val carbonFootprintKg = routeInformation.predictions.carbonFootprintKg
            if (carbonFootprintKg > 0.1) {
                requireView().findViewById<AppCompatTextView>(R.id.eco_info).showView()
                requireView().findViewById<AppCompatTextView>(R.id.eco_info).text = getString(
                    R.string.local_rowerowa_malopolska_avoid_co2,
                    carbonFootprintKg.round(2).toString()
                )
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.eco_info).hideView()
            }

            val fuelSavingsZl = routeInformation.predictions.fuelSavingsZl
            if (fuelSavingsZl > 0.1) {
                requireView().findViewById<AppCompatTextView>(R.id.money_info).showView()
                requireView().findViewById<AppCompatTextView>(R.id.money_info).text = getString(
                    R.string.local_rowerowa_malopolska_save_on_fuel,
                    fuelSavingsZl.round(2).toString()
                )
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.money_info).hideView()
            }

            // The kcal line joins a formatted per-hour kcal string with a pizza count and its
            // plural noun, and the pizza icon is shown and hidden together with it.
            val burnedPizzaPieces = routeInformation.predictions.burnedPizzaPieces

            if (burnedPizzaPieces > 0.1) {
                requireView().findViewById<AppCompatTextView>(R.id.kcal_info).showView()
                requireView().findViewById<ImageView>(R.id.pizza_icon).showView()
                // burnedKcalPerHour is cut to a whole number with toInt. The plural form is chosen
                // from the rounded pizza count cut to an Int, so a count of 1.6 selects the
                // quantity form for 1.
                requireView().findViewById<AppCompatTextView>(R.id.kcal_info).text =
                    getString(
                        R.string.you_will_burn_x_kcal,
                        routeInformation.predictions.burnedKcalPerHour.toInt().toString()
                    ) + " (${
                    burnedPizzaPieces.round(2)
                    } ${
                    resources.getQuantityString(
                        R.plurals.msg_pizza_info, burnedPizzaPieces.round(2).toInt()
                    )
                    }"

            } else {
                requireView().findViewById<AppCompatTextView>(R.id.kcal_info).hideView()
                requireView().findViewById<ImageView>(R.id.pizza_icon).hideView()
            }

            // The general info header is shown only when all three predictions pass their 0.1
            // threshold. If one is hidden, the header is hidden too.
            if (carbonFootprintKg > 0.1 && fuelSavingsZl > 0.1 && burnedPizzaPieces > 0.1) {
                requireView().findViewById<AppCompatTextView>(R.id.general_info).showView()
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.general_info).hideView()
            }

            // A non-empty description is treated as HTML and loaded into the TextView by
            // HtmlDescription.
            if (routeInformation.description.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.route_description).showView()
                HtmlDescription(routeInformation.description).loadToTextView(
                    requireView().findViewById(
                        R.id.route_description
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.route_description).hideView()
            }
            // A null photo or one that is not valid hides the image view, so an earlier route's
            // photo does not stay visible.
            if (routeInformation.photo?.isValid == true) {
                requireView().findViewById<ImageView>(R.id.route_photo).showView()
                routeInformation.photo?.load(requireContext())
                    ?.loadInto(requireView().findViewById(R.id.route_photo))
            } else {
                requireView().findViewById<ImageView>(R.id.route_photo).hideView()
            }
        } else {
            // With no route to show, the map trace is cleared and the elevation chart hidden,
            // leaving the other detail views as they were.
            port.clearTrace()
            requireView().findViewById<ElevationChartView>(R.id.elevation_chart_view).hideView()
        }
    }

    /**
     * Runs in the lifecycle scope, so the work is tied to the fragment. launchWhenCreated holds
     * the block until the lifecycle is at least CREATED.
     */
    private fun downloadGpx(points: List<LatLngAlt>, name: String) {
        lifecycleScope.launchWhenCreated {
            try {
                // Converts the points into GPX content under the given name, then GpxFile saves it
                // to the device's Downloads with the same name.
                val gpx = PointsToGpxConverter.convert(
                    points = points,
                    name = name
                )
                val gpxFile = GpxFile(name, gpx)
                gpxFile.saveInDownloads(requireContext())
            } catch (e: Throwable) {
                // Any failure during conversion or saving becomes the generic error toast, not a
                // crash.
                requireContext()
                    .toast(requireContext().getString(R.string.error_occurred))
            }

        }
    }


}
