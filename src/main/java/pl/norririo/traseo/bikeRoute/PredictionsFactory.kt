package pl.norririo.traseo.bikeRoute

import pl.norririo.library.units.distance.Distance
import routing.response.predictions.PredictionsDTO
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * Estimates for a ride instead of a car trip: CO2 and fuel a car would use over [totalDistance],
 * kcal burned cycling for [totalDuration] and the pizza slices that makes. [from] holds the figures
 * of an earlier part of the trip, which are added.
 */
class PredictionsFactory(
    private val totalDuration: Duration,
    private val totalDistance: Distance,
    private val from: PredictionsDTO?
) {
    constructor(duration: Duration, distance: Distance) : this(duration, distance, null)

    fun create(): PredictionsDTO {
        val km = totalDistance.inKilometers
        val kcal = totalDuration.toDouble(DurationUnit.HOURS) * KCAL_PER_HOUR
        return PredictionsDTO(
            carbonFootprintKg = km * CAR_CO2_KG_PER_KM + (from?.carbonFootprintKg ?: 0.0),
            fuelSavingsZl = km * CAR_FUEL_LITRES_PER_KM * FUEL_PRICE_ZL + (from?.fuelSavingsZl ?: 0.0),
            burnedPizzaPieces = kcal / KCAL_PER_PIZZA_PIECE + (from?.burnedPizzaPieces ?: 0.0),
            burnedKcalPerHour = kcal + (from?.burnedKcalPerHour ?: 0.0)
        )
    }

    private companion object {
        const val CAR_CO2_KG_PER_KM = 0.12
        const val CAR_FUEL_LITRES_PER_KM = 0.07
        const val FUEL_PRICE_ZL = 6.5
        const val KCAL_PER_HOUR = 500.0
        const val KCAL_PER_PIZZA_PIECE = 285.0
    }
}
