/*
 * Keeps one FindRoutePanelDataDescription in an Android Bundle as a JSON string under a fixed key,
 * using the shared Serialization.commonJson instance. put overwrites any earlier value, and get
 * returns null when nothing is stored.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute

import android.os.Bundle

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.kotlinUtils.serialization.Serialization

class FindingRoutePanelDataBundle(val bundle: Bundle = Bundle()) {
    private val key = "finding_route_data"

    fun put(data: FindRoutePanelDataDescription) {
        val dataJson = json.encodeToString<FindRoutePanelDataDescription>(data)

        bundle.putString(key, dataJson)
    }

    suspend fun get() : FindRoutePanelDataDescription? {
        val dataJson = bundle.getString(key) ?: return null
        // Malformed JSON makes kotlinx.serialization throw here rather than return null.
        val decoded = json.decodeFromString<FindRoutePanelDataDescription?>(dataJson)
        return decoded
    }

    companion object {
        private val json = Serialization.commonJson
    }
}
