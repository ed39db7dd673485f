// Stand-in for the view-model lookup on ComponentCallbacks that older koin-android releases had and
// 3.3.3 dropped: the view model of the class, kept in the store of the owner the lambda gives.
@file:JvmName("ComponentCallbacksViewModelKt")
@file:OptIn(KoinInternalApi::class)

package org.koin.androidx.viewmodel.ext.android

import android.content.ComponentCallbacks
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

fun <T : ViewModel> ComponentCallbacks.getViewModel(
    qualifier: Qualifier?,
    clazz: KClass<T>,
    owner: () -> ViewModelOwner,
    parameters: (() -> ParametersHolder)?
): T {
    val storeOwner = owner().storeOwner
    val extras = (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    return resolveViewModel(clazz, storeOwner.viewModelStore, null, extras, qualifier, getKoinScope(), parameters)
}
