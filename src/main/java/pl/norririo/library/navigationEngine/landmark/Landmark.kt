package pl.norririo.library.navigationEngine.landmark

import pl.norririo.library.latLngAlt.LatLngAlt

/** A point the navigation announces on its way: it stands on the map at its own position. */
sealed class Landmark(val position: LatLngAlt) : LatLngAlt by position {
    class Finish(position: LatLngAlt) : Landmark(position)
    class Object(position: LatLngAlt, val id: Int, val name: String) : Landmark(position)
    class Turn(position: LatLngAlt, val turnType: TurnType) : Landmark(position)
    class Cross(position: LatLngAlt) : Landmark(position)
    class Attraction(position: LatLngAlt, val name: String) : Landmark(position)
}
