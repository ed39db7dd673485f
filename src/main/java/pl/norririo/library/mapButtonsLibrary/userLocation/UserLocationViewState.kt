package pl.norririo.library.mapButtonsLibrary.userLocation

data class UserLocationViewState(
    val buttonStateUser: UserLocationButtonState = UserLocationButtonState.IDLE,
    val rotation: Float = 0f
)
