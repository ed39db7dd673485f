/*
 * The four effects are singletons with no data, so they compare by identity.
 */
package pl.norririo.componentMainMap.features.map

/** One-shot effects for the route sheet. */
sealed class TripContentViewEffect {
    object ItemSendSuccessfully : TripContentViewEffect()
    object SendingError : TripContentViewEffect()
    object ScrollUp : TripContentViewEffect()
    object CheckInSucceeded : TripContentViewEffect()
}
