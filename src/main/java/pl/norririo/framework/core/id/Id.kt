package pl.norririo.framework.core.id

/** The identifier of an item of the guide. */
interface Id {
    val rawValue: Int
}
