package pl.norririo.framework.core.base

/** An activity with a side menu that its screens can open and close. */
interface DrawerMenuView {
    fun openMenu()
    fun closeMenu()
}
