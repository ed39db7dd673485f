/*
 * Screen events that should be consumed once, not kept as state.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

sealed class TripContentViewEffect {
    object ItemSendSuccessfully : TripContentViewEffect()
    object SendingError : TripContentViewEffect()
    object ScrollUp : TripContentViewEffect()
    object CheckInSucceeded : TripContentViewEffect()
}
