package pl.norririo.treespot.guideUi.place.onTrip

import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.guideUi.place.recommended.ThumbnailPlaceViewHolderManager

/** The trip's places in the strip over its map. */
class OnTripPlaceViewHolderManager : ThumbnailPlaceViewHolderManager(R.layout.row_on_trip_place)
