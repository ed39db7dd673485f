/*
 * Gathers what a trip's detail view shows: the trip, its description, media, places, favourite
 * flag and trace, plus a photo gallery derived from the media.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

data class TripDetail(
    val trip: Trip,
    val description: HtmlDescription,
    val multimedia: List<ItemMultimedia>,
    val places: List<Place>,
    val isInFavourites: Boolean,
    val tripTrace: TripTrace
) : Photographed {
    val name: String get() = trip.name

    /**
     * Only scaled image media count, and each is rebuilt at XLARGE size on every read.
     */
    val photos: List<PhotoWithDescription>
        get() = multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Image>().map { it.getWithDescription(ImageSize.XLARGE) }

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo = trip.getPhoto(size, noPhoto)

    /**
     * True only when the media hold at least one image, whatever the trip's own photo is.
     */
    override fun hasPhoto(): Boolean = photos.isNotEmpty()
}
