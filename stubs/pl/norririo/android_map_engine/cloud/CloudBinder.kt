// Part of the map renderer stand-in (see AndroidMapView): fills a cloud's view for an entity.
package pl.norririo.android_map_engine.cloud

interface CloudBinder<T> {
    fun bind(entity: T, cloudGroup: CloudGroup)
}
