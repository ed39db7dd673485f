package pl.norririo.map_engine.clustering

interface ClusterItem {
    val latitude: Double
    val longitude: Double

    /**
     * Items with the same key share one icon; null means the icon is not cached.
     */
    val iconCacheKey: String?
}
