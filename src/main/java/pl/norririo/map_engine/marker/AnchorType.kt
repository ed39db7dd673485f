package pl.norririo.map_engine.marker

/**
 * ANCHORED pins the icon's bottom centre to the position, CENTERED its middle.
 */
enum class AnchorType { ANCHORED, CENTERED }
