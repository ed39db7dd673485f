/*
 * Shows a trip's detail as a map with a draggable bottom sheet, a horizontal strip of the trip's
 * places, a check-in panel and in-app navigation. Data flows in from view models obtained with the
 * feature_trip_detail graph id. TripDetailFeatureViewModel supplies rendered state and one-shot
 * effects, and TripMapViewModel supplies check-in state. The fragment passes loaded trip detail on
 * to TripContentViewModel and TripMapViewModel. Calls arriving through the implemented port
 * interfaces are relayed to those view models. Whether NavigationViewModel is navigating decides
 * the button layout's bottom margin and whether the places button shows, both at view creation and
 * on navigation effects.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.trip.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.view_utils_library.views.bottomSheet.collapseSheet
import pl.norririo.library.view_utils_library.views.bottomSheet.hideSheet
import pl.norririo.library.view_utils_library.views.bottomSheet.toCollapsedIfHidden
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.commonUi.checkIn.CheckInDateUtils
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapTopMarginPort
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.SavedTripsSnackbar
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.FragmentTripDetailBinding
import pl.norririo.treespot.guideModel.trip.detail.checkIn.CheckInScreenViewState
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewState
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripDetailPort
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.componentMap.cumulativeMapEngine.navigation.NavigationFragmentStatePort
import pl.norririo.treespot.guideUi.place.onTrip.OnTripPlaceViewHolderManager
import pl.norririo.treespot.guideUi.trip.detail.BackgroundCreator
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen

/**
 * Acts as host for the trip detail screen and as the receiver of every port callback, so sheet
 * content and the navigation view reach the view models only through these overrides.
 */
class TripDetailFeatureFragment :
    Fragment(),
    TripDetailPort,
    NavigationPort,
    NavigationFragmentStatePort,
    CumulativeMapTopMarginPort {

    /**
     * Inflated with the fragment's own layoutInflater on first access; onCreateView returns its
     * root rather than inflating into the container.
     */
    private val viewBinding: FragmentTripDetailBinding by lazyFragment { FragmentTripDetailBinding.inflate(layoutInflater) }

    private val contentViewModel: TripContentViewModel by navGraphViewModel(R.id.feature_trip_detail)
    internal val featureViewModel: TripDetailFeatureViewModel by navGraphViewModel(R.id.feature_trip_detail)

    private val tripMapViewModel: TripMapViewModel by navGraphViewModel(R.id.feature_trip_detail)

    private val userLocationViewModel: UserLocationViewModel by navGraphViewModel(R.id.feature_trip_detail)

    private val navigationViewModel: NavigationViewModel by navGraphViewModel(R.id.feature_trip_detail)

    /**
     * Looked up from the parent activity, and navigation reads appNavigation from it on every
     * access instead of caching it.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    /**
     * Assigned in onViewCreated; openOffersList reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemId: ItemId

    /**
     * Calls BottomSheetBehavior.from on every access, which throws IllegalArgumentException if
     * sliding's layout params carry no BottomSheetBehavior.
     */
    private val sheetBehavior: BottomSheetBehavior<FrameLayout> get() = BottomSheetBehavior.from(viewBinding.sliding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The value from super is discarded; the binding's root is the view actually returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws a NullPointerException when the fragment has no arguments or getItemId yields
        // null, so callers must always navigate here with an item id bundle.
        itemId = arguments?.getItemId()!!

        prepareSlidingView()
        // Must run after itemId is assigned, because prepareViewModel passes itemId to load.
        prepareViewModel()
        prepareClickListeners()
        prepareUserLocationButton()
        prepareBottomAppBar()

        // Places scroll horizontally, and a tapped row opens that place's detail through
        // startPlaceDetail.
        viewBinding.tripPoisRecyclerView.initialize(OnTripPlaceViewHolderManager(), LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false))

        viewBinding.tripPoisRecyclerView.onRowClickedListener { item ->
            startPlaceDetail(item.id)
        }

        // Bound to viewLifecycleOwner so it is dropped with the view. While navigating, back only
        // stops navigation; otherwise the callback removes itself before re-dispatching, since
        // without remove() the new back press would land in this same callback again.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            if (navigationViewModel.isNavigating) {
                navigationViewModel.stop()
            } else {
                remove()
                requireActivity().onBackPressed()
            }
        }

        // Keep the content above the bottom app bar and clear of the system bars
        viewBinding.root.setOnApplyWindowInsetsListener { view, windowInsets ->

            val bottomNavHeight = viewBinding.bottomAppBar.measuredHeight

            // Bottom margin is the bottom inset plus the app bar height, e.g. a 48 px inset and a
            // 56 px bar give 104 px; measuredHeight is 0 if the bar has not been measured when
            // insets arrive.
            viewBinding.tripDetailRoot.run {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = windowInsets.systemWindowInsetBottom + bottomNavHeight
                }
            }

            // Only the navigation layout also takes the top inset, keeping it below the status
            // bar.
            viewBinding.navigationLayout.run {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = windowInsets.systemWindowInsetTop
                    bottomMargin = windowInsets.systemWindowInsetBottom + bottomNavHeight
                }
            }

            viewBinding.sliding.run {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = bottomNavHeight + windowInsets.systemWindowInsetBottom
                }
            }

            // Insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        // The open flag lives in the view model, so a recreated view reopens the check-in panel
        // and retries the check-in.
        if (featureViewModel.checkInDialogShown) {
            viewBinding.checkInLayout.root.showView()
            tripMapViewModel.tryToCheckIn()
        }

        // Mirrors the layout set by the StartNavigation effect and undone in navigationFinished:
        // 120 dp bottom margin and no places button while navigating.
        if (navigationViewModel.isNavigating) {
            viewBinding.tripDetailButtonLayout.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = dip(120)
                }
            }

            viewBinding.tripDetailPoiButton.hideView()
        } else {

            viewBinding.tripDetailButtonLayout.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = dip(0)
                }
            }

            // Falls back to false before any view state has been emitted.
            val showPoi = featureViewModel.viewStateData.value?.showPlacesButton ?: false
            viewBinding.tripDetailPoiButton.setVisibilityBoolean(showPoi)
        }
    }

    private fun prepareBottomAppBar() {
        // Opens the menu only when the host context implements DrawerMenuView; otherwise the click
        // does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun prepareUserLocationButton() {
        viewBinding.tripDetailLocationButton.onClick {
            userLocationViewModel.onUserLocationButtonClicked()
        }

        // Null states are skipped; each state sets both the button's mode and its rotation.
        userLocationViewModel.stateData.observeSkipNull(viewLifecycleOwner) { state ->
            viewBinding.tripDetailLocationButton.setState(state.buttonStateUser)
            viewBinding.tripDetailLocationButton.rotation = state.rotation
        }
    }

    private fun prepareClickListeners() {
        viewBinding.tripDetailPoiButton.onClick {
            featureViewModel.onShowPoiClicked()
        }

        viewBinding.tripDetailPlacesCloseButton.onClick {
            featureViewModel.closePoiMenu()
        }

        // Clearing the flag keeps the panel from reappearing when the view is recreated.
        viewBinding.checkInLayout.cancel.onClick {
            viewBinding.checkInLayout.root.hideView()
            featureViewModel.checkInDialogShown = false
        }
    }

    private fun prepareViewModel() {
        // Effects are observed as events and handled by resolveViewEffect, while state goes
        // through renderViewState; both stop with the view lifecycle.
        featureViewModel.viewEffectData.observeEvent(viewLifecycleOwner, this::resolveViewEffect)
        featureViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, this::renderViewState)
        tripMapViewModel.checkInStateData.observeSkipNull(viewLifecycleOwner, this::renderCheckInViewState)
        // Observers are registered before these loads start.
        featureViewModel.load(itemId)
        tripMapViewModel.loadKoszalin()
    }

    override fun startPlaceDetail(itemId: ItemId) {
        // Passes the tapped place's id, not the trip's, in the argument bundle.
        findNavController().navigate(R.id.action_navTripDetailFragment_to_place_detail_feature, Bundle().putItemId(itemId))
    }

    override fun openOffersList() {
        findNavController().navigate(R.id.action_navTripDetailFragment_to_offer_list_feature, Bundle().putItemId(itemId))
    }

    /**
     * Sets the flag so onViewCreated reopens the panel after recreation.
     */
    override fun openCheckInLayout() {
        viewBinding.checkInLayout.root.showView()
        featureViewModel.checkInDialogShown = true
        tripMapViewModel.tryToCheckIn()
    }

    override fun saveRoute() {
        featureViewModel.saveRoute()
    }

    override fun shareRoute() {
        featureViewModel.shareRoute()
    }

    /**
     * Resets title colour and icon on every call, then applies flags in order: loading hides the
     * action button, error turns the title burgundy and makes the button retry, success swaps the
     * icon and makes the button open offers. With no flag set, the button keeps the visibility
     * from the previous call. Success also raises the sheet peek to 200 dp and asks the content
     * view model to prepare its check-in view.
     */
    internal fun renderCheckInViewState(viewState: CheckInScreenViewState) {
        viewBinding.checkInLayout.checkInTitle.text = viewState.title.toString()
        viewBinding.checkInLayout.checkInText.text = viewState.message.toString()
        viewBinding.checkInLayout.actionButton.text = viewState.actionButtonText.toString()
        viewBinding.checkInLayout.checkInTitle.setTextColor(loadColor(R.color.white))
        viewBinding.checkInLayout.checkInSmallIcon.setImageDrawable(context?.getDrawable(R.drawable.ic_trips))
        if (viewState.isLoading) {
            viewBinding.checkInLayout.actionButton.hideView()
        }
        if (viewState.errorOccured) {
            viewBinding.checkInLayout.checkInTitle.setTextColor(loadColor(R.color.burgundy))
            viewBinding.checkInLayout.actionButton.onClick {
                tripMapViewModel.tryToCheckIn()
            }
            viewBinding.checkInLayout.actionButton.showView()
        }
        if (viewState.succeeded) {
            viewBinding.checkInLayout.checkInSmallIcon.setImageDrawable(context?.getDrawable(R.drawable.ic_coupons))
            viewBinding.checkInLayout.actionButton.showView()
            viewBinding.checkInLayout.actionButton.onClick {
                openOffersList()
            }
            sheetBehavior.peekHeight = dip(200)
            contentViewModel.prepareCheckInView()
        }
    }

    /**
     * Each render reinstalls the full-screen button listener for the current mode. In full screen
     * the sheet is hidden and a tap reports false; otherwise a hidden sheet is collapsed and a tap
     * reports true. Either tap swaps the icon at once.
     */
    internal fun renderViewState(viewState: TripDetailFeatureViewState) {

        val fab = viewBinding.fullScreenButton
        if (viewState.showFullScreen) {
            sheetBehavior.hideSheet()
            fab.setImageResource(R.drawable.map_full_screen_false_icon)
            fab.onClick {
                fab.setImageResource(R.drawable.map_full_screen_true_icon)
                featureViewModel.fullScreenStateChanged(false)
            }
        } else {
            sheetBehavior.toCollapsedIfHidden()
            fab.setImageResource(R.drawable.map_full_screen_true_icon)
            fab.onClick {
                fab.setImageResource(R.drawable.map_full_screen_false_icon)
                featureViewModel.fullScreenStateChanged(true)
            }
        }

        // The places button stays hidden during navigation whatever the state says.
        viewBinding.tripDetailPoiButton.setVisibilityBoolean(viewState.showPlacesButton && !navigationViewModel.isNavigating)
        viewBinding.tripDetailLocationButton.setVisibilityBoolean(viewState.showLocationButton)
        fab.setVisibilityBoolean(viewState.showFullScreenButton)
        viewBinding.tripPoisRecyclerView.setVisibilityBoolean(viewState.showPlacesMenu)
        viewBinding.tripDetailPlacesCloseButton.setVisibilityBoolean(viewState.showPlacesMenu)

        // A fresh mutable copy of the places is submitted on every render.
        viewBinding.tripPoisRecyclerView.submitList(viewState.places.toMutableList())
    }

    internal fun resolveViewEffect(event: TripDetailFeatureViewEffect) {
        when (event) {
            is TripDetailFeatureViewEffect.DetailLoaded -> {
                onDetailLoaded(event.tripDetail, event.categoryIds)
            }
            is TripDetailFeatureViewEffect.OpenGallery -> {
                val screen = GalleryScreen(event.photos)
                screen.show(requireContext())
            }
            is TripDetailFeatureViewEffect.TripSaved ->
                SavedTripsSnackbar(requireContext(), viewBinding.root).showSaved {
                    navigation.openSavedTrips()
                }
            is TripDetailFeatureViewEffect.TripSaveError -> {
                longToast(R.string.trips_save_error)
            }
            is TripDetailFeatureViewEffect.NoLocationMessage -> {
                showNoLocationMessage(event.state)
            }
            is TripDetailFeatureViewEffect.NavigateByGoogle -> navigateToStartByGoogle(event.tripPosition)
            is TripDetailFeatureViewEffect.StartNavigation -> {
                // Same 120 dp lift and hidden places button as the navigating branch in
                // onViewCreated, applied before the sheet is hidden and navigation starts.
                viewBinding.tripDetailButtonLayout.apply {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin = dip(120)
                    }
                    viewBinding.tripDetailPoiButton.hideView()
                }
                onNavigationStarted(event.resetCamera)
                navigationViewModel.start(event.navigation)
            }
            // CannotNavigate and StopNavigation are matched as objects, without is.
            TripDetailFeatureViewEffect.CannotNavigate -> {
                context?.toast(requireContext().getString(R.string.cannot_find_route))
            }
            TripDetailFeatureViewEffect.StopNavigation -> {
                navigationViewModel.stop()
            }
            is TripDetailFeatureViewEffect.ShareRoute -> {
                // Sends the URL as both subject and text through a chooser with no title; if no
                // activity can take it, the exception is only printed and nothing is shown.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, event.url)
                intent.putExtra(Intent.EXTRA_TEXT, event.url)
                try {
                    requireContext().startActivity(Intent.createChooser(intent, null))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            TripDetailFeatureViewEffect.ShareError -> {
                toast(R.string.error_occurred)
            }
        }
    }

    /**
     * The sheet is always hidden; the camera is reset only when the effect asks for it.
     */
    private fun onNavigationStarted(resetCamera: Boolean) {
        sheetBehavior.hideSheet()
        if (resetCamera) {
            tripMapViewModel.resetCamera()
        }
    }

    /**
     * NoLocation and LocationDisabled both show the location-disabled message; Success shows
     * nothing.
     */
    private fun showNoLocationMessage(state: LocationState) {
        when (state) {
            LocationState.NoPermission -> toast(getString(R.string.location_permission_denied))
            LocationState.NoLocation -> toast(getString(R.string.location_disabled))
            LocationState.LocationDisabled -> toast(getString(R.string.location_disabled))
            is LocationState.Success -> { }
        }
    }

    /**
     * Splits the detail: description, media, places, favourite flag and categories go to the
     * content view model, and the trace goes to the map view model together with dip(20) in
     * pixels.
     */
    private fun onDetailLoaded(tripDetail: TripDetail, categoryIds: List<Int>) {

        contentViewModel.onContentLoaded(
            tripDetail.trip,
            tripDetail.description.asString(),
            tripDetail.multimedia,
            tripDetail.places,
            tripDetail.isInFavourites,
            categoryIds
        )

        tripMapViewModel.onMapContentLoaded(tripDetail.tripTrace, dip(20))
    }

    /**
     * The callback gets the sheet root, a background creator built with dip(0) and onStateChanged.
     * The peek height is set to 200 dp only when CheckInDateUtils.isUnLocked; otherwise the
     * layout's own value stays.
     */
    private fun prepareSlidingView() {

        val callback = TripSlideCallback(
            viewBinding.tripDetailRoot,
            BackgroundCreator(requireContext(), dip(0)),
            this@TripDetailFeatureFragment::onStateChanged
        )

        BottomSheetBehavior.from(viewBinding.sliding).apply {
            // setBottomSheetCallback replaces any callback set before, so this is the sheet's only
            // state listener.
            setBottomSheetCallback(callback)
            if (CheckInDateUtils.isUnLocked) {
                peekHeight = dip(200)
            }
        }
    }

    // A collapsed sheet leaves full screen mode, a hidden sheet enters it
    internal fun onStateChanged(newState: Int) {

        // Expanded, dragging, settling and half-expanded states are ignored, so full screen
        // changes only at the collapsed and hidden ends.
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                featureViewModel.fullScreenStateChanged(false)
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                featureViewModel.fullScreenStateChanged(true)
            }
            else -> {}
        }
    }

    private fun navigateToStartByGoogle(tripLocation: LatLngAlt) {
        // Hands the trip position to the extension that starts external map navigation.
        requireContext().startGoogleMapNavigation(tripLocation)
    }

    override fun navigateByGoogle() {
        // Only asks the view model; the external launch happens in resolveViewEffect when a
        // NavigateByGoogle effect arrives.
        featureViewModel.tryToNavigateByGoogle()
    }

    override fun navigateOnTrip() {
        featureViewModel.startNavigation()
    }

    override fun reverseTrip(navigationType: NavigationType) {
        // The map trace is reversed before the navigation direction is changed with the chosen
        // type.
        tripMapViewModel.reverseTripDirection()
        featureViewModel.reverseNavigation(navigationType)
    }

    override fun openCheckInInfo() {
        navigation.openOffersInfo()
    }

    override fun newNavigationType(navigationType: NavigationType) {
        featureViewModel.changeNavigationType(navigationType)
    }

    override fun onCurrentCommandSelected(landmark: Landmark?) {
        // A null landmark is ignored and never reaches the map view model.
        landmark?.let(tripMapViewModel::onCurrentCommandSelected)
    }

    override fun setActiveCommands(landmarks: List<Landmark>) {
        tripMapViewModel.setActiveCommands(landmarks)
    }

    override fun zoomOutMap() {
        tripMapViewModel.zoomOutMap()
    }

    override fun resetCamera() {
        tripMapViewModel.resetCamera()
    }

    // The navigation view stays in this layout also when not navigating, so its top margin moves nothing here
    override fun topMarginChanged(margin: Int) = Unit

    /**
     * Undoes the navigation layout: the map zooms out and the sheet collapses with a 320 dp peek,
     * larger than the 200 dp used for check-in. Content scrolls up, the button margin returns to
     * 0, and the places button follows the last state, or stays hidden if there is none.
     */
    override fun navigationFinished() {
        tripMapViewModel.zoomOutMap()
        sheetBehavior.collapseSheet()
        sheetBehavior.peekHeight = dip(320)
        contentViewModel.scrollUp()
        viewBinding.tripDetailButtonLayout.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = dip(0)
            }
        }

        val showPoi = featureViewModel.viewStateData.value?.showPlacesButton ?: false
        viewBinding.tripDetailPoiButton.setVisibilityBoolean(showPoi)
    }
}
