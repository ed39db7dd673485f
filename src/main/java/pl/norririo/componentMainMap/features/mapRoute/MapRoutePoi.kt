package pl.norririo.componentMainMap.features.mapRoute

import pl.norririo.framework.treespot_database.types.ItemType
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId

/** A place or event shown on the main map or listed along a route. */
data class MapRoutePoi(
    val identifier: Id,
    val group: String,
    val position: LatLng,
    val name: String,
    val categoryPhoto: Photo
) : ClusterItem {
    sealed class Id {
        data class TreespotItem(val itemId: ItemId, val type: ItemType) : Id()
    }

    override val latitude: Double get() = position.latitude
    override val longitude: Double get() = position.longitude
    override val iconCacheKey: String? get() = null
}

fun BasePositionableItem.toMapRoutePoi(type: ItemType) = MapRoutePoi(
    MapRoutePoi.Id.TreespotItem(id, type),
    "pois",
    position,
    name,
    getCategoryPhoto(ImageSize.XSMALL)
)
