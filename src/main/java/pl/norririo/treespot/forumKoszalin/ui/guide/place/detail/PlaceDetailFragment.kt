/*
 * Shows the detail screen of a single guide place. It reads an item id from the arguments, asks
 * the view model to load that place (and its offers for the forum item), then draws each emitted
 * state into the bound views and handles one-shot effects as map navigation or toasts. A
 * successful state fills the title, address, description, related trips, offers, category image,
 * photo pager or placeholder, audio player, shortcut buttons and the first open schedule. Both
 * view models sit in the navigation graph's store, so loaded data and the audio controller outlive
 * this fragment's view. The fragment also implements ChooseNavigationPort, whose two methods open
 * either the in-app map or Google Maps navigation.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.place.detail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.framework.treespotOffersRepository.model.putOfferId
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonAudio.AudioFileLoader
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.putLatLngAlt
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.featureOffers.list.thumbnail.ThumbnailOfferViewHolderManager
import pl.norririo.treespot.forumKoszalin.R
import pl.norririo.treespot.forumKoszalin.databinding.FragmentPlaceDetailBinding
import pl.norririo.treespot.forumKoszalin.ui.guide.place.detail.navigation.ChooseNavigationDialog
import pl.norririo.treespot.forumKoszalin.ui.guide.place.detail.navigation.ChooseNavigationPort
import pl.norririo.treespot.forumKoszalin.ui.guide.place.detail.navigation.putPointName
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewEffect
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewState
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores
import pl.norririo.treespot.guideUi.trip.recommended.ThumbnailTripViewHolderManager
import pl.norririo.treespot.treespotCommon.baseItem.setDescription
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * Implements ChooseNavigationPort so that byRouter and byGoogle, defined at the end, are available
 * on this fragment.
 */
class PlaceDetailFragment : Fragment(), ChooseNavigationPort {

    /**
     * Built on first access from the fragment's own inflater; onCreateView returns this root, so
     * every later binding access reuses the same view tree.
     */
    private val viewBinding by lazyFragment { FragmentPlaceDetailBinding.inflate(layoutInflater) }

    /**
     * Taken from the host activity; the navigation getter below reads it again on each use instead
     * of caching the AppNavigation.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    /**
     * Assigned in onViewCreated before any state is rendered; the map shortcut and byRouter read
     * it, so they must not run before the view is created.
     */
    private lateinit var itemId: ItemId

    // The title margin's listener of the last insets dispatch, replaced by the next one
    private var titleOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    // View models are scoped to the place detail navigation graph and created through Koin
    private val viewModel: PlaceDetailViewModel by createViewModelLazy(
        PlaceDetailViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_place_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Uses the same graph-scoped store as viewModel, so the controller it holds stays paired with
     * the view model's wasAudioInitialized flag when the view is rebuilt.
     */
    private val playerViewModel: PlayerViewModel by createViewModelLazy(
        PlayerViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_place_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInitialViews()
        // The arguments must carry an item id; if either is missing, the !! throws here before
        // anything is loaded. Lists are initialized on the line above, before any state can reach
        // them.
        itemId = arguments?.getItemId()!!
        setupViewModel(itemId)
        prepareBottomAppBar()
        // On each insets dispatch the previous offset listener is removed and a new one, capturing
        // these insets, is added, so only one listener is active and it always uses the latest top
        // inset. The insets are returned unconsumed.
        viewBinding.root.setOnApplyWindowInsetsListener { _, windowInsets ->
            titleOffsetListener?.let { viewBinding.placeDetailAppBarLayout.removeOnOffsetChangedListener(it) }
            viewBinding.placeDetailAppBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    val percent: Double =
                        (verticalOffset.toDouble() / (appBarLayout.measuredHeight - viewBinding.titleLayout.root.measuredHeight)
                                * -1)
                    viewBinding.titleLayout.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin =
                            (windowInsets.systemWindowInsetTop * percent).toInt()
                    }
                }.also { titleOffsetListener = it })
            windowInsets
        }
    }

    private fun prepareBottomAppBar() {
        // The drawer opens only when the context implements DrawerMenuView; otherwise the click
        // does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun setupViewModel(itemId: ItemId) {
        viewModel.loadPlace(itemId)
        // Offers are requested only for the forum's own item. Every other place loads only its own
        // details.
        if (itemId.rawValue == ApplicationSettings.FORUM_ITEM_ID) {
            viewModel.loadOffers()
        }
        // Observers are bound to viewLifecycleOwner, so a recreated view registers fresh observers
        // instead of writing into the old views.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
    }

    /**
     * Each effect maps to exactly one reaction: the cumulative map for OpenCumulativeMap, a long
     * toast with its own message for the other three.
     */
    private fun resolveEffect(effect: PlaceDetailViewEffect) = when (effect) {
        is PlaceDetailViewEffect.OpenCumulativeMap -> openCumulativeMap(effect.policy)
        PlaceDetailViewEffect.ItemWasRated -> longToast(R.string.msg_item_was_rated)
        PlaceDetailViewEffect.ItemSendSuccessfully -> longToast(R.string.msg_item_rated_successfully)
        PlaceDetailViewEffect.SendingError -> longToast(R.string.error_occurred)
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        navigation.openMap(policy)
    }

    private fun navigateByGoogleMaps(destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(destination = destination)
    }

    private fun setupInitialViews() {
        // Both lists scroll horizontally and snap items to the start edge; they must be
        // initialized here before renderSuccess submits data and row listeners.
        viewBinding.relatedRoutes.initialize(
            viewHolderManager = ThumbnailTripViewHolderManager(),
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            snapHelper = GravitySnapHelper(Gravity.START)
        )

        viewBinding.offers.offersList.initialize(
            viewHolderManager = ThumbnailOfferViewHolderManager(),
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            snapHelper = GravitySnapHelper(Gravity.START)
        )
    }

    /**
     * The offer id travels to the offer detail destination in the arguments bundle.
     */
    fun openOfferDetail(offerId: OfferId) = findNavController().navigate(
        R.id.action_placeDetailFragment_to_offer_detail_feature,
        Bundle().putOfferId(offerId)
    )

    fun openOffers() = findNavController().navigate(
        R.id.action_placeDetailFragment_to_offers_feature
    )

    private fun renderViewState(viewState: PlaceDetailViewState) {
        val place = viewState.placeDetail
        // Branch order matters: success needs a non-null place, then error beats loading. Example:
        // showSuccess with a null place and showLoading set renders loading. A state matching no
        // branch leaves the views as they are.
        when {
            viewState.showSuccess && place != null -> {
                renderSuccess(
                    viewState = viewState,
                    placeDetail = place,
                    relatedTrips = viewState.relatedTrips,
                    openSchedules = viewState.openSchedules,
                    offers = viewState.offers
                )
            }
            viewState.showError -> renderError()
            viewState.showLoading -> renderLoading()
        }
    }

    private fun renderLoading() {
        viewBinding.progress.showView()
    }

    private fun renderError() {
        // Only the progress is hidden; no error message is shown here.
        viewBinding.progress.hideView()
    }

    private fun renderSuccess(
        viewState: PlaceDetailViewState,
        placeDetail: PlaceDetail,
        relatedTrips: List<TripWithCategores>,
        openSchedules: List<OpenSchedule>,
        offers: List<Offer>
    ) {
        viewBinding.progress.hideView()
        with(viewBinding.titleLayout) {
            name.text = placeDetail.place.name
            // The postal code and city are joined by a space and trimmed, so an empty postal code
            // leaves just the city. Empty parts are dropped, and the address line is hidden when
            // both are empty; otherwise parts are joined with a comma.
            val addressElements = listOf(placeDetail.address, "${placeDetail.postalCode} ${placeDetail.cityName}".trim())
                .filter { it.isNotEmpty() }
            if (addressElements.isNotEmpty()) {
                itemAddress.showView()
                itemAddress.text = addressElements.joinToString(", ")
            } else {
                itemAddress.hideView()
            }
        }
        viewBinding.placeDescription.setDescription(placeDetail.description)
        viewBinding.relatedRoutes.apply {
            setVisibilityBoolean(viewState.showRelatedTrips)
            // A new mutable copy is submitted on every render, and the row listener is set again
            // each time.
            submitList(relatedTrips.toMutableList())
            onRowClickedListener {
                appNavigationProvider.appNavigation.openTreespotTripDetail(tripId = it.id)
            }
        }
        // Offers appear only when the state allows it, which after setupViewModel can only follow
        // loadOffers for the forum item.
        if (viewState.showOffersList) {
            viewBinding.offers.root.showView()
            viewBinding.offers.offersList.apply {
                submitList(offers.toMutableList())
                onRowClickedListener {
                    openOfferDetail(it.id)
                }
            }
        } else {
            viewBinding.offers.root.hideView()
        }
        viewBinding.relatedRoutesLabel.setVisibilityBoolean(viewState.showRelatedTrips)

        placeDetail.place.getCategoryPhoto(ImageSize.MEDIUM)
            .load(requireContext())
            .addPlaceholder(R.drawable.no_photo)
            .loadInto(viewBinding.titleLayout.categoryImage)

        // The pager and audio are rebuilt only when the state asks for a multimedia reload, not on
        // every render.
        if (viewState.reloadMultimedia) {
            renderMultimedia(
                noPhoto = placeDetail.place.getCategoryNoPhoto(ApplicationSettings.photoSize),
                multimedia = placeDetail.multimedia
            )
        }
        renderActionButtons(placeDetail)
        viewBinding.titleLayout.locationInfo.setDistance(viewState.distanceFromUser)
        renderOpenSchedules(openSchedules)
    }

    private fun renderActionButtons(placeDetail: PlaceDetail) {
        // Old buttons are cleared first so repeated renders don't stack duplicates. Map and
        // navigation are always added; call, mail and website depend on the data, giving two to
        // five buttons.
        viewBinding.infoLayout.removeAllViews()
        val shortcuts = mutableListOf<Shortcut>()
        shortcuts.add(
            Shortcut(
                name = R.string.map,
                icon = Photo.Resource(R.drawable.ic_map)
            ) {
                // The map is requested through the view model with the current item id instead of
                // opening it directly.
                viewModel.navigateToCumulativeMap(itemId)
            })
        shortcuts.add(
            Shortcut(
                name = R.string.navigate_to_place,
                icon = Photo.Resource(R.drawable.ic_navigate)
            ) {
                // The dialog receives the place position and name in its arguments and is shown on
                // this fragment's child fragment manager.
                openNavigationChoiceDialog(placeDetail.position, placeDetail.place.name)
            })
        if (placeDetail.numbers.isNotEmpty()) {
            shortcuts.add(
                Shortcut(
                    name = R.string.call,
                    icon = Photo.Resource(R.drawable.ic_call)
                ) {
                    placeDetail.numbers.openDialer(requireContext(), childFragmentManager)
                })
        }
        if (placeDetail.email.isValid()) {
            shortcuts.add(
                Shortcut(
                    name = R.string.send,
                    icon = Photo.Resource(R.drawable.ic_mail)
                ) {
                    placeDetail.email.writeTo(requireContext())
                })
        }
        if (placeDetail.www.isValid()) {
            shortcuts.add(
                Shortcut(
                    name = R.string.visit_the_website,
                    icon = Photo.Resource(R.drawable.ic_www)
                ) {
                    placeDetail.www.openInBrowser(requireContext())
                })
        }
        shortcuts.map { ShortcutView(requireContext(), it) }.forEach {
            viewBinding.infoLayout.addView(it)
        }
    }

    private fun openNavigationChoiceDialog(position: LatLngAlt, name: String) {
        ChooseNavigationDialog().apply {
            arguments = Bundle().putLatLngAlt(position).putPointName(name)
        }.show(childFragmentManager, "Navigation")
    }

    private fun renderMultimedia(noPhoto: Photo, multimedia: List<ItemMultimedia>) {
        // Items with a role are filtered out, only scaled images are kept, and each becomes an
        // extra-large photo with its description. With no images left, the category placeholder
        // goes into the noPhoto view.
        val images = multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.XLARGE) }

        if (images.isNotEmpty()) {
            renderImages(images)
        } else {
            noPhoto.load(requireContext()).loadInto(viewBinding.noPhoto)
        }
        // Only sounds with a non-empty title count, and renderSounds uses just the first of them.
        renderSounds(multimedia.filterIsInstance<ItemMultimedia.Sound>().filter { it.title.isNotEmpty() })
    }

    private fun renderSounds(sound: List<ItemMultimedia.Sound>) {
        if (sound.isNotEmpty()) {
            viewBinding.audioLayout.showView()
            val audio = AudioFileLoader.loadAudio(sound.first().url)
            // On the first render the player loads the audio and the flag is set on the
            // graph-scoped view model. Later renders, such as after the view is recreated, rebind
            // the new layout to the controller already held by playerViewModel; if that is null
            // the layout is not initialized.
            if (viewModel.wasAudioInitialized.not()) {
                val controller = playerViewModel.load(audio)
                viewBinding.audioLayout.initialize(viewLifecycleOwner, controller)
                viewModel.wasAudioInitialized = true
            } else {
                playerViewModel.audioController?.let { controller ->
                    viewBinding.audioLayout.initialize(viewLifecycleOwner, controller)
                }
            }
        } else {
            viewBinding.audioLayout.hideView()
        }
    }

    private fun renderOpenSchedules(openSchedules: List<OpenSchedule>) {
        // Only the first schedule is shown; with an empty list the container is hidden and the
        // method returns before binding.
        val openSchedule = openSchedules.firstOrNull()
        requireView().findViewById<View>(R.id.detail_open_schedule).setVisibilityBoolean(openSchedule != null)
        openSchedule ?: return
        OpenScheduleView(requireView().findViewById(R.id.detail_open_schedule)).bind(openSchedule)
    }

    private fun renderImages(images: List<PhotoWithDescription>) {
        val photos = images.map { it.photo }
        // Auto-scrolling and parallax settings are fixed here; the photo list is loaded into the
        // pager before it is placed in the container.
        val pager = PagerBuilder()
            .setScrollable(true, 5000)
            .setContentDescription(R.string.photographs)
            .setParallaxDisabled(true)
            .build()
        pager.load(photos)
        // replace swaps out any pager from an earlier multimedia reload, so one pager lives in the
        // container.
        childFragmentManager.beginTransaction().replace(R.id.place_photo_pager_container, pager).commit()
        pager.setOnItemClick {
            // A click opens the gallery with all images, including their descriptions, not just
            // the photos the pager shows.
            startGallery(images)
        }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(photos = images).show(requireContext())
    }

    /**
     * The point and name are not used: the map is opened focused on this fragment's item through
     * its id, together with the trip layer.
     */
    override suspend fun byRouter(point: LatLngAlt, name: String) {
        navigation.openMap(
            CumulativeMapPolicy(
                animatePolicy = CumulativeMapAnimatePolicy.forSinglePoi(),
                policies = arrayOf(
                    CumulativeMapLoadPolicy.Places(ItemModifier.Id(itemId)),
                    CumulativeMapLoadPolicy.Trip()
                )
            ),
            true
        )
    }

    /**
     * Passes the chosen point straight to Google Maps navigation through the context extension.
     */
    override suspend fun byGoogle(point: LatLngAlt) {
        navigateByGoogleMaps(point)
    }

}
