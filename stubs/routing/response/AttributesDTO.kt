// Stand-in for the outside route-finder SDK: the figures of a found route.
package routing.response

import kotlinx.serialization.Serializable
import pl.norririo.library.units.distance.Distance
import kotlin.time.Duration

@Serializable
data class AttributesDTO(
    val distance: Distance,
    val duration: Duration,
    val ascend: Distance,
    val descend: Distance
)
