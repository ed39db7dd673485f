/*
 * Lists the actions the trip detail content asks its host to perform: sharing, saving, place
 * detail, check-in, offers and navigation.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

import pl.norririo.treespot.guideCommon.item.ItemId

interface TripDetailPort {
    fun shareRoute()
    fun saveRoute()
    fun startPlaceDetail(itemId: ItemId)
    fun openCheckInLayout()
    fun openCheckInInfo()
    fun openOffersList()
    fun navigateOnTrip()
    fun navigateByGoogle()
}
