package pl.norririo.library.mapButtonsLibrary.compass

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * The map's compass; whoever shows it turns it with the map's bearing.
 */
class CompassButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs)
