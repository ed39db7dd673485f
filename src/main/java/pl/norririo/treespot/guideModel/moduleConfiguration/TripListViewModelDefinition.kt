/*
 * Registers a Koin module that builds TripListViewModel, resolving both constructor arguments by
 * type from the Koin container.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.treespot.guideModel.trip.list.TripListViewModel

val tripListViewModelModule = module {

    viewModel<TripListViewModel> {
        TripListViewModel(get(), get())

    }
}
