/*
 * A radio-button row for one tile that inflates its layout into itself; setText and setChecked
 * write straight into the bound label and radio.
 */
package pl.norririo.treespot.commonMap.mapengine.tilePick

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.norririo.treespot.commonMap.databinding.LayoutTileRadioButtonBinding

internal class TileRadioButtonView(context: Context) : FrameLayout(context) {

    private val binding = LayoutTileRadioButtonBinding.inflate(LayoutInflater.from(context), this, true)

    fun setText(label: String) {
        binding.tileButtonText.text = label
    }

    fun setChecked(checked: Boolean) {
        binding.tileButtonRadio.isChecked = checked
    }
}
