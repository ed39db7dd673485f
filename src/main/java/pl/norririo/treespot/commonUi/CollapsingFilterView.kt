package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import pl.norririo.library.view_utils_library.onClick

/**
 * The bar above a list that names the chosen categories and opens their choice.
 */
class CollapsingFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val filterView = FilterView(context).also { addView(it) }

    class FilterView(context: Context) : LinearLayout(context) {

        private val selectedText = TextView(context).apply { id = R.id.filter_selected_text }
        private val openButton = MaterialButton(context).apply {
            id = R.id.filter_open_button
            setText(R.string.filter)
        }

        init {
            gravity = Gravity.CENTER_VERTICAL
            addView(selectedText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(openButton)
        }

        fun setOnOpenFilterClick(listener: () -> Unit) = openButton.onClick(listener)

        /**
         * The names of the chosen categories, or the hint that all are shown.
         */
        fun setSelected(names: List<String>) {
            selectedText.text = if (names.isEmpty()) context.getString(R.string.filter_all) else names.joinToString(", ")
        }
    }
}
