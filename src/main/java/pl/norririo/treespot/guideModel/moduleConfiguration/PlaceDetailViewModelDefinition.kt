/*
 * Registers a Koin module that builds PlaceDetailViewModel, resolving all four constructor
 * arguments by type from the Koin container.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel

val placeDetailViewModel = module{

    viewModel {
        PlaceDetailViewModel(get(), get(), get(), get())
    }
}
