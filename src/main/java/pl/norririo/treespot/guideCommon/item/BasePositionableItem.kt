/*
 * Defines what every guide item exposes: id, name, position, category id and photo lookups. It
 * also defines the one data class holding these fields, to which each item kind delegates. Photos
 * resolve to URLs from the stored file name and size, and the category icon from the category id.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

interface BasePositionableItem {
    val id: ItemId
    val name: String
    val position: LatLngAlt
    val categoryId: Int

    fun getPhoto(size: ImageSize, noPhoto: Photo): Photo

    fun getCategoryPhoto(size: ImageSize): Photo
}

/**
 * What every item row of the database holds; the item kinds delegate to it.
 */
data class ItemBase(
    override val id: ItemId,
    override val name: String,
    override val position: LatLngAlt,
    override val categoryId: Int,
    val photo: String?
) : BasePositionableItem {

    /**
     * Without a stored file name, the caller's fallback is returned unchanged.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo =
        photo?.let { Photo.Url(UrlProvider.getPhotoUrl(it, size)) } ?: noPhoto

    override fun getCategoryPhoto(size: ImageSize): Photo = Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))
}
