/*
 * Pairs a trip with a list of category ids; because every BasePositionableItem member is delegated
 * to the trip, the wrapper can stand in for the trip wherever a positionable item is expected.
 */
package pl.norririo.treespot.guideModel.trip.list

import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.trip.Trip

class TripWithCategores(val trip: Trip, val categoryIds: List<Int>) : BasePositionableItem by trip
