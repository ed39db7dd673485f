package pl.norririo.treespot.commonUi.checkableText

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of checkable texts (sort choices) in a modifiers screen.
 */
class CheckableTextGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
