package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.commonModel.model.RouteTrace

/** What the route information sheet asks of the activity that hosts it. */
interface RouteInformationPort {
    fun navigate(navigation: Navigation)
    fun showSavedTripInfo()
    fun clearTrace()
    fun render(trace: RouteTrace)
}
