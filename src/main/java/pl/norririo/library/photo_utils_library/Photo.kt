/*
 * A serializable image source. Each subclass gives Glide a model (a resource id, a URL string or a
 * File) and an isValid check. load wraps a Glide RequestManager in a PhotoRequest for an
 * ImageView. get returns a Bitmap on the IO dispatcher, drawing resources directly and having
 * Glide fetch everything else.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

/** A picture from the app's drawables, a URL or a file on the device, loaded through Glide. */
@Serializable
sealed class Photo {

    @Serializable
    data class Resource(@DrawableRes val resource: Int) : Photo() {
        /**
         * Only positive ids count as a resource; zero or below means none.
         */
        override val isValid get() = resource > 0
        override val model get() = resource
    }

    @Serializable
    data class Url(val url: String) : Photo() {
        override val isValid get() = url.isNotBlank()
        override val model get() = url
    }

    @Serializable
    data class File(val path: String) : Photo() {
        /**
         * Checked on each access, so the result follows the current file system.
         */
        override val isValid get() = java.io.File(path).exists()
        override val model get() = java.io.File(path)
    }

    abstract val isValid: Boolean
    internal abstract val model: Any

    fun load(context: Context) = PhotoRequest(Glide.with(context), model)

    fun load(view: View) = PhotoRequest(Glide.with(view), model)

    /** Drawables (vectors and shapes too) are drawn at their own size, or 48 dp when they have none. */
    suspend fun get(context: Context): Bitmap = withContext(Dispatchers.IO) {
        if (this@Photo is Resource) {
            val drawable = ContextCompat.getDrawable(context, resource)!!
            // Used only when the drawable reports no intrinsic size; at density 3 it is 144 px.
            val fallback = (48 * context.resources.displayMetrics.density).toInt()
            drawable.toBitmap(
                drawable.intrinsicWidth.takeIf { it > 0 } ?: fallback,
                drawable.intrinsicHeight.takeIf { it > 0 } ?: fallback
            )
        } else {
            // submit().get() blocks the IO thread until the bitmap is ready and throws if Glide
            // fails.
            Glide.with(context).asBitmap().load(model).submit().get()
        }
    }
}
