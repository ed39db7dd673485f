/*
 * Encodes any LatLngAlt through a three-field surrogate named LatLngAlt. Decoding builds the point
 * with LatLngAlt.create.
 */
package pl.norririo.library.latLngAlt.serializer.latLngAlt

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.latLngAlt.LatLngAlt

object LatLngAltSerializer : KSerializer<LatLngAlt> {

    @Serializable
    @SerialName("LatLngAlt")
    private class Surrogate(val latitude: Double, val longitude: Double, val altitude: Double = 0.0)

    /**
     * The descriptor is the surrogate's, so the encoded shape matches it exactly.
     */
    override val descriptor = Surrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: LatLngAlt) = encoder.encodeSerializableValue(
        Surrogate.serializer(), Surrogate(value.latitude, value.longitude, value.altitude)
    )

    override fun deserialize(decoder: Decoder): LatLngAlt = decoder.decodeSerializableValue(Surrogate.serializer())
        .let { LatLngAlt.create(it.latitude, it.longitude, it.altitude) }
}
