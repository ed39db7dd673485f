/*
 * A Koin module that gives each of the two view models its own DeviceLocations, built on the
 * Android context.
 */
package pl.norririo.library.navigationViewLibrary

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val navigationViewModule = module {
    viewModel { NavigationViewModel(DeviceLocations(androidContext())) }
    viewModel { AndroidNavigationViewModel(DeviceLocations(androidContext())) }
}
