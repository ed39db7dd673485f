package pl.norririo.library.view_utils_library.color

/** A line colour: one colour, or two drawn over each other. */
sealed class ColorValue {
    abstract val firstColor: Int

    data class Single(val color: Int) : ColorValue() {
        override val firstColor: Int get() = color
    }

    data class Double(override val firstColor: Int, val secondColor: Int) : ColorValue()
}
