/*
 * Reads and writes the optional point name under the "pointName" key, which ChooseNavigationDialog
 * uses as its label.
 */
@file:JvmName("ChooseNavigationDialogKt")

package pl.norririo.treespot.forumKoszalin.ui.guide.place.detail.navigation

import android.os.Bundle

fun Bundle.getPointName(): String? {
    return getString("pointName")
}

fun Bundle.putPointName(name: String?): Bundle {
    // A null name skips the write and leaves any earlier value in place.
    if (name != null) {
        putString("pointName", name)
    }
    return this
}
