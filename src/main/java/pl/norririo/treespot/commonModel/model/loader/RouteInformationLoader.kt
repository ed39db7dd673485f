package pl.norririo.treespot.commonModel.model.loader

import pl.norririo.treespot.commonModel.model.RouteInformation

/** Where a route of the route information sheet comes from; it travels in a Bundle as JSON (RouteInformationBundle). */
interface RouteInformationLoader {
    suspend fun load(): RouteInformation
}
