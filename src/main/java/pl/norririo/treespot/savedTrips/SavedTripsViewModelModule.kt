/*
 * Koin module that gives SavedTripsViewModel its one dependency through get.
 */
package pl.norririo.treespot.savedTrips

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val savedTripsViewModelModule = module {
    viewModel { SavedTripsViewModel(get()) }
}
