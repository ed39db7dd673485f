/*
 * A recycler view of trips with their categories, inflatable from layout XML through its (Context,
 * AttributeSet) constructor.
 */
package pl.norririo.treespot.guideCommon.trip.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideModel.trip.list.TripWithCategores

class TripList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<TripWithCategores>(context, attrs)
