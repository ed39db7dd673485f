/*
 * Serializable choice of a route point: the user's own location or a named position. LatLng has no
 * serializer of its own here, so positions are written as LatLngAlt.
 */
package pl.norririo.library.findRoutePanelUiLibrary.result

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer

/** A point of a route to find: the user's own location, or a named place. */
@Serializable
sealed class SearchNavigationResult {

    @Serializable
    sealed class Location : SearchNavigationResult() {
        @Serializable
        object MyLocation : Location()
    }

    @Serializable
    data class CustomSearchResult(@Serializable(with = LatLngSerializer::class) val position: LatLng, val name: String) : SearchNavigationResult()
}

/**
 * Reuses the LatLngAlt descriptor, so the encoded form matches a LatLngAlt exactly.
 */
object LatLngSerializer : KSerializer<LatLng> {
    override val descriptor = LatLngAltSerializer.descriptor
    override fun serialize(encoder: Encoder, value: LatLng) = LatLngAltSerializer.serialize(encoder, value.withAltitude())
    /**
     * The decoded LatLngAlt is returned as the LatLng it also is.
     */
    override fun deserialize(decoder: Decoder): LatLng = LatLngAltSerializer.deserialize(decoder)
}

/**
 * An instance that already is a LatLngAlt is passed as it is; otherwise one is created without an
 * altitude.
 */
internal fun LatLng.withAltitude() = this as? pl.norririo.library.latLngAlt.LatLngAlt
    ?: pl.norririo.library.latLngAlt.LatLngAlt.create(latitude, longitude)
