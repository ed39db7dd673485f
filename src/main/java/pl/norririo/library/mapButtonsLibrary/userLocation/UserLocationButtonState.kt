package pl.norririo.library.mapButtonsLibrary.userLocation

/**
 * IDLE: the camera goes its own way; FOLLOW: it keeps the user in the middle; FOLLOW_ROTATION: it
 * also turns with the compass; FOLLOW_NAVIGATION: it turns with the direction of travel.
 */
enum class UserLocationButtonState { IDLE, FOLLOW, FOLLOW_ROTATION, FOLLOW_NAVIGATION }
