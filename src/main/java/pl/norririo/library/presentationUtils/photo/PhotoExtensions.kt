/*
 * Maps the app's Photo cases onto the photo utils library's Photo type and loads or fetches images
 * through it. load and get both go through asAndroidLibraryPhoto first. That step resolves a
 * Resource identifier with the given context.
 */
package pl.norririo.library.presentationUtils.photo

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.annotation.DrawableRes
import pl.norririo.library.photo_utils_library.PhotoRequest
import java.io.File
import kotlin.text.toIntOrNull

/**
 * The receiver is unused. The result holds only the id's decimal text, so 42 becomes "42", which
 * createResourcePhoto parses back to 42.
 */
fun Photo.Resource.from(identifier: Int): Photo {
    return Photo.Resource(identifier = identifier.toString())
}

fun Photo.File.getFile(): File {
    return File(path)
}

/**
 * Any Photo subtype other than these three is never reported invalid.
 */
fun Photo.isInvalid(): Boolean {
    return when (this) {
        is Photo.File -> !this.getFile().exists()
        is Photo.Resource -> this.identifier.isEmpty()
        is Photo.Url -> this.url.isEmpty()
        else -> false
    }
}

/**
 * Loads with the view's context.
 */
fun Photo.load(view: View): PhotoRequest {
    return load(view.context)
}

fun Photo.load(context: Context): PhotoRequest {
    return asAndroidLibraryPhoto(context)
        .load(context)
}

suspend fun Photo.get(context: Context): Bitmap {
    return asAndroidLibraryPhoto(context)
        .get(context)
}

/**
 * Any Photo subtype other than these three has no library counterpart and throws.
 */
fun Photo.asAndroidLibraryPhoto(context: Context): pl.norririo.library.photo_utils_library.Photo {
    return when (this) {
        is Photo.File -> pl.norririo.library.photo_utils_library.Photo.File(this.path)
        is Photo.Resource -> this.createResourcePhoto(context)
        is Photo.Url -> pl.norririo.library.photo_utils_library.Photo.Url(this.url)
        else -> throw IllegalArgumentException()
    }
}

// The identifier is either a numeric resource id or a drawable name; unresolved names map to -1
private fun Photo.Resource.createResourcePhoto(context: Context): pl.norririo.library.photo_utils_library.Photo.Resource {
    // A numeric identifier is used directly. Otherwise the drawable is looked up by name, so
    // "icon" goes to getIdentifier.
    @DrawableRes
    val drawableResId = identifier.toIntOrNull()
        ?: findIdForResource(context)
        ?: -1
    return pl.norririo.library.photo_utils_library.Photo.Resource(drawableResId)
}

private fun Photo.Resource.findIdForResource(
    context: Context
): Int? {
    val resources = context.resources
    val packageName = context.packageName
    // Any exception from the lookup becomes null, so the caller falls through to -1.
    return runCatching {
        resources.getIdentifier(identifier, "drawable", packageName)
    }.getOrNull()
}
