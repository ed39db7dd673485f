package pl.norririo.treespot.guideModel.trip.detail.map

/** Camera moves asked of the trip's map. */
sealed class TripMapNavigationViewEffect {
    object ZoomOutMap : TripMapNavigationViewEffect()
    object ResetCamera : TripMapNavigationViewEffect()
}
