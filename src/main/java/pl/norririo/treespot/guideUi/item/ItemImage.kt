package pl.norririo.treespot.guideUi.item

import android.widget.ImageView
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideUi.R

/**
 * Shows the item's photo, or the no-photo picture when it has none.
 */
fun loadItemImage(entity: BasePositionableItem, imageView: ImageView?) {
    imageView ?: return
    entity.getPhoto(ImageSize.MEDIUM, Photo.Resource(R.drawable.no_photo)).load(imageView).loadInto(imageView)
}
