/*
 * Shows a single offer's details and lets the user open a confirmation overlay to activate it.
 * When the view is restored, the fragment reads the offer id from its arguments, subscribes to
 * three LiveData streams of a view model shared across the offer detail navigation graph (view
 * state, one-off effects and a timer), then asks it to load the offer. Each successful state
 * rebuilds the whole screen: lock state from CheckInDateUtils, end date and day countdown,
 * availability, activation status and remaining coupons. A back press closes the activation
 * overlay before leaving the screen.
 */
package pl.norririo.treespot.featureOffers.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import java.util.Calendar
import java.util.Date
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.countDaysBetween
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.framework.treespotOffersRepository.model.OfferId
import pl.norririo.framework.treespotOffersRepository.model.getOfferId
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.toDefaultStringWithoutHours
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.extensions.toStringSecond
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.view_utils_library.color.loadIntegerColor
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.checkIn.CheckInDateUtils
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.featureOffers.R
import pl.norririo.treespot.featureOffers.databinding.FragmentOfferDetailBinding
import pl.norririo.treespot.featureOffers.detail.viewData.OfferDetailViewEffect
import pl.norririo.treespot.featureOffers.detail.viewData.OfferDetailViewState
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

internal class OfferDetailFragment : Fragment() {

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()
    /**
     * A getter rather than a stored value, so the navigation object is fetched from the parent
     * activity on each click.
     */
    private val navigation get() = appNavigationProvider.appNavigation

    private val viewBinding by lazyFragment {
        FragmentOfferDetailBinding.inflate(layoutInflater)
    }

    // View model scoped to the offer detail navigation graph
    private val viewModel: OfferDetailViewModel by createViewModelLazy(
        OfferDetailViewModel::class,
        storeProducer = { findNavController().getViewModelStoreOwner(R.id.feature_offer_detail).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    /**
     * Filled from the arguments in onViewStateRestored and passed both to load and to
     * activateOffer; it stays null when there are no arguments.
     */
    private var offerId: OfferId? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super result is discarded; the view is the lazily inflated binding root, created
        // without a parent container.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This runs every time the view is created, after onViewCreated. Observers therefore bind
        // to the current viewLifecycleOwner, and a new load happens on each view recreation.
        offerId = arguments?.getOfferId()

        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::renderEffect)
        viewModel.timeEffect.observeEvent(viewLifecycleOwner, ::renderTimer)

        // Called only after the observers are registered, so the states it produces are rendered.
        viewModel.load(offerId)

        viewBinding.activateOfferLayout.cancel.onClick { viewBinding.activateOfferLayout.root.hideView() }
        viewBinding.openTripsButton.onClick { navigation.openTrips() }
        viewBinding.openOffersInfoButton.onClick { navigation.openOffersInfo() }
        prepareBottomAppBar()

        // The first back press closes an open activation overlay. Otherwise the callback removes
        // itself before re-dispatching, so the repeated press reaches the default handling instead
        // of this callback again.
        activity?.onBackPressedDispatcher?.addCallback(this.viewLifecycleOwner) {
            if (viewBinding.activateOfferLayout.root.visibility == View.VISIBLE) {
                viewBinding.activateOfferLayout.root.hideView()
            } else {
                remove()
                requireActivity().onBackPressed()
            }
        }
    }

    private fun prepareBottomAppBar() {
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderTimer(time: String) {
        // Each timer tick replaces the whole label with the active text, a newline and the
        // formatted time.
        viewBinding.offerActive.text = getString(R.string.active) + "\n" + time
    }

    private fun renderEffect(effect: OfferDetailViewEffect) {
        when (effect) {
            is OfferDetailViewEffect.UseOfferError -> {
                toast(effect.textRes)
            }
        }
    }

    private fun renderViewState(viewState: OfferDetailViewState) {
        // Priority is success, then error, then loading. A success flag with a null offer falls
        // through to the other checks, and a state with no flag set leaves the screen unchanged.
        if (viewState.showSuccess && viewState.offer != null) {
            renderSuccess(viewState.offer, viewState.isActivated)
        } else if (viewState.showError) {
            renderError()
        } else if (viewState.showLoading) {
            renderLoading()
        }
    }

    private fun renderLoading() {
        viewBinding.progress.showView()

    }

    private fun renderError() {
        // Error handling here only stops the progress indicator; no message is shown.
        viewBinding.progress.hideView()
    }

    private fun renderSuccess(offer: Offer, isActivated: Boolean) {
        val activateButton = viewBinding.activate
        viewBinding.progress.hideView()
        viewBinding.offerTitle.text = offer.title
        offer.description?.let {
            HtmlDescription(it).loadToTextView(viewBinding.offerDescription)
        }
        // Click listeners are set again on every success render, replacing earlier ones;
        // activation uses the fragment's offerId field together with this offer's timeToUse.
        viewBinding.activateOfferLayout.activateOffer.onClick {
            viewModel.activateOffer(offerId, offer.timeToUse)
        }

        // Falls back to the no_photo resource; the logo view is shown only when the resulting
        // photo reports itself valid.
        val logo = offer.getLogo(ImageSize.MEDIUM, Photo.Resource(R.drawable.no_photo))
        if (logo.isValid) {
            viewBinding.offerLogoImage.showView()
            logo.load(requireContext()).loadInto(viewBinding.offerLogoImage)
        } else {
            viewBinding.offerLogoImage.hideView()
        }

        // The overlay text is built at click time, so it follows the locale current at that
        // moment. A language code that Language does not recognise falls back to Polish.
        viewBinding.activate.onClick {
            viewBinding.activateOfferLayout.root.showView()
            val timeToUse = offer.timeToUse
            val language = LanguageManager.currentLocale.language
            val duration = timeToUse.toStringSecond(Language.fromCode(language) ?: Language.POLISH)
            viewBinding.activateOfferLayout.activateOfferInfo.setHtml(
                getString(R.string.msg_activate_text, duration)
            )

        }

        // Starts at the offer end date, but the also block below overwrites it with the chosen
        // date, so the day countdown uses the same date as the text.
        val calendarEnd = Calendar.getInstance()
        calendarEnd.time = offer.dateEnd
        // A when on true with a single boolean branch acts as if/else. When unlocked, the end date
        // is the earlier of the check-in and offer dates: check-in on the 10th and offer end on
        // the 20th gives the 10th, and an offer ending on the 5th gives the 5th. Equal dates keep
        // the check-in date.
        val dateEnd: Date = when (true) {
            CheckInDateUtils.isUnLocked -> {
                viewBinding.locked.hideView()
                viewBinding.openOffersInfoButton.hideView()
                viewBinding.activate.isClickable = true
                viewBinding.openTripsButton.hideView()
                // The earlier of the check-in date and the offer end date
                CheckInDateUtils.checkInDate.takeUnless { offer.dateEnd.before(it) } ?: offer.dateEnd
            }
            else -> {
                viewBinding.locked.showView()
                viewBinding.openTripsButton.showView()
                viewBinding.openOffersInfoButton.showView()
                viewBinding.activate.isClickable = false
                offer.dateEnd
            }
        }.also { calendarEnd.time = it }

        viewBinding.calendarText.text = "${requireContext().getString(R.string.offer_to)} ${dateEnd.toDefaultStringWithoutHours()}"
        val calendarToday = Calendar.getInstance()
        // Counted from now to the chosen end date. Only a positive count is shown; for example, 3
        // uses the days_value plural with 3, while 0 or a negative count hides the view.
        val daysToEnd = calendarToday.countDaysBetween(calendarEnd)
        if (daysToEnd > 0) {
            viewBinding.daysToEnd.text = requireContext().resources.getQuantityString(R.plurals.days_value, daysToEnd, daysToEnd)
        } else {
            viewBinding.daysToEnd.hideView()
        }
        val photoError = Photo.Resource(R.drawable.no_photo)
        // The same no_photo drawable serves as both the placeholder during loading and the error
        // fallback.
        offer.getPhoto(ImageSize.LARGE, photoError)
            .load(requireContext())
            .addPlaceholder(photoError.resource)
            .loadInto(viewBinding.offerPhoto)
        // Availability sets the enabled state, label and tint. An unavailable offer still shows
        // the button, greyed with the not available text, unless the activation check below hides
        // it.
        val isActive = offer.isAvailable
        activateButton.isEnabled = isActive
        if (isActive) {
            viewBinding.activate.text = getString(R.string.activate_offer)
            activateButton.backgroundTintList =
                requireContext().loadIntegerColor(requireContext().getAttrColorRes(R.attr.colorSurface)).toColorStateList()
        } else {
            activateButton.showView()
            viewBinding.activate.text = getString(R.string.not_available)
            activateButton.backgroundTintList =
                requireContext().loadIntegerColor(R.color.dark_gray).toColorStateList()
        }
        when {
            // Activation takes precedence over availability: the activate button is hidden, the
            // active info and timer label are shown, and any open overlay is closed.
            isActivated -> {
                activateButton.hideView()
                viewBinding.offerActiveInfo.root.showView()
                viewBinding.offerActive.showView()
                viewBinding.activateOfferLayout.root.hideView()
            }
            else -> {
                activateButton.showView()
                viewBinding.offerActiveInfo.root.hideView()
                viewBinding.offerActive.hideView()
            }
        }
        // The remaining coupon count appears only for values 1 through 9. Null, 0, 10 or more hide
        // the whole coupon group.
        if (offer.userAmountLeft != null && (offer.userAmountLeft in 1..9)) {
            changeAmountLeftVisibility(true)
            viewBinding.couponsLeft.text = offer.userAmountLeft.toString()
        } else {
            changeAmountLeftVisibility(false)
        }
    }

    private fun changeAmountLeftVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden coupon views take no layout space.
        viewBinding.couponImg.visibility = if (visible) View.VISIBLE else View.GONE
        viewBinding.couponText.visibility = if (visible) View.VISIBLE else View.GONE
        viewBinding.couponsLeft.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
