/*
 * Identifies a route either by a stored item id or by a random UUID with search points; both
 * serialize and pass their trace name up as the base name. Each variant builds its own link from
 * the application base URL.
 */
package pl.norririo.treespot.commonModel.model

import kotlinx.serialization.Serializable
import pl.norririo.framework.core.extensions.generateNoSlugItemUrl
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.treespot.guideCommon.item.ItemId

@Serializable
sealed class RouteIdentity(val name: String) {
    @Serializable
    class Id(val itemId: ItemId, val traceName: String) : RouteIdentity(traceName) {
        /**
         * Recomputed on each access from the raw item id.
         */
        val treespotShareUrl: String
            get() = itemId.rawValue.generateNoSlugItemUrl(TreespotApplication.baseUrl)
    }
    @Serializable
    class UUID(
        val value: String,
        val traceName: String,
        val searchPois: List<@Serializable(with = LatLngAltSerializer::class) LatLngAlt>
    ) : RouteIdentity(traceName) {
        /**
         * Appends one "/lat,lng" segment per point in list order, dropping altitude; an empty list
         * yields only ".../mapa/" plus the route type.
         */
        fun getUrl(routeType: String): String {
            val result = StringBuilder()
            result.append("${TreespotApplication.baseUrl}/mapa/$routeType")
            searchPois.forEach { poi ->
                result.append("/${poi.latitude},${poi.longitude}")
            }
            return result.toString()
        }
    }

    companion object {
        /**
         * Each call draws a fresh UUID, so equal arguments still give distinct identities.
         */
        fun generateRandomUUID(name: String, searchPois: List<LatLngAlt>) : UUID {
            return UUID(
                java.util.UUID.randomUUID().toString(),
                name,
                searchPois
            )
        }
    }
}
