/*
 * Shows one shortcut as a vertical view. It inflates view_shortcut into itself and loads the
 * shortcut's photo into the icon view. It then sets the name string and runs the shortcut's action
 * when any part of the view is clicked.
 */
package pl.norririo.treespot.commonUi.shortcut

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonUi.R

@SuppressLint("ViewConstructor")
class ShortcutView(context: Context, shortcut: Shortcut) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_shortcut, this, true)
        orientation = VERTICAL
        val iconView = findViewById<ImageView>(R.id.shortcut_icon)
        shortcut.icon.load(iconView).loadInto(iconView)
        findViewById<TextView>(R.id.shortcut_name).setText(shortcut.name)
        onClick(shortcut.action)
    }
}
