package pl.norririo.treespot.coretreespotbridge.category

/**
 * The kinds of items, as stored in the database's type columns.
 */
enum class CategoryType {
    POINT,
    EVENT,
    TRIP,
    ARTICLE
}
