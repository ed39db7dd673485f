/*
 * Shows photos in a horizontally paged ViewPager2 that is built in code. Each page is a full-size
 * frame holding one centre-cropped ImageView. The three internal settings are read only when the
 * view is created, so they must be set before the fragment's view exists. The photos and the click
 * listener can change at any time, and load refreshes the adapter if the pager is already shown.
 * When autoScrollMillis is set, a coroutine tied to the view lifecycle moves one page forward per
 * interval while the view is resumed, wrapping from the last page to the first.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.library.photo_utils_library.Photo

/** Photos side by side, one per page. */
class PhotoPagerFragment : Fragment() {
    /**
     * Null turns auto-scrolling off. The value is read once, in onViewCreated, so a later change
     * has no effect on a pager already shown.
     */
    internal var autoScrollMillis: Long? = null
    internal var contentDescriptionRes: Int? = null
    internal var parallax = true
    private var photos: List<Photo> = emptyList()
    private var onItemClick: ((position: Int) -> Unit)? = null

    fun load(photos: List<Photo>) {
        // Before the view exists the cast yields null and nothing is notified; the adapter reads
        // this list when it is created.
        this.photos = photos
        (view as? ViewPager2)?.adapter?.notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (position: Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context).apply {
            adapter = PhotoAdapter()
            // contentDescriptionRes is a string resource id, resolved here against the fragment's
            // resources.
            contentDescriptionRes?.let { contentDescription = getString(it) }
            // The photo moves at half the page's speed while a page is dragged.
            if (parallax) setPageTransformer { page, position -> (page as ViewGroup).getChildAt(0).translationX = -position * page.width / 2 }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returning here leaves the pager without any auto-scroll coroutine.
        val interval = autoScrollMillis ?: return
        val pager = view as ViewPager2
        viewLifecycleOwner.lifecycleScope.launch {
            // The loop is cancelled when the view drops below RESUMED and starts again with a
            // fresh delay when it resumes.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    delay(interval)
                    // With 3 photos on page 2, (2 + 1) % 3 gives page 0; with one photo or none
                    // the page is left alone.
                    if (photos.size > 1) pager.currentItem = (pager.currentItem + 1) % photos.size
                }
            }
        }
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(
                    ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                )
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Child 0 of the frame is the ImageView added in onCreateViewHolder; the parallax
            // transformer relies on the same layout.
            val image = (holder.itemView as ViewGroup).getChildAt(0) as ImageView
            photos[position].load(image).loadInto(image)
            // bindingAdapterPosition is read at click time, so it reports the item's current
            // position rather than the one it was bound at.
            holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
        }
    }
}
