/*
 * Wraps one Glide request: set an optional placeholder, then loadInto starts the load into the
 * image view.
 */
package pl.norririo.library.photo_utils_library

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestManager

class PhotoRequest internal constructor(private val requestManager: RequestManager, private val model: Any) {

    @DrawableRes
    private var placeholder: Int? = null

    /** Shown while loading and when the photo cannot be loaded. */
    fun addPlaceholder(@DrawableRes resource: Int) = apply { placeholder = resource }

    fun loadInto(imageView: ImageView) {
        var request = requestManager.load(model)
        // The same drawable serves as both the placeholder and the error image.
        placeholder?.let { request = request.placeholder(it).error(it) }
        request.into(imageView)
    }
}
