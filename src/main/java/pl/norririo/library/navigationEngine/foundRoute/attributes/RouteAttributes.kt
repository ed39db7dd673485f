package pl.norririo.library.navigationEngine.foundRoute.attributes

import pl.norririo.library.units.distance.Distance
import kotlin.time.Duration

data class RouteAttributes(val length: Distance, val duration: Duration, val ascend: Distance, val descend: Distance)
