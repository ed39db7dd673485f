/*
 * A recycler view typed to events; all list behaviour comes from the shared base class.
 */
package pl.norririo.treespot.guideCommon.event.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.event.Event

class EventList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Event>(context, attrs)
