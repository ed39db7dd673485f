/*
 * A named parameter and an item's value for it, held as either a number or text. The repository
 * returns all of one item's values.
 */
package pl.norririo.treespot.guideCommon.parameter

import pl.norririo.treespot.guideCommon.item.ItemId

data class Parameter(val id: Int, val name: String)

sealed class ParameterValue {
    abstract val parameter: Parameter

    data class IntValue(override val parameter: Parameter, val value: Int) : ParameterValue()

    data class StringValue(override val parameter: Parameter, val text: String) : ParameterValue()
}

interface ParameterRepository {
    suspend fun getParameters(itemId: ItemId): List<ParameterValue>
}
