package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.RangeSlider

/**
 * Picks a range (of a trip's length or duration) between two thumbs.
 */
class ProgressRangePicker(context: Context, attrs: AttributeSet?) : RangeSlider(context, attrs)
