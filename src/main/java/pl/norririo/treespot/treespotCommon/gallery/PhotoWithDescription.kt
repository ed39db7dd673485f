/*
 * Pairs a Photo with the caption GalleryScreen shows on its page.
 */
package pl.norririo.treespot.treespotCommon.gallery

import pl.norririo.library.photo_utils_library.Photo

data class PhotoWithDescription(val photo: Photo, val description: String)
