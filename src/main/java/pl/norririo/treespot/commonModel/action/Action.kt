package pl.norririo.treespot.commonModel.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** Something the user can do with an item, shown as a chip with its name and icon. */
interface Action {
    @get:StringRes
    val nameRes: Int

    @get:DrawableRes
    val iconRes: Int
}
