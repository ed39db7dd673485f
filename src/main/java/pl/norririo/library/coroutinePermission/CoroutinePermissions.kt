/*
 * Follows which activity is resumed through lifecycle callbacks, and requests permissions through
 * that activity's ActivityResultRegistry, suspending until the result arrives. requestLocation,
 * request and requestExternalStorageWrite all funnel into requestAll, which holds a mutex for the
 * whole request. A single instance per Application is reached through instance, and the
 * Initializer content provider creates it when the process starts.
 */
package pl.norririo.library.coroutinePermission

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import pl.norririo.library.coroutinePermission.location.LocationPermission
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

/**
 * Asks through the activity in front; with none in front, a permission not yet granted counts as denied.
 * Requests run one at a time.
 */
class CoroutinePermissions private constructor(val application: Application) : SuspendPermissions {

    /**
     * Weak, so a finished activity is not kept alive; set on resume and cleared on pause.
     */
    private var foreground = WeakReference<Activity>(null)
    private val mutex = Mutex()
    /**
     * Gives each registry key a new number; it is read and incremented only while the mutex is
     * held.
     */
    private var requestCount = 0

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { foreground = WeakReference(activity) }
            // Clears only when the pausing activity is still the one stored, so another activity's
            // pause never drops the current one.
            override fun onActivityPaused(activity: Activity) { if (foreground.get() === activity) foreground.clear() }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED

    override suspend fun requestLocation(): LocationPermission {
        val granted = requestAll(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return when {
            // Fine takes precedence; if the user grants only approximate location, the result is
            // COARSE.
            granted.getValue(Manifest.permission.ACCESS_FINE_LOCATION) -> LocationPermission.FINE
            granted.getValue(Manifest.permission.ACCESS_COARSE_LOCATION) -> LocationPermission.COARSE
            else -> LocationPermission.NONE
        }
    }

    // From API 29 apps write their own and shared files without this permission.
    override suspend fun requestExternalStorageWrite() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || request(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * getValue cannot fail here, because requestAll returns an entry for every name it was given.
     */
    override suspend fun request(permission: String) = requestAll(permission).getValue(permission)

    private suspend fun requestAll(vararg permissions: String): Map<String, Boolean> = mutex.withLock {
        // Only permissions not yet granted are asked for.
        val missing = permissions.filterNot(::isGranted)
        // Only a ComponentActivity has an activityResultRegistry; any other activity in front
        // counts as none.
        val activity = foreground.get() as? ComponentActivity
        // With nothing missing or no activity, no dialog is shown and the answers stay empty, so
        // every missing permission ends as denied.
        val answers = if (missing.isEmpty() || activity == null) emptyMap() else withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                var launcher: ActivityResultLauncher<Array<String>>? = null
                // Registers on the registry directly, which does not depend on the activity's
                // creation phase but must be unregistered by hand.
                launcher = activity.activityResultRegistry.register(
                    "coroutinePermissions#${requestCount++}",
                    ActivityResultContracts.RequestMultiplePermissions()
                ) {
                    // The launcher variable is read inside the callback because it is assigned
                    // only after register returns.
                    launcher?.unregister()
                    continuation.resume(it)
                }
                // A cancelled request unregisters, so the registry does not keep the callback.
                continuation.invokeOnCancellation { launcher.unregister() }
                launcher.launch(missing.toTypedArray())
            }
        }
        // For example, asking for fine and coarse with coarse already granted and fine refused
        // gives fine false and coarse true.
        permissions.associateWith { it !in missing || answers[it] == true }
    }

    companion object {
        private var current: CoroutinePermissions? = null

        /** The one for the running application (a test runner starts a new one for each test). */
        val instance: CoroutinePermissions
            /**
             * Synchronized, so two threads cannot create two instances for the same application.
             */
            @Synchronized get() {
                // Gets the running Application by reflection, so no Context has to be passed in.
                val application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null) as Application
                // An instance made for another Application is replaced by a new one.
                return current?.takeIf { it.application === application }
                    ?: CoroutinePermissions(application).also { current = it }
            }
    }

    /** Declared in the manifest, so that the instance watches activities from the start of the process. */
    class Initializer : ContentProvider() {
        /**
         * Reading instance here creates the singleton and registers the activity callbacks; the
         * result is whether it belongs to this provider's application.
         */
        override fun onCreate() = instance.application === context?.applicationContext

        /**
         * The provider serves no data: queries and types are null, and inserts, deletes and
         * updates change nothing.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
