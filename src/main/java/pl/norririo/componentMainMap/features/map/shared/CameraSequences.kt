package pl.norririo.componentMainMap.features.map.shared

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

fun animateSequenceToPositionWithDefaultSettings(position: LatLng): CameraPositionUpdate =
    CameraPositionUpdate.ToPointZoom(position, 16.0)
