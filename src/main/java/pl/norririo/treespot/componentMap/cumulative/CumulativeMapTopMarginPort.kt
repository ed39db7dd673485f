package pl.norririo.treespot.componentMap.cumulative

/** The map screen's top margin, moved by the panels shown over the map. */
interface CumulativeMapTopMarginPort {
    fun topMarginChanged(margin: Int)
}
