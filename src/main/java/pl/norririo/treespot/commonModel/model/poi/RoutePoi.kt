/*
 * Holds a named, photographed point along a route in a form kotlinx.serialization can encode.
 */
package pl.norririo.treespot.commonModel.model.poi

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.library.photo_utils_library.Photo

@Serializable
class RoutePoi(
    val name: String,
    val photo: Photo,
    @Serializable(with = LatLngAltSerializer::class)
    val position: LatLngAlt,
)
