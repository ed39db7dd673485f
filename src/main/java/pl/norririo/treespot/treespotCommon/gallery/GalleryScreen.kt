/*
 * Shows a list of photos with captions full screen. show builds a black ViewPager2 whose adapter
 * reads the photos list held by the outer class, then puts the pager in a full-screen dialog. Each
 * page is a FrameLayout built in code, with an ImageView first and a caption TextView second.
 * Binding finds those two views by their child positions.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * The photos full screen, one page each with its description; back closes it.
 */
class GalleryScreen(private val photos: List<PhotoWithDescription>) {

    fun show(context: Context) {
        val pager = ViewPager2(context).apply {
            setBackgroundColor(Color.BLACK)
            adapter = PageAdapter()
        }
        // The theme gives a full-screen dialog with no title bar, and closing it is left to the
        // dialog's own back handling.
        Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(pager)
            show()
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size

        /**
         * Pages are built without a layout file. The child order set here (image at 0, text at 1)
         * is what onBindViewHolder casts on, so adding or reordering children breaks binding. The
         * caption sits at the bottom over the image, with 32 px padding.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER })
                addView(
                    TextView(context).apply { setTextColor(Color.WHITE); setPadding(32, 32, 32, 32) },
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                )
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val page = holder.itemView as ViewGroup
            val image = page.getChildAt(0) as ImageView
            photos[position].photo.load(image).loadInto(image)
            (page.getChildAt(1) as TextView).text = photos[position].description
        }
    }
}
