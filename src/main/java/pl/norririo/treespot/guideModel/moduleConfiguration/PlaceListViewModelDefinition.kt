/*
 * Registers PlaceListViewModel with Koin; its place and category repositories are resolved by
 * get().
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel

val placeListViewModelModule = module {
    viewModel { PlaceListViewModel(get(), get()) }
}
