/*
 * Shows the offer list screen. After the view is restored, it wires up the list, row clicks, the
 * state observer and the bottom bar, then asks the shared view model to load. renderView turns
 * each OfferViewState into progress, info text and retry visibility, and submits the offers to the
 * list.
 */
package pl.norririo.treespot.featureOffers.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.treespotOffersRepository.Offer
import pl.norririo.framework.treespotOffersRepository.model.putOfferId
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureOffers.R
import pl.norririo.treespot.featureOffers.databinding.FragmentOffersListBinding
import pl.norririo.treespot.featureOffers.list.recyclerView.OfferViewHolderManager
import pl.norririo.treespot.featureOffers.list.viewData.OfferViewState

class OfferListFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentOffersListBinding.inflate(layoutInflater) }

    // View model scoped to the offer list navigation graph
    private val viewModel: OfferListViewModel by createViewModelLazy(
        OfferListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_offer_list).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    /**
     * All setup runs here, after the view exists and its saved state is back. It repeats for each
     * newly created view, so load is also called on every such pass.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        viewBinding.offersList.initialize(OfferViewHolderManager(), LinearLayoutManager(context), diffUtil = OfferListDiff())

        viewBinding.offersList.onRowClickedListener {
            // Only offers that are available, or active now according to their timeToUse, open the
            // detail screen. Clicks on any other row do nothing.
            if (it.isAvailable || it.isActiveNow(it.timeToUse)) findNavController().navigate(
                R.id.action_offersListFragment_to_feature_offer_detail,
                Bundle().putOfferId(it.id)
            )
        }

        observeSkipNull(viewModel.viewStateLiveData, viewLifecycleOwner, ::renderView)
        viewModel.load()

        // Pushes the root below the status bar by setting its top margin to the top system inset.
        // Returning the insets unchanged passes them on to the children.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<MarginLayoutParams> { topMargin = insets.systemWindowInsetTop }
            insets
        }

        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        // The drawer opens only when the host context implements DrawerMenuView; otherwise the
        // click is ignored.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderView(viewState: OfferViewState) {
        // Checks run in order, so loading wins over error and success. An error with a null error
        // value, or a state with no flag set, leaves the views as they were.
        when {
            viewState.isLoading -> showLoading()
            viewState.showError && viewState.error != null -> showError(viewState.error)
            viewState.showSuccess -> showSuccess(viewState.offers)
        }
    }

    private fun showLoading() {
        viewBinding.progress.showView()
        viewBinding.infoText.hideView()
        viewBinding.tryAgain.hideView()
    }

    private fun showError(error: RequestFailure) {
        viewBinding.progress.hideView()
        viewBinding.infoText.showView()
        viewBinding.tryAgain.showView()
        // noInternetConnection picks the offline message; any other failure shows the generic
        // error text.
        viewBinding.infoText.text = if (error.noInternetConnection) getString(R.string.no_internet_connection) else getString(R.string.error_occurred)
        // The retry listener is set again on each error render and calls reload on the view model.
        viewBinding.tryAgain.onClick { viewModel.reload() }
    }

    private fun showSuccess(offers: List<Offer>) {
        viewBinding.progress.hideView()
        viewBinding.tryAgain.hideView()
        // An empty result still submits the list but shows the empty-list text instead of hiding
        // the info text.
        if (offers.isEmpty()) {
            viewBinding.infoText.showView()
            viewBinding.infoText.text = getString(R.string.list_empty)
        } else {
            viewBinding.infoText.hideView()
        }
        // A new mutable copy of offers is submitted instead of the state's own list.
        viewBinding.offersList.submitList(offers.toMutableList())
    }
}
