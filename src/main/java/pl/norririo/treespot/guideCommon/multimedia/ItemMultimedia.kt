package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * A photo or sound of an item; role marks one with a special use (e.g. the cover), null for the
 * item's ordinary media.
 */
sealed class ItemMultimedia {
    abstract val role: String?

    data class Sound(val url: String, val title: String, override val role: String? = null) : ItemMultimedia()

    sealed class ScaledPhoto : ItemMultimedia() {
        data class Image(val fileName: String, val description: String, override val role: String? = null) : ScaledPhoto() {
            fun getWithDescription(size: ImageSize) =
                PhotoWithDescription(Photo.Url(UrlProvider.getPhotoUrl(fileName, size)), description)
        }
    }
}

fun List<ItemMultimedia>.filterNoRole(): List<ItemMultimedia> = filter { it.role == null }
