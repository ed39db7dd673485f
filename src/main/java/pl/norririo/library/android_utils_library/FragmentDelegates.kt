package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The fragment's activity, as the interface it implements. */
inline fun <reified T> ParentActivityDelegate(): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, _ -> fragment.requireActivity() as T }

/** The nearest enclosing fragment that implements [T] (the activity if none does). */
inline fun <reified T> ParentFragmentDelegate(): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, _ ->
        generateSequence(fragment.parentFragment) { it.parentFragment }.firstOrNull { it is T } as? T
            ?: fragment.requireActivity() as T
    }

/**
 * Created on first use; a value made for one view of the fragment is made again for the next
 * view, so view bindings and view-bound helpers never outlive their view.
 */
fun <T> Fragment.lazyFragment(init: () -> T): ReadOnlyProperty<Fragment, T> = LazyFragmentProperty(init)

private class LazyFragmentProperty<T>(private val init: () -> T) : ReadOnlyProperty<Fragment, T> {
    private var value: Any? = Unset
    private var owner: LifecycleOwner? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val viewOwner = runCatching { thisRef.viewLifecycleOwner }.getOrNull()
        if (value === Unset || (owner != null && viewOwner != null && viewOwner !== owner)) {
            value = init()
            owner = viewOwner
        }
        return value as T
    }

    private object Unset
}
