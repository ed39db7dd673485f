package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController

/** A view model from Koin that lives as long as the nav graph [navGraphId] is on the back stack. */
inline fun <reified T : ViewModel> Fragment.navGraphViewModel(@IdRes navGraphId: Int) = createViewModelLazy(
    T::class,
    { findNavController().getViewModelStoreOwner(navGraphId).viewModelStore },
    { KoinViewModelFactory(null, null) }
)
