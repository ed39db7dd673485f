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
        val title = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        File(folder.apply { mkdirs() }, "${name.replace(Regex("[^\\p{L}\\d ._-]"), "_")}.gpx").apply {
            writeText(buildString {
                append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"Forum Koszalin\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
                append("<trk><name>$title</name><trkseg>\n")
                points.forEach { append("<trkpt lat=\"${it.latitude}\" lon=\"${it.longitude}\"><ele>${it.altitude}</ele></trkpt>\n") }
                append("</trkseg></trk>\n</gpx>\n")
            })
        }
    }.getOrNull()
}
