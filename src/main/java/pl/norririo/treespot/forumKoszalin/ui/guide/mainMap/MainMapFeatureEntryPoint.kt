/*
 * Packs a request to open the main map into a Bundle and reads it back from an Intent's extras.
 * Each entry point variant writes its own keys in fill(), and getBundle runs that on a fresh
 * Bundle, then optionally adds the navigate flag. MainMapFeatureEntryHandler.check reverses the
 * process. It looks for the loader key before the policy key, so a bundle carrying both decodes as
 * WithMapRouteLoader. The key constants are shared by the writer and the reader, so changing one
 * changes both sides together.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.mainMap

import android.content.Intent
import android.os.Bundle
import pl.norririo.componentMainMap.features.mapRoute.loader.MapRouteLoader
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

fun Bundle.navigateToPoint(): Bundle {
    putBoolean("NAVIGATE_TO_POINT", true)
    return this
}

fun Bundle.shouldNavigateToPoint(): Boolean {
    // getBoolean returns false for an absent key, so a bundle built without navigateToPoint means
    // "don't navigate".
    return getBoolean("NAVIGATE_TO_POINT")
}

sealed class MainMapFeatureEntryPoint {
    protected abstract fun Bundle.fill()

    /**
     * fill() runs before the flag is added, and each call builds a new Bundle, so separate calls
     * never share state.
     */
    fun getBundle(openNavigation: Boolean = false): Bundle = Bundle().apply {
        fill()
        if (openNavigation) navigateToPoint()
    }

    class WithPolicy(val policy: CumulativeMapPolicy) : MainMapFeatureEntryPoint() {
        override fun Bundle.fill() {
            putString(POLICY_KEY, Serialization.commonJson.encodeToString(CumulativeMapPolicy.serializer(), policy))
        }
    }

    class WithMapRouteLoader(
        val mapRouteLoader: MapRouteLoader,
        val policy: CumulativeMapAnimatePolicy?
    ) : MainMapFeatureEntryPoint() {
        val loader: MapRouteLoader get() = mapRouteLoader
        val animationPolicy: CumulativeMapAnimatePolicy? get() = policy

        override fun Bundle.fill() {
            putString(LOADER_KEY, MapRouteLoader.encode(mapRouteLoader))
            // The animation key is written only for a non-null policy, and check turns a missing
            // key back into null.
            policy?.let {
                putString(ANIMATION_KEY, Serialization.commonJson.encodeToString(CumulativeMapAnimatePolicy.serializer(), it))
            }
        }
    }

    /**
     * Internal so MainMapFeatureEntryHandler can read the same keys that fill() writes.
     */
    internal companion object {
        const val POLICY_KEY = "MainMapFeatureEntry"
        const val LOADER_KEY = "map_route_loader"
        const val ANIMATION_KEY = "map_route_animation"
    }
}

/** Tells from an intent's extras how the main map was asked to open; null when it wasn't. */
class MainMapFeatureEntryHandler {
    /**
     * Returns null when the intent has no extras or when neither the loader key nor the policy key
     * is present.
     */
    fun check(intent: Intent): MainMapFeatureEntryPoint? {
        val extras = intent.extras ?: return null
        val json = Serialization.commonJson
        // The loader is checked first. A match returns early and skips the policy lookup.
        extras.getString(MainMapFeatureEntryPoint.LOADER_KEY)?.let { loader ->
            val animation = extras.getString(MainMapFeatureEntryPoint.ANIMATION_KEY)
                ?.let { json.decodeFromString(CumulativeMapAnimatePolicy.serializer(), it) }
            return MainMapFeatureEntryPoint.WithMapRouteLoader(MapRouteLoader.decode(loader), animation)
        }
        return extras.getString(MainMapFeatureEntryPoint.POLICY_KEY)?.let {
            MainMapFeatureEntryPoint.WithPolicy(json.decodeFromString(CumulativeMapPolicy.serializer(), it))
        }
    }
}
