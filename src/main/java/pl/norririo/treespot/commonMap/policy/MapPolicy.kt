/*
 * Stores a cumulative map policy in a Bundle as a JSON string under one fixed key and reads it
 * back with the same serializer.
 */
package pl.norririo.treespot.commonMap.policy

import android.os.Bundle
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

const val key = "MainMapFeatureEntry"


fun Bundle.putCumulativeMapPolicy(policy: CumulativeMapPolicy): Bundle {
    putString(
        key,
        Serialization.commonJson.encodeToString(CumulativeMapPolicy.serializer(), policy)
    )
    return this
}

/**
 * Returns null when no string is stored under the key.
 */
fun Bundle.getCumulativeMapPolicy(): CumulativeMapPolicy? {
    return this.getString(key)?.let {
        Serialization.commonJson.decodeFromString(CumulativeMapPolicy.serializer(), it)
    }
}
