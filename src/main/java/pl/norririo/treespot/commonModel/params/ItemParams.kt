/*
 * Write and read an Int under one shared key.
 */
package pl.norririo.treespot.commonModel.params

import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

fun PrimitivesModifier.putNewRouteParam(value: Int) {
    add("new_route_value", value)
}

fun Map<String, Any>.getNewRouteParam(): Int?{
    // Null if missing or not an Int.
    return this["new_route_value"] as? Int
}
