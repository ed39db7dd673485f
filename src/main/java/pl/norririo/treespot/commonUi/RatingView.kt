/*
 * Custom layout showing a rating out of five with a star, hiding both when no rating exists.
 */
package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonUi.databinding.RatingViewBinding

class RatingView(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(context, attrs){

    /**
     * Inflated and attached to this view at construction.
     */
    private val viewBinding = RatingViewBinding.inflate(context.layoutInflater, this, true)

    /**
     * For example 4.0 shows 4/5 while 4.5 shows 4.5/5; the text and star are shown or hidden
     * together.
     */
    fun setRating(rating: Double?) {
        if(rating != null){
            viewBinding.ratingText.showView()
            viewBinding.starImg.showView()
            // Whole ratings are shown without a decimal part
            val number = if(rating == rating.toInt().toDouble()) rating.toInt() else rating
            viewBinding.ratingText.text = "$number/5"
        }else {
            // Null hides both views rather than showing an empty rating.
            viewBinding.ratingText.hideView()
            viewBinding.starImg.hideView()
        }
    }
}
