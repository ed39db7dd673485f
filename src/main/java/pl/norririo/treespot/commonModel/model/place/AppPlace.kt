/*
 * AppPlace names the guide's Place type itself, with no wrapping.
 */
package pl.norririo.treespot.commonModel.model.place

import pl.norririo.treespot.guideCommon.place.Place

typealias AppPlace = Place
