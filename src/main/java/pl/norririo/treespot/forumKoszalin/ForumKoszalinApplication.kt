/*
 * Starts the app. After the base class's onCreate, it loads ThreeTen's time-zone data and then
 * starts Koin with the feature modules, including the local map servers. The navigation module
 * gives AppNavigationFactory a QR action. That action scans a code, builds navigation for the
 * calling context from Koin and opens the parsed code in a main-thread coroutine. Koin must be
 * started before any screen or the QR callback asks GlobalContext for a dependency.
 */
package pl.norririo.treespot.forumKoszalin

import android.content.Context
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import pl.norririo.componentMainMap.mainMapModule
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonQr.treespot.TreespotDefaultQrListener
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.qr.open
import scanner.CodeScanner
import pl.norririo.treespot.forumKoszalin.navigation.appNav.DefaultAppNavigationFactory
import pl.norririo.library.audio_utils_library.audioModule
import pl.norririo.library.navigationViewLibrary.navigationViewModule
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.commonMap.CommonMapModule
import pl.norririo.framework.treespotOffersRepository.TreespotOffersRepositoryModule
import pl.norririo.treespot.featureOffers.offersViewModelModule
import pl.norririo.library.mapButtonsLibrary.mapButtonsModule
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.guideModel.moduleConfiguration.GuideSerivceTaskProvider
import pl.norririo.treespot.guideCommon.repository.guideRepositoryModule
import pl.norririo.treespot.savedTripsRepository.savedTripsRepositoryModule
import pl.norririo.treespot.forumKoszalin.ui.home.homeModule
import pl.norririo.treespot.savedTrips.savedTripsViewModelModule
import pl.norririo.treespot.guideModel.moduleConfiguration.tripDetailViewModelModule
import pl.norririo.treespot.guideModel.moduleConfiguration.placeDetailViewModel
import pl.norririo.treespot.guideModel.moduleConfiguration.articleDetailViewModelModule
import pl.norririo.treespot.guideModel.moduleConfiguration.placeListViewModelModule
import pl.norririo.treespot.guideModel.moduleConfiguration.tripListViewModelModule
import pl.norririo.treespot.componentMap.moduleConfiguration.TrailNetworkMapModule
import pl.norririo.treespot.componentMap.server.LocalMapServers

/**
 * The app: starts Koin with the modules of the app's features.
 */
class ForumKoszalinApplication : TreespotApplication() {

    /**
     * Hands the shared ApplicationSettings object to the base class.
     */
    override val applicationSettings get() = ApplicationSettings

    /**
     * The task provider reads sync preferences through this application as its context.
     */
    override fun createServiceTaskProvider() = GuideSerivceTaskProvider(SynchronizationPreferences(this))

    override fun onCreate() {
        super.onCreate()
        // Time-zone data is loaded here, before Koin starts and before any screen opens.
        AndroidThreeTen.init(this)
        startKoin {
            androidContext(this@ForumKoszalinApplication)
            // All the modules are loaded in one call. single definitions are created lazily, so
            // Retrofit and the local map servers are built on first request rather than here.
            modules(listOf(navigationViewModule, CommonMapModule(), mapButtonsModule, audioModule, retrofitModule, TreespotOffersRepositoryModule(), offersViewModelModule, guideRepositoryModule, savedTripsRepositoryModule, homeModule, savedTripsViewModelModule, tripDetailViewModelModule, placeListViewModelModule, placeDetailViewModel, tripListViewModelModule, mainMapModule, appNavigationModule, TrailNetworkMapModule(), articleDetailViewModelModule, LocalMapServers()))
        }
    }
}

/** A QR click scans a code and opens what it names; with no code scanned it says so. */
private val appNavigationModule = module {
    // qrClick takes a function reference, so each click runs scanQr with the clicking screen's
    // context.
    single<AppNavigationFactory> { DefaultAppNavigationFactory(qrClick = ::scanQr) }
}

/**
 * The scanner calls back with the scanned text, or with null, in which case a toast is shown and
 * nothing opens.
 */
private fun scanQr(context: Context) = CodeScanner.scan { text ->
    if (text == null) return@scan context.toast(R.string.qr_nothing_scanned)
    // Navigation is built for the given context at scan time rather than captured earlier.
    val navigation = GlobalContext.get().get<AppNavigationFactory>().fromContext(context)
    // Parses the scanned text and opens the result inside a coroutine on the main thread.
    MainScope().launch { TreespotDefaultQrListener(context, navigation).open(TreespotCode.parse(text)) }
}
