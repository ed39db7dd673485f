package pl.norririo.treespot.componentMap.cumulativeMapEngine.graph

import android.content.Context
import android.util.AttributeSet

/** The route screens' elevation chart, the library's view under this module's name for its layouts. */
class ElevationChartView(context: Context, attrs: AttributeSet?) :
    pl.norririo.library.elevationChartLibrary.ElevationChartView(context, attrs)
