package pl.norririo.componentMainMap.features.map

typealias TripContentViewEffect = pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewEffect
