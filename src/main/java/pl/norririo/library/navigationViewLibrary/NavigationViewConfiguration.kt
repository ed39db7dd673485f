package pl.norririo.library.navigationViewLibrary

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

/** A command is announced once it is [announceDistance] ahead or closer. */
data class NavigationViewConfiguration(val announceDistance: Distance = 60.meters)
