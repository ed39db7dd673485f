/*
 * Stores a RouteInformationLoader in an Android Bundle as a JSON string under one fixed key and
 * reads it back. Both directions use one shared Json instance built with a polymorphic module, so
 * the concrete loader subtype survives the round trip.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import android.os.Bundle
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader

internal class RouteInformationBundle(val bundle: Bundle = Bundle()) {

    private val key = "route_information"

    fun put(loader: RouteInformationLoader) {
        val string = json.encodeToString(loader)
        bundle.putString(key, string)
    }

    fun get(): RouteInformationLoader? {
        // Returns null when nothing was put under the key yet.
        val string = bundle.getString(key) ?: return null
        return json.decodeFromString(string)
    }

    companion object {

        private val json = Serialization.commonJsonWithSerializersModule(module)
    }
}

/**
 * Only these two registered subclasses can be encoded or decoded as a RouteInformationLoader.
 */
private val module = SerializersModule {

    polymorphic(RouteInformationLoader::class) {
        subclass(TreespotRouteInformationLoader::class, TreespotRouteInformationLoader.serializer())
        subclass(SavedRouteInformationLoader::class, SavedRouteInformationLoader.serializer())
    }
}
