package pl.norririo.treespot.commonUi.action

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.material.chip.Chip
import pl.norririo.treespot.commonModel.action.Action

/** A chip that shows an action and hands it back when clicked. */
@SuppressLint("ViewConstructor")
class ChipActionView(context: Context, val action: Action) : Chip(context) {
    init {
        setText(action.nameRes)
        setChipIconResource(action.iconRes)
    }

    fun setOnActionClick(onClick: (Action) -> Unit) = setOnClickListener { onClick(action) }
}
