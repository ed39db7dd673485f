package pl.norririo.library.photopager

import androidx.annotation.StringRes

class PagerBuilder {
    private var autoScrollMillis: Long? = null
    @StringRes
    private var contentDescription: Int? = null
    private var parallax = true

    /** With [scrollable], the pager turns to the next photo every [intervalMs], back to the first after the last. */
    fun setScrollable(scrollable: Boolean, intervalMs: Long) = apply { autoScrollMillis = intervalMs.takeIf { scrollable } }

    fun setContentDescription(@StringRes description: Int) = apply { contentDescription = description }

    fun setParallaxDisabled(disabled: Boolean) = apply { parallax = !disabled }

    fun build() = PhotoPagerFragment().also {
        it.autoScrollMillis = autoScrollMillis
        it.contentDescriptionRes = contentDescription
        it.parallax = parallax
    }
}
