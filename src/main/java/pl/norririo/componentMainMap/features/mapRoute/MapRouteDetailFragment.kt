/*
 * Shows the detail panel for one route on the main map: name, elevation chart, ascent and length
 * figures, eco predictions, photos, audio, points of interest, action chips and check-in buttons.
 * Route data comes from the activity-shared MainMapAndroidViewModel. Its state flow feeds
 * render(), POI events go to the list, and one-off content effects trigger scrolling, toasts or a
 * check-in button refresh. All wiring happens in onViewStateRestored against the current view
 * lifecycle. The button picker switches the lower area between the chart and the POI list.
 */
package pl.norririo.componentMainMap.features.mapRoute

import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.componentMainMap.R
import pl.norririo.componentMainMap.databinding.FragmentMapRouteBinding
import pl.norririo.componentMainMap.features.map.MainMapActions
import pl.norririo.componentMainMap.features.map.MainMapAndroidViewModel
import pl.norririo.componentMainMap.features.map.TripContentViewEffect
import pl.norririo.framework.core.extensions.round
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.units.speed.kilometersPerHour
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.traseo.bikeRoute.PredictionsFactory
import pl.norririo.treespot.commonAudio.AudioFileLoader
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonUi.action.ChipActionView
import pl.norririo.treespot.commonUi.checkIn.CheckInDateUtils
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.savedTripsRepository.model.RouteAttributesCalculator
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class MapRouteDetailFragment : Fragment(R.layout.fragment_map_route) {
    /**
     * Resolved from the Koin scope on first access; navigation is built on the first "open offers"
     * click, so the fragment must be attached by then.
     */
    private val navFactory
            by lazy { getKoinScope().get<AppNavigationFactory>() }
    private val navigation: AppNavigation
            by lazy { navFactory.fromContext(requireContext()) }

    /**
     * Binds to the view already inflated from the layout given to the Fragment constructor, so it
     * is only usable once that view exists.
     */
    internal val binding: FragmentMapRouteBinding by lazyFragment {
        FragmentMapRouteBinding.bind(requireView())
    }

    /**
     * Both view models are scoped to the host activity, so their state, including the audio
     * controller, outlives this fragment's view.
     */
    private val viewModel: MainMapAndroidViewModel by sharedViewModel()

    private val playerViewModel: PlayerViewModel by sharedViewModel()
    private val actions: MainMapActions by ParentActivityDelegate()

    /**
     * Tied to the view lifecycle, so collectors stop with the view; reading it while no view
     * exists throws.
     */
    private val scope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    /**
     * Id of the route last fully rendered by render() into the current view. It is compared there
     * to skip the full re-render for repeated emissions, and cleared for each new view.
     */
    private var lastId: MapRoute.Id? = null

    /**
     * Runs once for each newly created view, so clearing lastId here forces the first emission to
     * fully render even the same route again into fresh widgets.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        lastId = null

        observeViewModel()
        setupPoiList()
        binding.dataContainerPicker.addOnButtonCheckedListener { _, _, _ ->
            invalidateDataContainer()
        }

        binding.checkInButtonsLayout.openOffers.onClick {
            navigation.openOffers()
        }
        binding.checkInButtonsLayout.checkIn.onClick {
            actions.openCheckInLayout()
        }

        // Size the top background to the status bar inset
        binding.root.setOnApplyWindowInsetsListener { _, windowInsets ->
            binding.topBg.layoutParams.height = windowInsets.systemWindowInsetTop
            windowInsets
        }
    }

    private fun setupPoiList() {
        // Two-step POI click: a first click on a POI only selects it, and a second click on the
        // already selected POI requests its detail.
        binding.poiList.initialize { poi ->
            if (viewModel.mapRoute.selectedPoiIdentifier == poi.identifier) {
                viewModel.requestPoiDetail(poi)
            } else {
                viewModel.mapRoute.mapRoutePoiSelected(poi)
            }
        }

        scope.launchWhenCreated {
            viewModel.mapRoute
                .eventFlow
                .collect { event -> binding.poiList.handleEvent(event) }
        }
    }

    private fun invalidateDataContainer() {
        // The transition must start before visibilities change so that the chart/list swap
        // animates over 80 ms instead of jumping.
        TransitionManager.beginDelayedTransition(
            binding.root,
            AutoTransition().apply { duration = 80L }
        )
        renderDataContainer()
    }


    private fun observeViewModel() {
        // States without a route are ignored, so the panel keeps showing whatever was rendered
        // last.
        scope.launchWhenCreated {
            viewModel.mapRoute
                .stateFlow
                .collect { state -> state.mapRoute?.let { render(it) } }
        }

        viewModel.contentViewEffectData.observeEvent(viewLifecycleOwner) { contentViewEffect ->
            when (contentViewEffect) {
                TripContentViewEffect.ScrollUp -> binding.scrollLayout.scrollTo(0, 0)
                // Re-reads the current state rather than an event payload; with no route loaded
                // this passes false and hides the check-in container.
                TripContentViewEffect.CheckInSucceeded ->
                    prepareCheckInButtons(viewModel.mapRoute.stateFlow.value.mapRoute?.checkInEnabled == true)
                TripContentViewEffect.ItemSendSuccessfully -> {
                    longToast(R.string.msg_item_rated_successfully)
                }
                TripContentViewEffect.SendingError -> {
                    longToast(R.string.error_occurred)
                }
            }
        }
    }

    internal fun scrollToTop() {
        binding.scrollLayout.scrollTo(0, 0)
    }


    /**
     * visible only toggles the container. The lock state picks the variant: unlocked hides the
     * info and check-in buttons and relabels offers as unlocked coupons. The info click listener
     * is reassigned on every call.
     */
    private fun prepareCheckInButtons(visible: Boolean) {
        val isUnlocked = CheckInDateUtils.isUnLocked

        val checkInInfo = binding.checkInButtonsLayout.checkInInfo
        checkInInfo.onClick { actions.openCheckInInfo() }

        if (visible) {
            binding.checkInContainer.showView()
        } else {
            binding.checkInContainer.hideView()
        }

        if (isUnlocked) {
            checkInInfo.hideView()
            binding.checkInButtonsLayout.checkIn.hideView()
            binding.checkInButtonsLayout.openOffers.run {
                text = getString(R.string.see_unlocked_coupons)
            }
        } else {
            checkInInfo.showView()
            binding.checkInButtonsLayout.checkIn.showView()
            binding.checkInButtonsLayout.openOffers.run {
                text = getString(R.string.see_all_coupons)
            }
        }
    }

    /**
     * Action chips are rebuilt on every emission, but everything below the id check runs only when
     * the route id changes. For example, a second emission of the same route with new actions
     * updates only the chips.
     */
    internal fun render(mapRoute: MapRoute) {
        renderActions(mapRoute)

        if (mapRoute.id == lastId) return
        lastId = mapRoute.id

        // Picker buttons are reset before renderDataContainer() so that the container reflects the
        // freshly checked chart button.
        renderDataContainerButtons(mapRoute)
        renderPredictions(mapRoute)
        renderDataContainer()

        // Ascent and descent are computed from the points at a fixed 8 km/h speed. Length and
        // duration instead come straight from the route.
        val dto = RouteAttributesCalculator().calculate(
            mapRoute.points,
            8.0.kilometersPerHour
        )

        binding.routeName.text = mapRoute.name
        binding.elevationChartView.draw(mapRoute.points)
        renderPhotos(mapRoute.photos)

        binding.ascentValue.text = dto.ascend.toStringKmMetres()
        binding.descentValue.text = dto.descend.toStringKmMetres()
        binding.lengthValue.text = mapRoute.length.toStringKmMetres()
        binding.durationValue.text = mapRoute.duration.toStringMinute()

        // The description view is hidden when the text is blank, even though the HTML is loaded
        // into it first.
        HtmlDescription(mapRoute.description)
            .loadToTextView(binding.routeDescription)
        binding.routeDescription
            .setVisibilityBoolean(mapRoute.description.isNotBlank())

        binding.poiList.updateList(mapRoute.pois)
        renderSounds(mapRoute.sounds)
        prepareCheckInButtons(mapRoute.checkInEnabled)
    }

    private fun renderPredictions(mapRoute: MapRoute) {
        // Predictions use only the route's duration and length; the third argument is passed as
        // null.
        val dto = PredictionsFactory(
            mapRoute.duration,
            mapRoute.length,
            null
        ).create()

        // Each figure is shown only above 0.1. For example, 0.05 kg of CO2 hides the eco line.
        if(dto.carbonFootprintKg > 0.1) {
            binding.ecoInfo.showView()
            binding.ecoInfo.text = getString(
                R.string.local_rowerowa_malopolska_avoid_co2,
                dto.carbonFootprintKg.round(2).toString()
            )
        } else {
            binding.ecoInfo.hideView()
        }

        if (dto.fuelSavingsZl > 0.1) {
            binding.moneyInfo.showView()
            binding.moneyInfo.text = getString(
                R.string.local_rowerowa_malopolska_save_on_fuel,
                dto.fuelSavingsZl.round(2).toString()
            )
        } else {
            binding.moneyInfo.hideView()
        }

        if (dto.burnedPizzaPieces > 0.1) {
            binding.kcalInfo.showView()
            binding.pizzaIcon.showView()
            // The text is built from the kcal string plus the pizza count. For example, 412.7
            // kcal/h becomes "412". The plural quantity is the rounded pieces truncated by toInt,
            // so any count below 1 selects quantity 0.
            binding.kcalInfo.text =
                getString(R.string.you_will_burn_x_kcal, dto.burnedKcalPerHour.toInt().toString()) +
                    " (" + dto.burnedPizzaPieces.round(2) + " " +
                    resources.getQuantityString(
                        R.plurals.msg_pizza_info,
                        dto.burnedPizzaPieces.round(2).toInt()
                    )
        } else {
            binding.kcalInfo.hideView()
            binding.pizzaIcon.hideView()
        }

        // The general info header appears only when all three prediction lines above are visible.
        if (dto.carbonFootprintKg > 0.1 &&
            dto.fuelSavingsZl > 0.1 &&
            dto.burnedPizzaPieces > 0.1) {
            binding.generalInfo.showView()
        } else {
            binding.generalInfo.hideView()
        }
    }

    /**
     * Only the first sound is played. The shared flag makes playerViewModel.load run once per
     * activity view model. Later views reuse the existing controller, and if that controller is
     * null the layout stays visible but uninitialized.
     */
    private fun renderSounds(sounds: List<ItemMultimedia.Sound>) {
        if(sounds.isNotEmpty()) {
            binding.audioLayout.showView()
            val audioFile = sounds.first().let { audio ->
                AudioFileLoader.loadAudio(audio.url)
            }

            if (!viewModel.wasAudioInitialized) {
                playerViewModel.load(audioFile).let { controller ->
                    binding.audioLayout.initialize(viewLifecycleOwner, controller)
                    viewModel.wasAudioInitialized = true
                }
            } else {
                playerViewModel.audioController?.let { controller ->
                    binding.audioLayout.initialize(viewLifecycleOwner, controller)
                }
            }
        } else {
            binding.audioLayout.hideView()
        }
    }

    /**
     * Each new route resets the picker to the chart. The POI button is unchecked and disabled when
     * the route has no POIs.
     */
    private fun renderDataContainerButtons(mapRoute: MapRoute) {
        val poiExists = mapRoute.pois.isNotEmpty()
        binding.dataContainerPicker.check(R.id.chart_button)
        if (!poiExists) binding.dataContainerPicker.uncheck(R.id.poi_button)

        binding.poiButton.isEnabled = poiExists
    }

    /**
     * Any other checked id, such as none, leaves both views' visibility unchanged.
     */
    private fun renderDataContainer() {
        when (binding.dataContainerPicker.checkedButtonId) {
            R.id.chart_button -> {
                binding.elevationChartView.setVisibilityBoolean(true)
                binding.poiList.setVisibilityBoolean(false)
            }
            R.id.poi_button -> {
                binding.elevationChartView.setVisibilityBoolean(false)
                binding.poiList.setVisibilityBoolean(true)
            }
        }
    }

    private fun renderActions(mapRoute: MapRoute) {
        // Cleared first because this runs on every emission; without it, chips would accumulate.
        binding.actionContainer.removeAllViews()
        mapRoute.actions
            .map { action -> ChipActionView(requireContext(), action) }
            .forEach { button ->
                binding.actionContainer.addView(button)
                // The listener captures the route rendered at that time, and passes it along with
                // the chosen action.
                button.setOnActionClick { action ->
                    viewModel.mapRouteActionSelected(action, mapRoute)
                }
            }
    }

    private fun renderPhotos(photos: List<PhotoWithDescription>) {
        // A new pager fragment is built for each rendered route and auto-scrolls every 5,000 ms. A
        // click opens the gallery with the whole photo list, regardless of the position.
        val photoFragment = PagerBuilder()
            .setScrollable(true, 5_000L)
            .build()

        photoFragment.setOnItemClick { position ->
            GalleryScreen(photos).show(requireContext())
        }

        if (photos.isNotEmpty()) {
            binding.photo.showView()
            photoFragment.load(photos.map { it.photo })

            // The pager replaces any previous one in the container. commitAllowingStateLoss lets
            // the commit run even after state is saved, but then the change is not kept in the
            // saved state.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.photo_container, photoFragment)
                .commitAllowingStateLoss()
        } else {
            binding.photo.hideView()
        }
    }



}
