/*
 * Ways an audio marker's icon can be given; only a drawable resource.
 */
package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

sealed class AudioMarkerIcon {
    class Icon(@DrawableRes val drawable: Int) : AudioMarkerIcon()
}
