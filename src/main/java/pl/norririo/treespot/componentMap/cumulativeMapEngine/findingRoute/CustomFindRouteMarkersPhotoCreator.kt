package pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.componentMap.R

/** The route's points lettered in order, A first; points past the fourth keep D. */
object CustomFindRouteMarkersPhotoCreator : (Int) -> Photo {
    private val letters = intArrayOf(R.drawable.point_a, R.drawable.point_b, R.drawable.point_c, R.drawable.point_d)

    override fun invoke(index: Int): Photo = Photo.Resource(letters[index.coerceIn(0, letters.lastIndex)])
}
