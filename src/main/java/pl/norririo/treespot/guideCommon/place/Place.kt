package pl.norririo.treespot.guideCommon.place

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemBase

data class Place(
    private val item: ItemBase,
    val address: String,
    val cityName: String,
    val hasPosition: Boolean
) : BasePositionableItem by item {

    /**
     * The category's picture in the size of a photo, shown where the place has none.
     */
    fun getCategoryNoPhoto(size: ImageSize): Photo = Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))
}
