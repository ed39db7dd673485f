/*
 * Binds a place row in a recycler list. The category icon, the joined address, the photo and the
 * name are loaded first. The distance to the place is then taken from the last cached device
 * location. Views that the layout may lack are nullable, and each helper returns early when its
 * view is missing.
 */
package pl.norririo.treespot.guideUi.place.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.LocationView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class PlaceViewHolder(itemView: View) : BaseViewHolder<Place>(itemView) {

    private val itemImage: ImageView = itemView.findViewById(R.id.item_image)
    private val itemName: TextView = itemView.findViewById(R.id.item_name)
    private val locationView: LocationView? = itemView.findViewById(R.id.item_location_info)
    private val itemAddress: TextView? = itemView.findViewById(R.id.item_address)
    private val itemCategoryImage: ImageView? = itemView.findViewById(R.id.item_category_image)

    override fun bind(position: Int, entity: Place) {
        loadCategoryImage(entity)
        // The street address comes before the city name, so the joined text reads street first.
        loadAddress(listOf(entity.address, entity.cityName))
        loadItemImage(entity, itemImage)
        loadItemName(entity, itemName)
        // Only a LocationState.Success yields a location. Any other state, or no cached state at
        // all, leaves the distance null, and that null is passed to setDistance.
        val location = getLastCachedLocation()?.let { (it as? LocationState.Success)?.location }?.toLatLngAlt()
        val distance = location?.distanceToPoint(entity.position)
        locationView?.setDistance(distance)
    }

    /**
     * For example, ["Main St", ""] shows "Main St" and ["Main St", "Oslo"] shows "Main St, Oslo".
     * If every part is empty, the view is hidden.
     */
    private fun loadAddress(address: List<String>) {
        itemAddress ?: return
        if (address.all { it.isEmpty() }) {
            itemAddress.hideView()
        } else {
            itemAddress.showView()
            itemAddress.text = address.filter { it.isNotEmpty() }.joinToString(", ")
        }
    }

    fun loadItemImage(entity: Place, photoView: ImageView?) {
        photoView ?: return
        // The category's no-photo image is computed first at the configured photo size and handed
        // to getPhoto together with that same size.
        val categoryNoPhoto = entity.getCategoryNoPhoto(ApplicationSettings.photoSize)
        entity.getPhoto(ApplicationSettings.photoSize, categoryNoPhoto).load(photoView).loadInto(photoView)
    }

    private fun loadCategoryImage(entity: Place) {
        itemCategoryImage ?: return
        // The category icon is always requested at MEDIUM size, independent of
        // ApplicationSettings.photoSize.
        entity.getCategoryPhoto(ImageSize.MEDIUM)
            .load(itemCategoryImage)
            .loadInto(itemCategoryImage)
    }
}
