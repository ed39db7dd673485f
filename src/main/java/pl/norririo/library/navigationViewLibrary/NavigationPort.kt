/*
 * Declares what a host of the navigation UI implements: six abstract methods for type changes,
 * reversing, command selection and camera moves. Five more methods have empty default bodies, so
 * implementers override only the ones they need.
 */
package pl.norririo.library.navigationViewLibrary

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType

interface NavigationPort {
    fun newNavigationType(navigationType: NavigationType)
    fun reverseTrip(navigationType: NavigationType)
    fun onCurrentCommandSelected(landmark: Landmark?)
    fun setActiveCommands(landmarks: List<Landmark>)
    fun zoomOutMap()
    fun resetCamera()
    fun startSelectOnMapMode() = Unit
    fun stopSelectOnMapMode() = Unit
    fun selectEndNavigationPoint(latLng: LatLngAlt) = Unit
    fun navigate(navigation: Navigation) = Unit
    fun stopNavigation() = Unit
}
