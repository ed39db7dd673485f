package pl.norririo.treespot.guideModel.trip.detail

import kotlinx.coroutines.flow.FlowCollector

/** Loads the shown trip again once new content is installed. */
internal class DatabaseUpdateCollector(private val viewModel: TripDetailFeatureViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) viewModel.reload()
    }
}
