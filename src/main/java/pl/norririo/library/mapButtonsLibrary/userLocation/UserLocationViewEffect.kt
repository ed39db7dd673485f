package pl.norririo.library.mapButtonsLibrary.userLocation

import pl.norririo.library.latLngAlt.LatLng

sealed class UserLocationViewEffect {
    data class ShowUserPosition(val position: LatLng) : UserLocationViewEffect()
    object NoLocationFound : UserLocationViewEffect()
    object LocationDisabled : UserLocationViewEffect()
    object NoPermission : UserLocationViewEffect()
    object ResetCamera : UserLocationViewEffect()
    data class MoveToPoint(val position: LatLng) : UserLocationViewEffect()
    data class SetNewBearing(val position: LatLng?, val bearing: Float) : UserLocationViewEffect()
    data class SetNewNavigationBearing(val position: LatLng, val bearing: Float) : UserLocationViewEffect()
}
