package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.gpx

import android.os.Environment
import java.io.File
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLngAlt

/** Writes a route as a GPX track into the app's downloads folder. */
object GpxSaver {

    /** The file written, or null when it could not be written. */
    fun save(points: List<LatLngAlt>, name: String): File? = runCatching {
        val folder = TreespotApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return null
        File(folder.apply { mkdirs() }, "${name.replace(Regex("[^\\p{L}\\d ._-]"), "_")}.gpx").apply {
            writeText(PointsToGpxConverter.convert(points, name))
        }
    }.getOrNull()
}
