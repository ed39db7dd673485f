package pl.norririo.library.coroutinePermission.location

/**
 * Location access levels from none to approximate to precise; requestLocation returns the highest
 * one granted.
 */
enum class LocationPermission {
    NONE,
    COARSE,
    FINE
}
