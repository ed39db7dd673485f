/*
 * Builds media URLs by appending fixed paths to the app's baseUrl, which is read on each call.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * Addresses of the guide's media on its server.
 */
object UrlProvider {

    /**
     * For category 7 at MEDIUM this gives baseUrl followed by media/category-icon/7/medium.png.
     * baseUrl must end with a slash.
     */
    fun getCategoryIconUrl(categoryId: Int, size: ImageSize) =
        "${TreespotApplication.baseUrl}media/category-icon/$categoryId/${size.text}.png"

    fun getCategoryMarkerUrl(categoryId: Int, size: ImageSize) =
        "${TreespotApplication.baseUrl}media/category-marker/$categoryId/${size.text}.png"

    /**
     * Here the size comes before the file name.
     */
    fun getPhotoUrl(fileName: String, size: ImageSize) =
        "${TreespotApplication.baseUrl}media/photo/${size.text}/$fileName"

    fun getMediaUrl(fileName: String) = "${TreespotApplication.baseUrl}media/file/$fileName"
}
