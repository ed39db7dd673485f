/*
 * Writes GPX text as a file named after the route into the shared Downloads folder, on the IO
 * dispatcher. From Android 10 it inserts a MediaStore Downloads entry and writes through its
 * stream, and on older versions it writes straight into the public directory.
 */
package pl.norririo.componentMainMap.gpx

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GpxFile(val name: String, val gpx: String) {
    /**
     * Built on each read, so a name of "trip" gives "trip.gpx".
     */
    private val fileName: String
        get() = "$name.gpx"

    /**
     * Switches to IO itself, so it may be called from the main thread.
     */
    suspend fun saveInDownloads(context: Context) = withContext(Dispatchers.IO) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/gpx+xml")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            val resolver = context.contentResolver
            // insert gives null when the entry cannot be made; error then throws
            // IllegalStateException.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                ?: error("Cannot create $fileName in Downloads")
            resolver.openOutputStream(uri)!!.use { it.write(gpx.toByteArray()) }
        } else {
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // Creates the folder when it is missing; writeText replaces any file that has the same
            // name.
            dir.mkdirs()
            File(dir, fileName).writeText(gpx)
        }
    }
}
