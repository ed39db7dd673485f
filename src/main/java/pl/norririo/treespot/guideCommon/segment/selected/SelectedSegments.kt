package pl.norririo.treespot.guideCommon.segment.selected

import pl.norririo.library.latLngAlt.LatLng

/** The trail-network segments under a tap on the map, known by the tapped position. */
data class SelectedSegments(val position: LatLng)
