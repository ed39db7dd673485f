package pl.norririo.treespot.forumKoszalin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import appserver.AppServer
import locationfinder.LocationFinderServer
import java.io.File
import java.net.URL
import javax.sound.sampled.AudioSystem
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.forumKoszalin.navigation.putNavigationDestination

/**
 * Starts the app's server stand-in (stubs/appserver) with the app's baseUrl pointing at it, then
 * the app's launcher activity the way a person would, with Robolectric as the device:
 *   mvn -q test -Dtest=RunApp [-Ddest=feature_settings] [-Dclicks=open_detail,back]
 * An activity that finishes at once (the intro) is followed to the one it starts; dest is a
 * destination id name that the app's main activity opens, as the app's own navigation does.
 * Prints each screen's view tree and writes target/screenshots/NN-name.png.
 * Excluded from the normal `mvn test` run (see surefire excludes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    private val server = AppServer().start()
    private val locationFinder = LocationFinderServer().start()

    @After fun tearDown() {
        stopKoin()
        server.stop()
        locationFinder.stop()
    }

    @Test fun run() {
        ApplicationSettings.baseUrl = server.baseUrl
        ApplicationSettings.locationFinderUrl = locationFinder.url
        // The device's part: the media the app plays (its length read from the sound) and the gpx MIME type.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val format = AudioSystem.getAudioFileFormat(URL(ReflectionHelpers.getField<String>(source, "dataSource")))
            ShadowMediaPlayer.MediaInfo((format.frameLength * 1000 / format.format.frameRate).toInt(), 0)
        }
        shadowOf(MimeTypeMap.getSingleton()).run { clearMappings(); addExtensionMimeTypeMapping("gpx", "application/gpx+xml") }
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "run-app-device")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        var activity = Robolectric.buildActivity(cls, launch).setup().get()
        settle()
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            System.getProperty("dest")?.takeIf { it.isNotBlank() }?.let { dest ->
                next.putExtras(Bundle().apply { putNavigationDestination(app.resources.getIdentifier(dest, "id", app.packageName)) })
            }
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            settle()
        }
        shot(activity, 0, "launch")
        System.getProperty("clicks").orEmpty().split(',').filter { it.isNotBlank() }.forEachIndexed { i, step ->
            if (step == "back") activity.onBackPressed()
            else activity.findViewById<View>(app.resources.getIdentifier(step, "id", app.packageName))!!.performClick()
            settle()
            shot(activity, i + 1, step)
        }
    }

    private fun settle() = repeat(20) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }

    private fun shot(activity: Activity, n: Int, name: String) {
        val root = activity.window.decorView
        println("== screen %02d %s (%dx%d)".format(n, name, root.width, root.height))
        dump(root, "  ")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/%02d-%s.png".format(n, name)).apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   -> ${file.absolutePath} (${file.length()} bytes)")
    }

    private fun dump(v: View, indent: String) {
        if (!v.isShown) return
        val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
