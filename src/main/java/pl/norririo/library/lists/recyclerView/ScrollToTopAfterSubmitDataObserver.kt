package pl.norririo.library.lists.recyclerView

import androidx.recyclerview.widget.RecyclerView

/** Brings the list back to its first row when a submitted list puts new rows at the top. */
class ScrollToTopAfterSubmitDataObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scrollIfTop(positionStart)

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = scrollIfTop(toPosition)

    private fun scrollIfTop(position: Int) {
        if (position == 0) recyclerView.scrollToPosition(0)
    }
}
