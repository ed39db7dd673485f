package pl.norririo.library.presentationUtils.photo

/** A picture named by a file path, a drawable (by id in decimal text or by name) or a URL. */
sealed class Photo {
    data class File(val path: String) : Photo()
    data class Resource(val identifier: String) : Photo()
    data class Url(val url: String) : Photo()
}
