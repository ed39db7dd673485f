/*
 * Renders the detail content of one trip: its name, category icons, difficulty, duration, length,
 * eco and fuel predictions, photo pager, audio player, related places, elevation chart and
 * check-in buttons. Three view models are taken from the view model store of the
 * feature_trip_detail navigation graph, so their state outlives this fragment's view. Content and
 * map states are observed and drawn into the views, and one-shot effects from both view models
 * turn into scrolling, toasts or a GPX download. lastState holds the last rendered content state
 * so unchanged photos and descriptions are not reloaded. Every user action is forwarded to the
 * parent through TripDetailPort.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail.content

import android.app.DownloadManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import kotlin.time.Duration.Companion.minutes

import pl.norririo.framework.core.extensions.round
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import pl.norririo.treespot.commonAudio.AudioFileLoader
import pl.norririo.treespot.commonUi.checkIn.CheckInDateUtils
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.gpx.GpxSaver
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.FragmentTripContentBinding
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripTrace
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewEffect
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewState
import pl.norririo.treespot.guideModel.trip.detail.content.TripDetailPort
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewEffect
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewState
import pl.norririo.treespot.guideUi.info.getString
import pl.norririo.treespot.guideUi.place.recommended.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class TripDetailContentFragment : Fragment() {

    /**
     * Inflated with the fragment's own layoutInflater, not the inflater passed to onCreateView,
     * which only returns this binding's root.
     */
    private val viewBinding: FragmentTripContentBinding by lazyFragment { FragmentTripContentBinding.inflate(layoutInflater) }
    /**
     * Every click in this fragment goes through this port: offers, check-in, route saving and
     * sharing, place detail and navigation.
     */
    private val contentPort: TripDetailPort by ParentFragmentDelegate()

    // View models scoped to the trip detail navigation graph
    private val contentViewModel: TripContentViewModel by createViewModelLazy(
        TripContentViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Supplies the trip trace for the elevation chart and emits the GPX download effects handled
     * in onViewCreated.
     */
    private val tripMapViewModel: TripMapViewModel by createViewModelLazy(
        TripMapViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Holds the audio controller that renderSounds reattaches when the view is recreated.
     */
    private val playerViewModel: PlayerViewModel by createViewModelLazy(
        PlayerViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Last content state fully rendered; renderMultimedia and renderDescription compare against it
     * to skip work. It is assigned only after all renderers run, so during rendering it still
     * holds the previous state.
     */
    private var lastState: TripContentViewState? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeRelatedPlacesList()
        initializeClicks()
        // The view models outlive the view, so without this reset the first state after view
        // recreation would equal lastState and the new, empty photo pager and description would
        // never be filled.
        lastState = null
        contentViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        tripMapViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderMapViewState)
        // One-shot content effects; CheckInSucceeded re-runs prepareCheckInButtons so the check-in
        // buttons reflect the new state.
        contentViewModel.contentViewEffectData.observeEvent(viewLifecycleOwner) { effect ->
            when (effect) {
                TripContentViewEffect.ScrollUp -> view.scrollTo(0, 0)

                TripContentViewEffect.CheckInSucceeded -> prepareCheckInButtons()

                TripContentViewEffect.ItemSendSuccessfully -> longToast(R.string.msg_item_rated_successfully)

                TripContentViewEffect.SendingError -> longToast(R.string.error_occurred)
            }
        }
        // Map effects arrive as a flow collected in the view lifecycle scope; effects other than
        // the three GPX cases are ignored here.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            tripMapViewModel.viewEffectData.collect { effect ->
                when (effect) {
                    is TripMapViewEffect.DownloadGpx -> downloadGpx(effect.points, effect.name)
                    TripMapViewEffect.DownloadGpxError -> toast(R.string.error_occurred)
                    TripMapViewEffect.FilePermissionDenied -> toast(R.string.msg_require_file)
                    else -> {}
                }
            }
        }
    }

    private fun initializeClicks() {
        viewBinding.checkInButtonsLayout.openOffers.onClick { contentPort.openOffersList() }
        viewBinding.checkInButtonsLayout.checkIn.onClick { contentPort.openCheckInLayout() }
        viewBinding.saveRouteButton.onClick { contentPort.saveRoute() }
        viewBinding.shareRouteButton.onClick { contentPort.shareRoute() }
    }

    /**
     * Horizontal related-places list that snaps rows to the start edge; tapping a row opens that
     * place's detail by id.
     */
    private fun initializeRelatedPlacesList() {
        viewBinding.tripPlacesLabelRecyclerView.initialize(
            ThumbnailPlaceViewHolderManager(),
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START)
        )
        viewBinding.tripPlacesLabelRecyclerView.onRowClickedListener { place: Place ->
            contentPort.startPlaceDetail(place.id)
        }
    }

    /**
     * Renderers run first and lastState is updated last, because renderMultimedia and
     * renderDescription need the previous state for their change checks.
     */
    private fun renderViewState(tripContentViewState: TripContentViewState) {
        renderTrip(tripContentViewState.trip, tripContentViewState.distanceFromUser, tripContentViewState.categoryIds)
        renderDescription(tripContentViewState.description, viewBinding.itemDescriptionWebView)
        renderMultimedia(tripContentViewState.multimedia)
        renderPlaces(tripContentViewState.places)
        lastState = tripContentViewState
    }

    private fun renderMapViewState(tripMapViewState: TripMapViewState) {
        renderTripMapInfo(tripMapViewState.tripTrace)
    }

    /**
     * The label hides for an empty list, but the list is still submitted so old rows are cleared;
     * toMutableList hands the adapter a new list instance.
     */
    private fun renderPlaces(places: List<Place>) {
        if (places.isEmpty()) viewBinding.tripPlacesLabel.hideView() else viewBinding.tripPlacesLabel.showView()
        viewBinding.tripPlacesLabelRecyclerView.submitList(places.toMutableList())
    }

    /**
     * Returns early when the multimedia list equals the last rendered one, which also skips
     * renderSounds, so audio setup runs only when multimedia changes or after view recreation.
     * Only images without a role are shown, in XLARGE size, in a pager that scrolls by itself
     * every 5000 ms.
     */
    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        if (lastState?.multimedia == multimedia) return
        val photos = multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.XLARGE) }
        val photoList = photos.map { it.photo }
        val pager = PagerBuilder().setScrollable(true, 5000L)
            .setContentDescription(R.string.photographs)
            .setParallaxDisabled(true)
            .build()
        // The two branches cover every case; a fresh pager replaces whatever pager the container
        // held before.
        when {
            photoList.isNotEmpty() -> {
                viewBinding.tripPicturesLabel.showView()
                viewBinding.tripPhotoPagerContainer.showView()
                pager.load(photoList)
                childFragmentManager.beginTransaction().replace(R.id.trip_photo_pager_container, pager).commit()
            }
            photoList.isEmpty() -> {
                viewBinding.tripPicturesLabel.hideView()
                viewBinding.tripPhotoPagerContainer.hideView()
            }
        }
        renderSounds(multimedia.filterIsInstance<ItemMultimedia.Sound>())
    }

    /**
     * A null trip returns without touching any view, so the previous content stays on screen.
     */
    private fun renderTrip(trip: Trip?, distanceFromUser: Distance?, categoryIds: List<Int>) {
        if (trip == null) return

        viewBinding.nameLayout.itemName.text = trip.name
        if (categoryIds.isEmpty()) {
            viewBinding.categoryIconContainer.hideView()
        } else {
            viewBinding.categoryIconContainer.showView()
            // Cleared before adding so repeated renders do not stack duplicate icons; the 10 right
            // margin below is in pixels, as setMargins takes.
            viewBinding.categoryIconContainer.removeAllViews()
            for (id in categoryIds) {
                val iconView = ImageView(context)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 10, 0)
                iconView.layoutParams = params
                iconView.adjustViewBounds = true
                val photo = Photo.Url(UrlProvider.getCategoryIconUrl(id, ImageSize.MEDIUM))
                photo.load(requireContext()).loadInto(iconView)

                viewBinding.categoryIconContainer.addView(iconView)
            }
        }
        if (trip.difficulty != TripDifficulty.UNDEFINED) {
            viewBinding.nameLayout.itemTripInfo.tripDifficulty.showView()
            val levelString = getString(R.string.level)
            viewBinding.nameLayout.itemTripInfo.tripDifficulty.text =
                levelString + ": " + getString(trip.difficulty, requireContext())
        } else viewBinding.nameLayout.itemTripInfo.tripDifficulty.hideView()

        // Duration and length views are looked up by id on the root rather than through the
        // binding; zero or negative values hide them.
        val durationView = viewBinding.root.findViewById<TextView>(R.id.trip_duration)
        if (trip.duration.isPositive()) {
            durationView.showView()
            durationView.text = trip.duration.toStringMinute()
        } else durationView.hideView()
        val tripLengthView = viewBinding.root.findViewById<TextView>(R.id.trip_length)

        if (trip.distance.inMeters > 0.0) {
            tripLengthView.showView()
            tripLengthView.text = trip.distance.toStringKmMetres()
        } else tripLengthView.hideView()


        // Predictions are derived only from trip duration and distance; each figure is shown only
        // when it exceeds 0.1 and hidden otherwise.
        val predictions = PredictionsFactory(
            duration = trip.duration,
            distance = trip.distance,
        ).create()

        val savedCo2Kg = predictions.carbonFootprintKg

        if (savedCo2Kg > 0.1) {
            viewBinding.ecoInfo.showView()
            viewBinding.ecoInfo.text = getString(
                R.string.local_rowerowa_malopolska_avoid_co2,
                savedCo2Kg.round(2).toString()
            )
        } else viewBinding.ecoInfo.hideView()

        if (predictions.fuelSavingsZl > 0.1) {
            viewBinding.moneyInfo.showView()
            viewBinding.moneyInfo.text = getString(
                R.string.local_rowerowa_malopolska_save_on_fuel,
                predictions.fuelSavingsZl.round(2).toString()
            )
        } else viewBinding.moneyInfo.hideView()
        if (predictions.burnedPizzaPieces > 0.1) {
            viewBinding.kcalInfo.showView()
            viewBinding.pizzaIcon.showView()
            // The rounded pizza count, truncated by toInt, picks the plural form, so any count
            // below 1 uses quantity 0 while the text still shows the decimal value.
            viewBinding.kcalInfo.text = getString(
                R.string.you_will_burn_x_kcal, predictions.burnedKcalPerHour.toInt().toString()
            ) + " (${predictions.burnedPizzaPieces.round(2)} ${
                resources.getQuantityString(
                    R.plurals.msg_pizza_info,
                    predictions.burnedPizzaPieces.round(2).toInt()
                )
            }"

        } else {
            viewBinding.kcalInfo.hideView()
            viewBinding.pizzaIcon.hideView()
        }
        // The general info block appears only when all three predictions are shown.
        if (savedCo2Kg > 0.1 && predictions.fuelSavingsZl > 0.1 && predictions.burnedPizzaPieces > 0.1) {
            viewBinding.generalInfo.showView()
        } else viewBinding.generalInfo.hideView()

        prepareCheckInButtons()

        viewBinding.nameLayout.itemLocationInfo.setDistance(distanceFromUser)

        renderActionButtons()
        // The listener is replaced on each trip render, so it always asks for the GPX of the
        // current trip name.
        viewBinding.gpxButton.onClick {
            tripMapViewModel.downloadGpxFile(trip.name)
        }
    }


    /**
     * Returns for a null trace; otherwise the chart draws every trace point and ascent and descent
     * are summed locally from the same points.
     */
    fun renderTripMapInfo(tripTrace: TripTrace?) {
        if (tripTrace == null) return

        viewBinding.elevationChartView.showView()
        val points = tripTrace.allPoints
        viewBinding.elevationChartView.draw(points)

        val attributes = createRouteAttributes(points)

        viewBinding.tripAscent.text =
            getString(R.string.sum_of_ascentings) + ": " + attributes.ascend.toStringKmMetres()
        viewBinding.tripDescent.text =
            getString(R.string.sum_of_descentings) + ": " + attributes.descend.toStringKmMetres()
    }


    /**
     * GpxSaver.save yields the written file, or null, which shows the error toast. The file is
     * registered with DownloadManager as an already completed download, visible to the media
     * scanner and shown in a notification; any failure while registering shows the same error
     * toast.
     */
    private fun downloadGpx(points: List<LatLngAlt>, name: String) {
        GpxSaver.save(points, name)?.let {
            runCatching {
                val downloadManager =
                    requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadManager.addCompletedDownload(
                    "$name.gpx",
                    requireContext().getString(R.string.downloaded),
                    true,
                    "application/gpx+xml",
                    it.absolutePath,
                    it.length(),
                    true
                )
            }.onFailure {
                requireContext().toast(requireContext().getString(R.string.error_occurred))
            }
        } ?: requireContext().toast(requireContext().getString(R.string.error_occurred))
    }

    /**
     * Duration is set to zero because only ascent and descent are read from these attributes.
     */
    private fun createRouteAttributes(points: List<LatLngAlt>): RouteAttributes {
        return RouteAttributes(
            length = LatLng.calculateLength(points),
            duration = 0.minutes,
            ascend = getAscent(points).meters,
            descend = getDescent(points).meters
        )
    }

    /**
     * Sums every drop between consecutive points; the first point has no predecessor and is
     * skipped, so empty or single-point lists give 0. Example: altitudes 100, 90, 95, 80 give 10 +
     * 15 = 25.
     */
    private fun getDescent(gpxPoints: List<LatLngAlt>): Double {
        return gpxPoints.foldIndexed(0.0) { index, sum, point ->
            if (index == 0) return@foldIndexed sum
            var descentAmount = sum
            val previousAlt = gpxPoints.getOrNull(index - 1)?.altitude
            previousAlt?.let {
                if (point.altitude < it) {
                    descentAmount += previousAlt - point.altitude
                }
            }
            descentAmount
        }
    }

    /**
     * Mirror of getDescent that sums every rise between consecutive points; the same altitudes
     * 100, 90, 95, 80 give an ascent of 5.
     */
    private fun getAscent(gpxPoints: List<LatLngAlt>): Double {
        return gpxPoints.foldIndexed(0.0) { index, sum, point ->
            if (index == 0) return@foldIndexed sum
            val previousAlt = gpxPoints.getOrNull(index - 1)?.altitude
            var ascentAmount = sum
            previousAlt?.let {
                if (point.altitude > it) {
                    ascentAmount += point.altitude - previousAlt
                }
            }
            ascentAmount
        }
    }

    /**
     * Only the first sound is played. The wasAudioInitialized flag lives in the content view
     * model, so the player loads audio once, and later views reattach the existing controller; if
     * that controller is null, nothing is attached.
     */
    private fun renderSounds(sound: List<ItemMultimedia.Sound>) {
        if (sound.isNotEmpty()) {
            viewBinding.audioLayout.showView()
            val audio = AudioFileLoader.loadAudio(sound.first().url)

            if (!contentViewModel.wasAudioInitialized) {
                val audioController = playerViewModel.load(audio)
                viewBinding.audioLayout.initialize(
                    viewLifecycleOwner,
                    audioController
                )
                contentViewModel.wasAudioInitialized = true
            } else {
                playerViewModel.audioController?.let {
                    viewBinding.audioLayout.initialize(
                        viewLifecycleOwner,
                        it
                    )
                }
            }
        } else viewBinding.audioLayout.hideView()
    }

    /**
     * Runs on every trip render and after a successful check-in. When CheckInDateUtils.isUnLocked
     * is true, check-in and its info button hide and the offers button switches to the unlocked
     * coupons label.
     */
    fun prepareCheckInButtons() {
        val isEventFinished = CheckInDateUtils.isUnLocked
        viewBinding.checkInButtonsLayout.checkInInfo.onClick { contentPort.openCheckInInfo() }
        if (isEventFinished) {
            viewBinding.checkInButtonsLayout.checkInInfo.hideView()
            viewBinding.checkInButtonsLayout.checkIn.hideView()
            viewBinding.checkInButtonsLayout.openOffers.text =
                getString(R.string.see_unlocked_coupons)
        } else {
            viewBinding.checkInButtonsLayout.checkInInfo.showView()
            viewBinding.checkInButtonsLayout.checkIn.showView()
            viewBinding.checkInButtonsLayout.openOffers.text = getString(R.string.see_all_coupons)
        }
    }

    /**
     * The layout is cleared first so each trip render leaves exactly these two shortcuts instead
     * of stacking copies.
     */
    private fun renderActionButtons() {
        viewBinding.infoLayout.removeAllViews()
        listOf(
            Shortcut(
                name = R.string.msg_navigate_on_trip,
                icon = Photo.Resource(R.drawable.ic_navigate),
                action = { contentPort.navigateOnTrip() }
            ),
            Shortcut(
                name = R.string.msg_navigate_to_the_beginning,
                icon = Photo.Resource(R.drawable.ic_navigate),
                action = { contentPort.navigateByGoogle() }
            )
        ).map { ShortcutView(requireContext(), it) }
            .forEach { actionView -> viewBinding.infoLayout.addView(actionView) }
    }

    /**
     * A null description leaves the view untouched. The text reloads only when it differs from the
     * last rendered description, and an empty string hides the view.
     */
    private fun renderDescription(description: HtmlDescription?, textView: TextView) {
        if (description == null) return
        val lastDescription = lastState?.description
        val isSameDescription = lastDescription == description
        if (!isSameDescription) {
            description.loadToTextView(textView)
            if (description.asString().isEmpty()) textView.hideView() else textView.showView()
        }
    }


}
