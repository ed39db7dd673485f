package pl.norririo.library.navigationEngine.model

import kotlinx.serialization.Serializable

/** A stored command of a route: where it is and what it says. */
@Serializable
data class NavigationInstruction(val latitude: Double, val longitude: Double, val text: String)
