package pl.norririo.library.mapButtonsLibrary

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel

val mapButtonsModule = module {
    viewModel { UserLocationViewModel(androidApplication(), CoroutinePermissions.instance) }
}
