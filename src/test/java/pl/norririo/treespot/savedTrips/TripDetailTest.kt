package pl.norririo.treespot.savedTrips

import android.os.Looper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository

@RunWith(RobolectricTestRunner::class)
class TripDetailTest {
    private val koin get() = GlobalContext.get()

    @Before fun installContent() = runBlocking {
        val update = async(start = CoroutineStart.UNDISPATCHED) { TreespotDatabaseManager.observeDatabaseUpdate.first() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(update.await())
    }

    @After fun tearDown() = stopKoin()

    @Test fun aShippedTripIsSavedAmongTheSavedRoutes() {
        val viewModel: TripDetailFeatureViewModel = koin.get()
        val effects = mutableListOf<TripDetailFeatureViewEffect>()
        viewModel.viewEffectData.observeForever { it.getContentIfNotHandled()?.let(effects::add) }
        viewModel.load(ItemId(102))
        settle { effects.any { it is TripDetailFeatureViewEffect.DetailLoaded } }
        assertEquals("To Chełmska Hill", (effects.first() as TripDetailFeatureViewEffect.DetailLoaded).tripDetail.name)

        viewModel.saveRoute()
        settle { TripDetailFeatureViewEffect.TripSaved in effects }
        val saved = runBlocking { koin.get<RouteInformationRepository>().loadTripFromSavedTrips(RouteIdentity.Id(ItemId(102), "")) }
        assertEquals("To Chełmska Hill", saved.identifier.name)
        assertTrue(saved.trace.allPoints.size > 1)
    }

    private fun settle(until: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
        throw AssertionError("nothing arrived")
    }
}
