// Stand-in for the outside route-finder SDK: the eco/health estimates of a found route.
package routing.response.predictions

import kotlinx.serialization.Serializable

@Serializable
data class PredictionsDTO(
    val carbonFootprintKg: Double,
    val fuelSavingsZl: Double,
    val burnedPizzaPieces: Double,
    val burnedKcalPerHour: Double
)
