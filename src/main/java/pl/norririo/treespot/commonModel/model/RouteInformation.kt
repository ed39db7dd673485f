/*
 * A serializable route record holds its identity, optional photo, trace, description, attributes,
 * predictions, related points of interest and landmarks. Only equalsById works on this data: it
 * gives false for any entity that is not a route, and compares identifiers only when both are the
 * same RouteIdentity variant.
 */
package pl.norririo.treespot.commonModel.model

import kotlinx.serialization.Serializable
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.navigationEngine.model.NavigationInstruction
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.commonModel.model.poi.RoutePoi
import routing.response.AttributesDTO
import routing.response.predictions.PredictionsDTO

/**
 * Every constructor property is part of the serialized form, so each property type must itself be
 * serializable. Because landmarks has a default, input that lacks it decodes to an empty list.
 * Route identity is only checked through equalsById, and an Id never matches a UUID.
 */
@Serializable
class RouteInformation(
    val identifier: RouteIdentity,
    val photo: Photo?,
    val trace: RouteTrace,
    val description: String,
    val attributes: AttributesDTO,
    val predictions: PredictionsDTO,
    val relatedPois: List<RoutePoi>,
    val landmarks: List<NavigationInstruction> = emptyList()
) : IdentifiableEntity {

    // Routes match only when both identities are of the same kind and carry the same value.
    override fun equalsById(other: IdentifiableEntity): Boolean { return when (val otherIdentifier = (other as? RouteInformation)?.identifier ?: return false) {
        is RouteIdentity.Id -> when (identifier) {
            is RouteIdentity.Id -> identifier.itemId == otherIdentifier.itemId
            is RouteIdentity.UUID -> false
        }

        is RouteIdentity.UUID -> when (identifier) {
            is RouteIdentity.Id -> false
            is RouteIdentity.UUID -> identifier.value == otherIdentifier.value
        }
    } }
}
