// Part of the map renderer stand-in: the renderer's cluster icon style is the app's own.
package pl.norririo.android_map_engine.clustering

typealias ClusterIconStyle = pl.norririo.treespot.componentMap.cumulative.clusterItem.ClusterIconStyle
