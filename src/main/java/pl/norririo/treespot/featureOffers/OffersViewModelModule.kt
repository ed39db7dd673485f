/*
 * Registers the offer list and detail view models with Koin. Each takes one dependency that get()
 * resolves.
 */
package pl.norririo.treespot.featureOffers

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.treespot.featureOffers.detail.OfferDetailViewModel
import pl.norririo.treespot.featureOffers.list.OfferListViewModel

val offersViewModelModule = module {
    viewModel { OfferListViewModel(get()) }
    viewModel { OfferDetailViewModel(get()) }
}
