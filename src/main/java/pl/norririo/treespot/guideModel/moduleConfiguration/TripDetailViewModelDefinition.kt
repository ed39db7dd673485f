/*
 * Registers the three trip detail view models with Koin, building each one on request.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel

val tripDetailViewModelModule = module {
    viewModel { TripDetailFeatureViewModel(get(), get(), get()) }
    // The permission helper is the shared CoroutinePermissions instance, not resolved from Koin.
    viewModel { TripContentViewModel(CoroutinePermissions.instance) }
    viewModel { TripMapViewModel(CoroutinePermissions.instance, get()) }
}
